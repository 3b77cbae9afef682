package app.listener

/**
 * 分享有礼-分享页（GiftShareView）：分享数据请求的结果回到这里。
 */
interface FbShareListener
