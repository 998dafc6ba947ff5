/*
 * Reads the terms-link switch and URL from Settings on every access. Both are getter-only
 * properties with no stored value.
 */
package contactme.settings

import com.selbero.azimov.Settings
import contactme.R

class ContactMeSettings {

    /**
     * False is passed as the default, and the fragment hides the link view when this is false.
     */
    val isTermsLinkEnabled: Boolean
        get() = Settings.getBoolean("CONFIG_contact_me_more_details_enable_terms_and_conditions_link_enabled", false)

    val termsLinkUrl: String
        get() {
            // Looks up the URL key, paired with the bundled terms_of_service_url resource.
            return Settings.getStringRes(
                "CONFIG_contact_me_more_details_enable_terms_and_conditions_link_url",
                R.string.terms_of_service_url
            )
        }
}
