package app.callback;

public interface MessageCallback {
    void onComplete();

    void onCancel();

    void onError(String msg);

    /**
     * Unlike onError, this failure also carries a path alongside the message.
     */
    void onFailureMessage(String path, String msg);
}
