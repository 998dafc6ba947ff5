/*
 * Renders a details section with a contact button. The button's label depends on whether a request
 * for this object is already recorded in the sync preferences. A click navigates to the contact
 * request page by posting a Nav built from the object's serial and display type. If the attendee
 * store has no database yet, the click first loads attendee data on the main thread and navigates
 * only when that load reports true. The submitted check matches only a key stored as subtype
 * followed by id, which is the form SubmitResultMapper writes.
 */
package app.contactme

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.selbero.azimov.detail.header.DetailsSection
import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.interfaces.BooleanListener
import com.selbero.azimov.interfaces.BottomBarHolder
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.ResourceUtils2
import com.selbero.azimov.services.AttendeeSync
import com.selbero.azimov.util.AppUtil
import com.selbero.azimov.util.ReplaceInfoUtil
import com.selbero.azimov.view.AzimovTextView
import app.appinfo.PrefsProvider
import app.appinfo.Product
import contactme.R
import contactme.settings.ContactMeStrings

/**
 * Contact request header
 *
 */
class ContactMeSection(sectionInfo: Cursor, view: BottomBarHolder, private val dataObject: DataObject) :
    DetailsSection(sectionInfo, view, dataObject) {

    private val intents = ContactMeStrings()

    private lateinit var layout: View

    private lateinit var textView: AzimovTextView

    /**
     * True only when the stored set holds the display type joined directly to the serial; a
     * missing set gives false. For example, type "exhibitor" with serial "42" looks for
     * "exhibitor42".
     */
    private fun isSubmitted(): Boolean {
        val requests = PrefsProvider().getSyncPrefs().getStringSet2("contactRequests", null)
        return requests?.contains("${dataObject.detailsDisplayType}${dataObject.originalSerial}") == true
    }

    private fun sendContactRequest() {
        // Navigation is posted rather than performed here; the Nav carries the serial, title and
        // display type for the target page.
        val contactRequestPage : ContactMeView = Product.getInstance().getLazyComponent(ContactMeView::class.java) as ContactMeView
        val nav = Nav(contactRequestPage.path)
        nav.originalSerial = dataObject.originalSerial
        nav.title = intents.viewTitle
        nav.category = dataObject.detailsDisplayType
        ReplaceInfoUtil.post(nav)
    }

    /**
     * Keeps the section so that the nested task and callback can reach back to sendContactRequest.
     */
    private class ContactMeClickListener internal constructor(internal val fragment: ContactMeSection) : View.OnClickListener {

        override fun onClick(v: View?) {
            val attendeeApi = AttendeeSync.getInstance()
            if (attendeeApi.hasDb()) {
                fragment.sendContactRequest()
            } else {
                // Without a local attendee database, the data is loaded first, and navigation
                // happens only through ApprovalCallback.
                AppUtil.runOnMainThread(CheckApprovalTask(this))
            }
        }
    }

    private class ApprovalCallback internal constructor(private val task: CheckApprovalTask) : BooleanListener {

        override fun onResult(result: Boolean?) {
            // A null or false result leaves the user on the current screen.
            if (result == true) {
                task.click.fragment.sendContactRequest()
            }
        }
    }

    private class CheckApprovalTask internal constructor(internal val click: ContactMeClickListener) : Runnable {
        override fun run() {
            AttendeeSync.getInstance().loadData(click.fragment.activity, ApprovalCallback(this));
        }
    }

    private fun updateButton() {
        if (isSubmitted()) {
            // Style options can override the label. When styleOptions itself is null, the text is
            // set to null.
            textView.text = styleOptions?.optString("submitted_button_text", intents.submittedDetailsText)
        } else {
            textView.text = styleOptions?.optString("button_text", intents.unsubmittedDetailsText)
        }

        // setOnClickListener replaces the previous listener, so repeated updates do not stack
        // listeners.
        layout.setOnClickListener(ContactMeClickListener(this))
    }

    override fun createView2(parent: ViewGroup?): View {
        layout = LayoutInflater.from(context).inflate(R.layout.section_contact_me, parent, false)
        textView = layout.findViewById<View>(R.id.btn_contact_me) as AzimovTextView
        // Must come after the two lateinit assignments above, since updateButton reads both.
        updateButton()
        val contactIcon = layout.findViewById<View>(R.id.icon_contact_me) as ImageView

        styleOptions?.let {
            val thumbName: String? = it.optString("thumb-android")
            // The icon stays as the layout defines it unless a non-empty thumbnail name is given.
            if (!thumbName.isNullOrEmpty()) {
                contactIcon.setImageDrawable(ResourceUtils2.getDrawable(thumbName, true))
                contactIcon.visibility = View.VISIBLE
            }
        }
        return layout
    }

    override fun onAttach() {
        // Refreshes the label on every attach, so a request recorded while the section was away
        // shows as submitted.
        updateButton()
        super.onAttach()
    }
}
