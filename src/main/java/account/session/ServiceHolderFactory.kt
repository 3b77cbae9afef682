package account.session

import app.galrador.GalraDor

/**
 * Each call returns a new GalraDor; nothing is cached or shared.
 */
object ServiceHolderFactory : () -> GalraDor {

    override fun invoke(): GalraDor {
        return GalraDor()
    }
}
