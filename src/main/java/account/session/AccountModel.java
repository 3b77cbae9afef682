/*
 * Holds one SessionModel per AccountModel: getSessionModel casts the Lazy's value, built by
 * SessionModelFactory on first use.
 */
package account.session;

import app.galrador.SessionModel;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AccountModel {
    /**
     * The first getValue() runs the initializer once; later calls return that result.
     */
    public final Lazy lazyValue = LazyKt.lazy(SessionModelFactory.INSTANCE);

    public final SessionModel getSessionModel() {
        return (SessionModel) lazyValue.getValue();
    }
}
