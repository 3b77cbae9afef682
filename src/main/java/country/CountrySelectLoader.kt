/*
 * Fetches the country list in a coroutine and moves a CountrySelectDialog between its loading,
 * data and network-error panels. The listener is cast to CountrySelectDialog, so any other
 * implementation throws ClassCastException before loading starts. The holder is created on first
 * use and reused by later calls on the same loader.
 */
package country

import android.app.Activity
import app.click.CountrySelectDialog
import app.lazystate.LazyStateHolder
import com.zalbezo.gp.ext.gone
import com.zalbezo.gp.ext.visible
import com.zalbezo.gp.network.launchCoroutine
import com.zalbezo.gp.network.onMainThread
import com.zalbezo.gp.repository.EyouRepository
import ui.callback.CountrySelectListener

class CountrySelectLoader {

    private val holder = lazy { LazyStateHolder() }

    fun loadCountryList(activity: Activity, onGetCountryListListener: CountrySelectListener) {
        (onGetCountryListListener as CountrySelectDialog).run {
            mLoadingLL.visible();mShowDataLL.gone();mNetErrorLL.gone()
        }

        activity.launchCoroutine({
            val countrySelectResult = (holder.value.lazyInstance.value as EyouRepository).getCountryList()
            onMainThread {
                (onGetCountryListListener as CountrySelectDialog).run {
                    mLoadingLL.gone();mLoadingLL.gone();mShowDataLL.visible();mNetErrorLL.gone()
                    mAdapter.submitList(countrySelectResult.list)
                }
            }
        }, { e ->
            (onGetCountryListListener as CountrySelectDialog).run {
                // Any failure of the fetch ends here, leaving only the network-error panel
                // visible.
                mLoadingLL.gone()
                e.toString()
                mLoadingLL.gone()
                mShowDataLL.gone()
                mNetErrorLL.visible()
            }
        }, false)
    }
}
