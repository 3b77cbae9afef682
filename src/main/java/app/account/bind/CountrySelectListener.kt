package app.account.bind

import com.zalbezo.gp.ext.visible
import ui.callback.CountrySelectCallback

class CountrySelectListener(private val owner: UpdatePwdByPhoneDialog) : CountrySelectCallback {

    override fun onCountrySelected(countryCode: String, countryName: String) {
        owner.plusText.setText("+")
        visible(owner.countryCodeText)
        visible(owner.countryNameText)
        owner.countryCodeText.setText(countryCode)
        owner.countryNameText.setText(countryName)
        // The click listeners check these two fields, so setting them lets the code and update
        // requests proceed.
        owner.countryCode = countryCode
        owner.countryName = countryName
    }

    override fun onComplete() {
        // Shows the owner's dialog again when selection completes.
        owner.dialog.show()
    }
}
