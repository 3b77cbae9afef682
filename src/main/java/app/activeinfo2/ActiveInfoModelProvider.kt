/*
 * Supplies a new ActiveInfoModel on every call, reachable through one shared provider instance in
 * the companion.
 */
package app.activeinfo2

import app.ixvotro.ActiveInfoModel

class ActiveInfoModelProvider : () -> ActiveInfoModel {
    override fun invoke(): ActiveInfoModel {
        return ActiveInfoModel()
    }

    companion object {
        val instance = ActiveInfoModelProvider()
    }
}
