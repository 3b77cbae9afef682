/*
 * Each default method forwards to onCallback, so an implementer that overrides only onCallback
 * reacts the same way to cancel, dismiss and success.
 */
package app.events;

/**
 * Told when a dialog opened from the account center is left: closed, cancelled or done.
 */
public interface DialogCallback {

    void onCallback();

    default void onCancel() {
        onCallback();
    }

    default void onDismiss() {
        onCallback();
    }

    default void onSuccess() {
        onCallback();
    }
}
