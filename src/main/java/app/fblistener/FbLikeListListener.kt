package app.fblistener

/**
 * 分享有礼-喜欢页（GiftLikeView）：点赞列表请求的结果回到这里。
 */
interface FbLikeListListener
