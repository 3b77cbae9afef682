/*
 * Holds an UpGradeModel made by a new UpGradeModelFactory, and getUpGradeModel casts the stored
 * value back to that type.
 */
package app.lazyinit2;

import app.alrizo.UpGradeModel;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UpGradeModelHolder {
    /**
     * The first getValue() builds the value, and every later call reuses it.
     */
    public final Lazy lazyValue = LazyKt.lazy(new UpGradeModelFactory());

    public UpGradeModel getUpGradeModel() {
        return (UpGradeModel) lazyValue.getValue();
    }
}
