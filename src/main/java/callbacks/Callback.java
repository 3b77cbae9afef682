package callbacks;

/**
 * Represents a basic callback operation.
 *
 */
public interface Callback {

    void onFinish();

    void onRegistered(String userId);

    /**
     * Errors arrive only as plain strings, with no exception or code attached.
     */
    void onError(String error);

}
