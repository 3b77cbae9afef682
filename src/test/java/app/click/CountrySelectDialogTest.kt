/*
 * Opens CountrySelectDialog against the local server and checks the country list, a pick, and a
 * retry after a failed load. The callback records each pick as "code name" and then "complete"
 * into told, in call order. awaitList waits for the data layout to show, then drains the main
 * looper so the RecyclerView rows are laid out before their texts are read.
 */
package app.click

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.utils.lastClickTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.EyouServer
import testsupport.ServerRule
import testsupport.await
import testsupport.texts
import ui.callback.CountrySelectCallback

/** The country picker: the list from getCountryList in groups, a pick, and a failed load retried. */
@RunWith(RobolectricTestRunner::class)
class CountrySelectDialogTest {

    @get:Rule val server = ServerRule()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val told = mutableListOf<String>()
    private val callback = object : CountrySelectCallback {
        override fun onComplete() { told += "complete" }
        override fun onCountrySelected(countryCode: String, countryName: String) { told += "$countryCode $countryName" }
    }

    /** Waits until the list shows, laid out; returns its texts. */
    private fun awaitList(picker: CountrySelectDialog): List<String> {
        // The data layout turns visible once the list request has answered.
        await { picker.mShowDataLL.visibility == View.VISIBLE }
        // Without idling, rows may not be bound yet and the texts would come back short.
        shadowOf(Looper.getMainLooper()).idle()
        return texts(picker.mCountrySelectRv)
    }

    @Test
    fun pickedCountryIsToldSavedAndClosesThePicker() {
        val picker = CountrySelectDialog(activity, callback)
        // Each group header letter comes before its rows' code and name, e.g. "C" then "86",
        // "China".
        assertEquals(listOf("C", "86", "China", "J", "81", "Japan"), awaitList(picker).take(6))
        pick(picker, "Japan")
        assertEquals(listOf("81 Japan", "complete"), told)
        // The pick is saved in SpUtils under country_code and country_name.
        assertEquals(listOf("81", "Japan"), listOf("country_code", "country_name").map { SpUtils.getSpValue(activity, it, "") })
        // A pick closes the picker after the callbacks.
        assertFalse(picker.mDialog.isShowing)
    }

    @Test
    fun failedLoadShowsTheErrorAndATapLoadsAgain() {
        // With the server stopped, the first load fails and the error layout shows.
        server.server.stop()
        val picker = CountrySelectDialog(activity, callback)
        await { picker.mNetErrorLL.visibility == View.VISIBLE }
        server.server.start(EyouServer.PORT)
        // Click throttle on the error layout zeroed so the retry tap is not dropped.
        picker.mNetErrorLL.lastClickTime = 0
        picker.mNetErrorLL.performClick()
        // After the retry the list shows again; its tenth text is the header "U".
        assertEquals("U", awaitList(picker)[9])
    }

    /** Taps the row that shows this country's name. */
    private fun pick(picker: CountrySelectDialog, name: String) {
        // Depth-first search: a TextView whose text equals name returns its parent, the row that
        // takes the click; otherwise the children are searched in order, and the first match wins.
        fun find(v: View): View? = if (v is TextView && v.text == name) v.parent as View
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Fails with a null error if no row shows that name.
        find(picker.mCountrySelectRv)!!.performClick()
    }
}
