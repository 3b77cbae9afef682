package app.callback;

/**
 * onResult carries a string, while onDismiss carries nothing.
 */
public interface ResultCallback {

    void onResult(String result);

    void onDismiss();
}
