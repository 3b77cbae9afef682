package app.callbacks

/**
 * 预注册奖励请求的回调方（GooglePayManager）
 */
interface OnGoogleCallback
