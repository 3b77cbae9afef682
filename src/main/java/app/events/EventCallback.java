/*
 * Callback receiving an event's string result, a cancellation, or an error message.
 */
package app.events;

public interface EventCallback {

    void onSuccess(String result);

    void onCancel();

    void onError(String msg);
}
