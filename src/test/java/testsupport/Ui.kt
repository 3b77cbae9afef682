/*
 * Compiled as class Ui for Java tests. The helpers walk a dialog's view tree depth first from its
 * window's decor view, and they reach private or static fields by reflection.
 */
@file:JvmName("Ui")

package testsupport

import android.app.Dialog
import android.content.pm.Signature
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalbezo.gp.utils.SingletonHolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The dialog shown last, or fails. */
fun latestDialog(): Dialog = ShadowDialog.getLatestDialog() ?: throw AssertionError("no dialog shown")

/** Every text shown in the view tree, in order. */
fun texts(view: View): List<String> = when {
    view is TextView -> listOf(view.text.toString())
    // Children are visited in index order, so texts come in layout order and tests can take [0] as
    // the first text shown.
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun texts(dialog: Dialog): List<String> = texts(dialog.window!!.decorView)

/** Clicks the view that shows exactly this text (a button of a CommonDialog, ...). */
fun clickText(dialog: Dialog, text: String) {
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text -> v
        // Returns the first match in depth-first order; the whole text must match, not just a part
        // of it.
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    (find(dialog.window!!.decorView) ?: throw AssertionError("no \"$text\" in ${texts(dialog)}")).performClick()
}

/** Forgets the instance a SingletonHolder companion keeps, so the next getInstance builds a new one. */
fun forget(holder: SingletonHolder<*, *>) {
    // The field is looked up on SingletonHolder itself, so this works for any holder subclass
    // instance.
    SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(holder, null)
}

/** Sets a static field (SDK state that outlives a test in Robolectric's shared class loader). */
fun setStatic(cls: Class<*>, field: String, value: Any?) {
    // The null receiver only works for a static field, and getDeclaredField finds only fields that
    // cls itself declares, not those of its superclasses.
    cls.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
}

/** Signs the app as an installed one is (FacebookManager.hashKey logs its certificate's hash); Robolectric's is not. */
fun signApp() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
}
