/*
 * Callback that reports only whether an action succeeded or failed.
 */
package app.callback;

public interface ActionCallback {

    void onSuccess();

    void onFailure();
}
