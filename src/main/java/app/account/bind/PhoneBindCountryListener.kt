/*
 * Writes a picked country into PhoneBindDialog twice: on its text views for display, and in
 * countryCode and countryName, which the code and submit listeners check before sending.
 */
package app.account.bind

import com.zalbezo.gp.ext.visible
import ui.callback.CountrySelectCallback

/**
 * CountrySelectListener for the phone-bind dialog: shows the chosen country and shows the dialog
 * again when the picker closes.
 */
class PhoneBindCountryListener(private val owner: PhoneBindDialog) : CountrySelectCallback {

    override fun onCountrySelected(countryCode: String, countryName: String) {
        // A second pick simply overwrites the first.
        owner.plusTv.text = "+"
        visible(owner.countryCodeTv)
        visible(owner.countryNameTv)
        owner.countryCodeTv.text = countryCode
        owner.countryNameTv.text = countryName
        owner.countryCode = countryCode
        owner.countryName = countryName
    }

    override fun onComplete() {
        owner.dialog.show()
    }
}
