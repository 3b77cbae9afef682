package app.lazyinit2

import app.alrizo.UpGradeModel

/**
 * Every call builds a new UpGradeModel. No instance is reused.
 */
class UpGradeModelFactory : () -> UpGradeModel {
    override fun invoke(): UpGradeModel {
        return UpGradeModel()
    }
}
