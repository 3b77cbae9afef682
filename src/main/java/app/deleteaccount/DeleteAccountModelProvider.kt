/*
 * Supplies a new DeleteAccountModel on every call, reachable through one shared provider instance
 * in the companion.
 */
package app.deleteaccount

import app.lazydata2.DeleteAccountModel

class DeleteAccountModelProvider : () -> DeleteAccountModel {
    override fun invoke(): DeleteAccountModel {
        return DeleteAccountModel()
    }

    companion object {
        val instance = DeleteAccountModelProvider()
    }
}
