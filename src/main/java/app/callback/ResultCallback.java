package app.callback;

/**
 * The login track succeeded, or failed with the server's message.
 */
public interface ResultCallback {

    void onTrackError(String error);

    void onTrackSuccess();
}
