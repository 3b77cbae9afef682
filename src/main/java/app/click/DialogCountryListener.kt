/*
 * Forwards adapter events to the dialog's caller, dismissing the dialog first on both a selection
 * and completion.
 */
package app.click

import ui.callback.CountrySelectCallback

class DialogCountryListener(val dialog: CountrySelectDialog) : CountrySelectCallback {
    override fun onCountrySelected(code: String, country: String) {
        dialog.mDialog.dismiss()
        dialog.onCountrySelectListener.onCountrySelected(code, country)
    }

    override fun onComplete() {
        dialog.mDialog.dismiss()
        dialog.onCountrySelectListener.onComplete()
    }

}
