/*
 * Supplies SessionModel instances as a no-argument function, so it can serve as a lazy
 * initializer.
 */
package account.session

import app.galrador.SessionModel

/**
 * Each call returns a new SessionModel; nothing is cached or shared.
 */
object SessionModelFactory : () -> SessionModel {

    override fun invoke(): SessionModel {
        return SessionModel()
    }
}
