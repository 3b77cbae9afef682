/*
 * Handles a country pick by writing "+", the code and the name into the owner dialog's views,
 * making the code and name views visible, storing both values on the owner, and showing
 * owner.dialog once selection completes.
 */
package app.account.bind

import com.zalbezo.gp.ext.visible
import ui.callback.CountrySelectCallback

class CountrySelectListener(private val owner: UpdatePwdByPhoneDialog) : CountrySelectCallback {

    override fun onCountrySelected(countryCode: String, countryName: String) {
        owner.tvPlus.setText("+")
        visible(owner.tvCountryCode)
        visible(owner.tvCountryName)
        owner.tvCountryCode.setText(countryCode)
        owner.tvCountryName.setText(countryName)
        owner.country_code = countryCode
        owner.country_name = countryName
    }

    override fun onComplete() {
        owner.dialog.show()
    }
}
