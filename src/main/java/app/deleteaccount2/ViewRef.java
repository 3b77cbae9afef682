package app.deleteaccount2;

public final class ViewRef {
    /**
     * Set once in the constructor and never reassigned; it may be null.
     */
    public final DeleteAccountTipsDialog target;

    public ViewRef(DeleteAccountTipsDialog dialog) {
        this.target = dialog;
    }
}
