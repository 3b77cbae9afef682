/*
 * Shows an upgrade prompt when an upgrade result arrives and opens the download target when the
 * user accepts. showUpgradeDialog saves the flag and description, then shows either a forced or an
 * optional MaterialDialog. Both accept buttons lead to startDownload, which opens either a web
 * link or a store page depending on manifest metadata. Instances come from a companion
 * SingletonHolder built with UpgradeManagerFactory.
 */
package app.singleton3

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.MarketTools
import com.zalbezo.gp.utils.SingletonHolder
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.StringUtils
import com.zalbezo.gp.utils.SystemUtils
import com.zalbezo.gp.widget.MaterialDialog
import app.view.InstallTrackView
import app.view.UpGradeView
import app.lazyinit2.UpGradeModelHolder

public class UpgradeManager : UpGradeView, InstallTrackView {

    companion object : SingletonHolder<UpgradeManager, Activity>(UpgradeManagerFactory)

    /**
     * This is nullable, but showUpgradeDialog and startDownload dereference it with !!, so a
     * manager built with null throws when either runs.
     */
    var activity: Activity? = null
    public constructor(activity: Activity?) : super() {
        this.activity = activity
        upgradeDialog = MaterialDialog(activity)
    }

    val holder = UpGradeModelHolder()
    private var upgradeDialog: MaterialDialog? = null

    override fun showUpgradeDialog(uprDesc : String, isUpgrade : String, urlBuildid : String)
            :Unit {
        LogUtil.d("upGrade Result Success")

        // Both values are stored before the finishing check, so they are kept even when no dialog
        // appears.
        SpUtils.putSpValue(activity!!, "isUpgrade", isUpgrade)
        SpUtils.putSpValue(activity!!, "uprDesc", uprDesc)
        if (isUpgrade == "1") {
            //The compulsory upgrade
            if (!activity!!.isFinishing) {
                // In the forced case, outside taps do not close the dialog and there is no cancel
                // button.
                upgradeDialog!!.setTitle(activity!!.getString(R.string.upgrade_tip))
                    .setMessage(uprDesc)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(
                        activity!!.getString(R.string.upgrade_ok)
                    ) { view -> onForcedUpgradeClick(urlBuildid, view) }
                upgradeDialog!!.show()
            }
        } else {
            if (!activity!!.isFinishing) {
                //Voluntary upgrade
                upgradeDialog!!.setTitle(activity!!.getString(R.string.upgrade_tip))
                    .setMessage(uprDesc)
                    .setCanceledOnTouchOutside(true)
                    .setPositiveButton(
                        activity!!.getString(R.string.upgrade_ok)
                    ) { view -> onUpgradeClick(urlBuildid, view) }
                    .setNegativeButton(
                        activity!!.getString(R.string.upgrade_cancel)
                    ) { view -> onDismissClick(view) }
                upgradeDialog!!.show()
            }
        }
    }

    private fun onUpgradeClick(urlBuildid: String, view: View): Unit {
        startDownload(urlBuildid)
    }

    /**
     * Does the same as the optional path; this handler does not dismiss the dialog.
     */
    private fun onForcedUpgradeClick(urlBuildid: String, view: View) {
        //Force the upgrade
        startDownload(urlBuildid)
    }


    private fun onDismissClick(view: View): Unit {
        upgradeDialog!!.dismiss()
    }

    public fun startDownload(urlBuildid:String) {
        LogUtil.d("urlBuildid:" + urlBuildid)
        // Builds whose "eyoupay" metadata equals "eweb" open urlBuildid as a link. All others pass
        // it to MarketTools with the Google Play store package name.
        if ((SystemUtils.getMetaData(activity!!, "eyoupay") == "eweb")) {
            LogUtil.d("HD Apk Update")
            // An empty URL ends here silently. A failed startActivity, for example when no app
            // handles the link, is only printed.
            if (StringUtils.isNullOrEmpty(urlBuildid)) {
                return
            }
            try {
                val intent: Intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(urlBuildid)
                activity!!.startActivity(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            LogUtil.d("Google Apk Update")
            MarketTools.startMarket(activity!!, urlBuildid, "com.android.vending")
        }
    }
}
