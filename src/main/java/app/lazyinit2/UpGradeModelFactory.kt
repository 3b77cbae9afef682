package app.lazyinit2

import app.alrizo.AlriZoHolder

/**
 * Every call builds a new AlriZoHolder. No instance is reused.
 */
class UpGradeModelFactory : () -> AlriZoHolder {
    override fun invoke(): AlriZoHolder {
        return AlriZoHolder()
    }
}
