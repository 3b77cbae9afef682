package app.activeinfo.callback;

/**
 * Marks the receiver of the active-info request (ActiveInfoManager), whose listener gets the result.
 */
public interface ActiveInfoCallback {
}
