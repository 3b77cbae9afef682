package app.privacy

/**
 * JS 接口对象，以 "android" 名称注入条款/隐私页面。
 */
class PrivacyJsInterface
