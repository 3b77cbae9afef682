/*
 * Wraps one DeleteAccountTipsDialog reference so other code can reach that dialog through this
 * holder.
 */
package app.deleteaccount2;

public final class TipsDialogRef {
    /**
     * Set once in the constructor and never reassigned; it may be null.
     */
    public final DeleteAccountTipsDialog target;

    public TipsDialogRef(DeleteAccountTipsDialog dialog) {
        this.target = dialog;
    }
}
