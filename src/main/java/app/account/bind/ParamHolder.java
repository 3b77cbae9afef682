/*
 * Wraps one FloatAccountDialog reference, set once at construction.
 */
package app.account.bind;

public final class ParamHolder {
    public final FloatAccountDialog paramHolder;

    public ParamHolder(FloatAccountDialog floatAccountDialog) {
        this.paramHolder = floatAccountDialog;
    }
}
