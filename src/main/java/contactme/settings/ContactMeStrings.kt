/*
 * Resolves every user-facing contact-me text through Settings.getStringRes, pairing a SEMANTICS_
 * key with a bundled string resource. Each property is a custom getter without a backing field, so
 * every read calls Settings again and nothing is cached. The fragment reads these while building
 * dialogs, the success toast, the form labels and the terms link, and the terms click handler
 * reuses the link text as the web page title.
 */
package contactme.settings

import com.selbero.azimov.Settings
import contactme.R

class ContactMeStrings {

    /**
     * Negative button of the cancel dialog, whose listener does nothing.
     */
    val cancelButton: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_cancel_alert_button_cancel",
                R.string.cancel_alert_button_cancel
            )
        }

    /**
     * Positive button of the cancel dialog, whose listener finishes the activity.
     */
    val deleteDraftButton: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_cancel_alert_button_delete_draft",
                R.string.cancel_alert_button_delete_draft
            )
        }

    val cancelAlertMessage: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_cancel_alert_message",
                R.string.cancel_alert_message
            )
        }

    /**
     * Title and message above are read each time the cancel dialog is built, so a back press
     * always shows current values.
     */
    val cancelAlertTitle: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_cancel_alert_title",
                R.string.cancel_alert_title
            )
        }

    val submittedDetailsText: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_details_display_submitted_text",
                R.string.submitted_contact_me_details_text
            )
        }

    val viewTitle: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_view_title",
                R.string.contact_me_view_title_text
            )
        }

    /**
     * Set once in onViewCreated, so a changed value appears only after the view is recreated.
     */
    val textBoxHeader: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_more_details_header",
                R.string.contact_me_text_box_header
            )
        }

    /**
     * Hint for the text box, also applied only in onViewCreated.
     */
    val textBoxHint: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_more_details_hint_text",
                R.string.contact_me_text_box_hint
            )
        }

    /**
     * Falls back to the same no_connectivity_alert_button resource that noInternetAlertButton
     * uses, so both dialogs share a default label.
     */
    val errorAlertButton: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_error_alert_button",
                R.string.no_connectivity_alert_button
            )
        }

    val errorAlertMessage: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_error_alert_message",
                R.string.error_alert_message
            )
        }

    val errorAlertTitle: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_error_alert_title",
                R.string.error_alert_title
            )
        }

    /**
     * Labels the button of the no-internet dialog, which the submit handler opens.
     */
    val noInternetAlertButton: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_no_internet_alert_button",
                R.string.no_connectivity_alert_button
            )
        }

    val noInternetAlertMessage: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_no_internet_alert_message",
                R.string.no_connectivity_alert_message
            )
        }

    val noInternetAlertTitle: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_no_internet_alert_title",
                R.string.no_connectivity_alert_title
            )
        }

    val unsubmittedDetailsText: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_details_display_button_text",
                R.string.unsubmitted_contact_me_details_text
            )
        }

    /**
     * Label applied to the submit button when the view is created.
     */
    val submitButton: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_submit_button_text",
                R.string.submit_button_text
            )
        }

    /**
     * Shown in a long toast just before the activity finishes after a successful submission.
     */
    val successToastText: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_more_details_success_indicator",
                R.string.success_toast_message_text
            )
        }

    val termsOfServiceText: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_terms_of_service",
                R.string.contact_me_tos_text
            )
        }

    /**
     * Used as the visible link text and as the title of the web Nav the terms click posts.
     */
    val termsOfServiceLinkText: String
        get() {
            return Settings.getStringRes(
                "SEMANTICS_contact_me_more_details_enable_terms_and_conditions_link_button_text",
                R.string.terms_of_service_url_text
            )
        }
}
