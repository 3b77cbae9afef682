package app.fblistener

/**
 * 分享有礼-邀请页（GiftInviteView）：邀请列表请求的结果回到这里。
 */
interface FbInviteListListener
