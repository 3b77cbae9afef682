package app.callback;

public interface MessageCallback {
    void onComplete();

    void onCancel();

    void onError(String msg);

    /**
     * A login succeeded: the login type ("eyouLogin", "fbLogin", ...) and the account's user id.
     */
    void onLoginSuccess(String loginType, String userId);
}
