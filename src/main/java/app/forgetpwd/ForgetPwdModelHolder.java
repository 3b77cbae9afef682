/*
 * Holds a value built by a fresh ForgetPwdModelFactory the first time lazyValue is read.
 */
package app.forgetpwd;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ForgetPwdModelHolder {
    /**
     * The value is created only on the first read, then cached.
     */
    public final Lazy lazyValue = LazyKt.lazy(new ForgetPwdModelFactory());

}
