/*
 * Holds a DeleteAccountModel made on demand by the provider instance.
 */
package app.deleteaccount;

import app.lazydata2.DeleteAccountModel;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class DeleteAccountModule {
    /**
     * Builds the value on first access only, then keeps returning it.
     */
    public final Lazy lazyValue = LazyKt.lazy(DeleteAccountModelProvider.Companion.getInstance());

    public final DeleteAccountModel getModel() {
        // The Lazy is untyped, so the cast to DeleteAccountModel is checked only at runtime.
        return (DeleteAccountModel) lazyValue.getValue();
    }
}
