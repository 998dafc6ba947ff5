package app.beacon.status

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import app.appinfo.Product
import app.beacon.BeaconComponent
import app.beacon.region.RegionEvent
import com.squareup.otto.Subscribe
import com.selbero.azimov.Controller
import com.selbero.azimov.StringRes
import com.selbero.azimov.message.BeaconActionMessage as BeaconTriggerEvent
import com.selbero.azimov.message.BeaconEventMessage as VisitEvent
import com.selbero.azimov.ui.BaseNavFragment
import com.selbero.azimov.util.AppUtil
import com.selbero.azimov.util.NetworkUtils
import com.selbero.azimov.util.ImageUtils
import com.selbero.azimov.util.feedback.FeedbackFactory
import com.selbero.azimov.view.AzimovButton
import com.selbero.azimov.view.AzimovTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Stack

/**
 * Beacon debug screen. The text views are created in onCreateView, and the refresh methods and bus
 * handlers assume they already exist.
 */
class BeaconDebugFragment : BaseNavFragment() {
    internal var visitLogView: TextView? = null
    private lateinit var triggeredActionIdsTV: TextView
    private lateinit var inRangeActionIdsTV: TextView
    private lateinit var triggerTimesTV: TextView
    /**
     * Oldest visit is at index 0; logVisit caps the size.
     */
    private val visits = Stack<RegionEvent>()

    /**
     * Looked up once, when the fragment is constructed.
     */
    internal val beaconService: BeaconComponent = Product.getInstance().getComponent(
            BeaconComponent::class.java)

    /**
     * Renders in-range actions as "identifier|name" joined by en dashes. With no actions the view
     * is left empty.
     */
    private fun refreshInRangeIds() {
        val beacons = beaconService.getBeaconDAOFactory().activeBeacons
        val idBuilder = StringBuilder()
        for (b in beacons) {

            // Dash between ids
            if (idBuilder.isNotEmpty()) {
                // The separator goes only between entries, so there is no leading dash.
                idBuilder.append(" \u2013 ")
            }

            // Concat the id
            idBuilder.append(b.identifier).append("|").append(b.name())
        }
        inRangeActionIdsTV.text = idBuilder.toString()
    }

    private fun addBeaconStatusSection(layout: LinearLayout, params: LinearLayout.LayoutParams) {
        addButton("Check Beacon Status", CheckStatusClickListener, layout, params)
    }

    /**
     * One formatted entry per stored trigger time, in the map's value order.
     */
    internal fun refreshTriggerTimes() {
        val triggerTimes = beaconService.getBeaconDAOFactory().lastTriggerTimes.values
        val timeBuilder = StringBuilder()
        // Day of month, then time in the device time zone. For example, 14:03:09 on the 5th shows
        // as 05.14:03:09; month and year are dropped.
        val dateFormat = SimpleDateFormat("dd.HH:mm:ss", Locale.US)
        for (time in triggerTimes) {

            // format date and append to the times string
            val date = Date(time)

            // dash between times
            if (timeBuilder.isNotEmpty()) {
                timeBuilder.append(" \u2013 ")
            }

            // Concat the date using the desired format dd.HH:mm:ss
            timeBuilder.append(dateFormat.format(date))
        }
        triggerTimesTV.text = timeBuilder.toString()
    }

    private fun addTriggerTimesSection(
        layout: LinearLayout,
        params: LinearLayout.LayoutParams
    ) {

        // add section header
        val triggerTimesLinkBuilder = ImageUtils.ActionLinkBuilder.create(
            activity,
            StringRes.beacon_debug_trigger_times_header
        )
        layout.addView(triggerTimesLinkBuilder.build(), params)

        // add details text view
        triggerTimesTV = AzimovTextView(activity)
        layout.addView(triggerTimesTV, params)

        // clear triggered times button
        val resetTriggerTimesButton = AzimovButton(activity)
        resetTriggerTimesButton.setText(StringRes.beacon_debug_trigger_times_clear)
        resetTriggerTimesButton.setOnClickListener(ClearTriggerTimesClickListener(this))
        layout.addView(resetTriggerTimesButton, params)
    }

    /**
     * The ids are the keys of the same map the times view reads. An empty map gives empty text.
     */
    internal fun refreshTriggeredIds() {
        val ids = beaconService.getBeaconDAOFactory().lastTriggerTimes.keys
        triggeredActionIdsTV.text = TextUtils.join(" \u2013 ", ids)
    }

    private fun addTriggeredIdsSection(layout: LinearLayout, params: LinearLayout.LayoutParams) {

        // Section title link builder
        val linkBuilderTrigger = ImageUtils.ActionLinkBuilder.create(
            activity,
            StringRes.beacon_debug_triggered_action_ids_header
        )
        layout.addView(linkBuilderTrigger.build(), params)

        // Text view for action ids
        triggeredActionIdsTV = AzimovTextView(activity)
        layout.addView(triggeredActionIdsTV, params)

        // Clear triggered ids button
        val resetTriggersButton = AzimovButton(activity)
        resetTriggersButton.setText(StringRes.beacon_debug_triggered_action_ids_clear)
        resetTriggersButton.setOnClickListener(ClearTriggeredIdsClickListener(this))
        layout.addView(resetTriggersButton, params)
    }

    /**
     * Keeps at most 20 visits. The 21st visit drops the 10 oldest, leaving 11.
     */
    @Subscribe
    fun logVisit(ottoVisit: VisitEvent) {

        // Add items to the visit stack
        visits.add(ottoVisit.visit)

        // Keep the history buffer to 20 visits by dropping the 10 oldest
        if (visits.size > 20) {
            // add appends at the end, so index 0 is always the oldest.
            repeat(10) {
                visits.removeAt(0)
            }
        }

        // Build log message from visits
        var logMessage = ""
        // Each visit is prepended, so the newest appears first in the log.
        for (visitEvent in visits) {
            logMessage = "$visitEvent\n\n$logMessage"
        }

        // Set text
        visitLogView?.text = logMessage
    }

    /**
     * All three refreshes touch lateinit views and throw if this runs before onCreateView.
     */
    @Subscribe
    fun onActionTrigger(beaconTrigger: BeaconTriggerEvent) {

        // Update the triggered ids view
        refreshTriggeredIds()

        // Update the in-range ids view
        refreshInRangeIds()

        // Update the times
        refreshTriggerTimes()
    }

    /**
     * The section appears only when this class is on the classpath; its buttons then reach
     * ArubaUtil by reflection.
     */
    private fun addArubaSection(layout: LinearLayout, params: LinearLayout.LayoutParams) {

        // Check if Aruba proprietary libraries are available
        val hasAruba = try {
            // Class.forName also initializes the class when it is found.
            Class.forName("com.pritelor.arubabeacons.ArubaBeaconServiceDelegate")
            true
        } catch (ignored: ClassNotFoundException) {
            false
        }

        // Only add the heading and buttons if the Aruba libraries are available
        if (hasAruba) {

            // section header
            val linkBuilderAruba = ImageUtils.ActionLinkBuilder.create(
                activity,
                StringRes.beacon_debug_aruba_header
            )
            layout.addView(linkBuilderAruba.build(), params)

            // Start monitoring campaigns
            addButtonById(
                StringRes.beacon_debug_aruba_start_monitoring,
                StartMonitoringClickListener(this),
                layout,
                params
            )

            // Stop monitoring campaigns
            addButtonById(
                StringRes.beacon_debug_aruba_stop_monitoring,
                StopMonitoringClickListener(this),
                layout,
                params
            )

            // Reset campaigns
            addButtonById(
                StringRes.beacon_debug_aruba_campaigns_reset,
                ResetCampaignsClickListener(this),
                layout,
                params
            )
        }
    }

    /**
     * Reuses the triggered ids clear label, but the click clears triggers rather than trigger
     * times.
     */
    private fun addInRangeSection(layout: LinearLayout, params: LinearLayout.LayoutParams) {

        // section header
        val linkBuilderInRange = ImageUtils.ActionLinkBuilder.create(
            activity,
            StringRes.beacon_debug_in_range_action_ids_header
        )
        layout.addView(linkBuilderInRange.build(), params)

        // Details text view
        inRangeActionIdsTV = AzimovTextView(activity)
        layout.addView(inRangeActionIdsTV, params)

        // clear saved triggers button
        val resetTriggersButton = AzimovButton(activity)
        resetTriggersButton.setText(StringRes.beacon_debug_triggered_action_ids_clear)
        resetTriggersButton.setOnClickListener(ClearTriggersClickListener(this))
        layout.addView(resetTriggersButton, params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        markSlave()

        // Keep the soft keyboard hidden when the screen opens
        val window = requireActivity().window
        // Stops the number fields below from raising the keyboard when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Sections are added top to bottom in call order, so moving a call moves its section on
     * screen.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Layout root
        val root = ScrollView(activity)

        // Add 8dp padding
        val padding = AppUtil.dpToPx(8)
        // The same padding is reused above and below the service switch.
        root.setPadding(padding, padding, padding, padding)
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        root.addView(layout)

        // Layout parameters for components inside of layout
        val linearLayoutParameters = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Service heading
        val linkBuilder = ImageUtils.ActionLinkBuilder.create(
            activity,
            StringRes.debug_header_beacon_service
        )
        layout.addView(linkBuilder.build(), linearLayoutParameters)

        // Toggle service button
        val switchService = Switch(activity)
        switchService.setText(StringRes.beacon_debug_service)

        // Set the initial state for the button toggle
        val settings = beaconService.getBeaconManager()
        // The state is set before the listener is attached, so the initial value neither starts
        // nor stops monitoring.
        switchService.setChecked(settings.isBluetoothOn)
        switchService.setOnCheckedChangeListener(ServiceToggleListener(settings))
        switchService.setPadding(0, padding, 0, padding)
        layout.addView(switchService, linearLayoutParameters)

        // Beacon actions URL for status
        addBeaconStatusSection(layout, linearLayoutParameters)

        // Add the fake trigger section
        addFakeTriggerSection(layout, linearLayoutParameters)

        // Add the allowed triggers section
        addAllowedTriggersSection(layout, linearLayoutParameters)

        // Add trigger times section
        addTriggerTimesSection(layout, linearLayoutParameters)

        // Add triggered ids
        addTriggeredIdsSection(layout, linearLayoutParameters)

        // Add Aruba campaign parent controls section
        addArubaSection(layout, linearLayoutParameters)

        // Add in-range ids section
        addInRangeSection(layout, linearLayoutParameters)

        // Visit log section
        addVisitLogSection(layout, linearLayoutParameters)

        // Return the root
        return root
    }

    /**
     * The inflated layout must contain the radio group, trigger button and major id ids. The casts
     * throw otherwise.
     */
    private fun addFakeTriggerSection(
        layout: LinearLayout,
        linearLayoutParameters: LinearLayout.LayoutParams
    ) {

        // Create heading
        val triggerLinkBuilder = ImageUtils.ActionLinkBuilder.create(
            activity,
            StringRes.debug_header_fake_beacon_trigger
        )
        layout.addView(triggerLinkBuilder.build(), linearLayoutParameters)

        // Inflate fake triggers layout
        val inflater = LayoutInflater.from(Controller.getContext())
        // With attachToRoot true, inflate returns layout itself, so the lookups below search the
        // whole screen and these ids must be unique in it.
        val parent = inflater.inflate(
            com.selbero.azimov.LayoutIds.layout_fake_triggers, layout, true
        )

        // Button group
        val radioGroup =
            parent.findViewById<View>(com.selbero.azimov.IdResources.rg_trigger_group) as RadioGroup

        // Trigger button
        val triggerButton =
            parent.findViewById<View>(com.selbero.azimov.IdResources.bn_trigger_beacon) as Button

        // Major id
        val majorIdView =
            parent.findViewById<View>(com.selbero.azimov.IdResources.tv_beacon_major_id) as TextView

        // Set click listener
        triggerButton.setOnClickListener(TestTriggerClickListener(this, radioGroup, majorIdView))
    }

    /**
     * The refreshes need the lateinit views from onCreateView and throw if they are not created
     * yet.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Initial call to update the ids and debug information fields
        refreshTriggeredIds()

        // Refresh in-range ids
        refreshInRangeIds()

        // Update the trigger times
        refreshTriggerTimes()
    }

    /**
     * Calls a public no-argument method of ArubaUtil by name and reports the outcome in a
     * snackbar.
     */
    internal fun invokeArubaMethod(methodName: String, requiresInternet: Boolean) {

        // Require internet connection
        var msg = ""
        // When requiresInternet is false, the network check is skipped.
        if (!requiresInternet || NetworkUtils.isNetworkAvailable()) {
            msg = try {

                // Load the ArubaUtil class
                val arubaUtil = Class.forName("com.pritelor.arubabeacons.ArubaUtil")

                // Obtain a reference to the requested method
                val method = arubaUtil.getMethod(methodName)

                // Invoke method
                method.invoke(null)

                // Concat success message
                "$methodName success"
            } catch (e: Exception) {
                // A missing class, a missing method or a failure inside the method all end here. A
                // null message gives an empty snackbar.
                e.message ?: ""
            }
        } else {
            // Inform about network requirement
            msg = "Internet connection required"
        }
        // If no snackbar can be created, the message is dropped without any feedback.
        val snackbar = FeedbackFactory.createSnackbar(activity)

        // Set text and show
        if (snackbar != null) {
            snackbar.text(msg)
            snackbar.show()
        }
    }

    private fun addAllowedTriggersSection(
        layout: LinearLayout,
        linearLayoutParameters: LinearLayout.LayoutParams
    ) {

        // Create heading
        val triggerLinkBuilder = ImageUtils.ActionLinkBuilder.create(
            activity,
            StringRes.beacon_debug_allowed_triggers
        )
        layout.addView(triggerLinkBuilder.build(), linearLayoutParameters)

        // Create transparent container for range inputs
        val filterLayout = LinearLayout(activity)
        filterLayout.orientation = LinearLayout.HORIZONTAL
        layout.addView(filterLayout, linearLayoutParameters)

        // Total triggers label
        val triggersLabel = TextView(activity)
        triggersLabel.setText(StringRes.beacon_debug_allowed_triggers_max)
        filterLayout.addView(triggersLabel, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))

        // Total triggers input
        val daysBetweenTrigger = EditText(activity)
        // Neither input is read anywhere; the change button below has a no-op listener.
        daysBetweenTrigger.setText("0")
        daysBetweenTrigger.inputType = InputType.TYPE_CLASS_NUMBER
        // Zero width with weight 1 makes both inputs split whatever space the labels and button
        // leave.
        filterLayout.addView(daysBetweenTrigger, LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1.0f
        ))

        // Period label
        val daysLabel = TextView(activity)
        daysLabel.setText(StringRes.beacon_debug_allowed_triggers_period)
        filterLayout.addView(daysLabel, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))

        // Period input
        val daysInput = EditText(activity)
        daysInput.setText("0")
        daysInput.inputType = InputType.TYPE_CLASS_NUMBER
        filterLayout.addView(daysInput, LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1.0f
        ))

        // Change button - has no action attached
        val noneApiButton = Button(activity)
        noneApiButton.setText(StringRes.beacon_debug_allowed_triggers_change)
        noneApiButton.setOnClickListener(NoOpClickListener)
        filterLayout.addView(noneApiButton, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
    }

    private fun addVisitLogSection(layout: LinearLayout, layoutParameters: LinearLayout.LayoutParams) {

        // Append the log about of text
        val linkBuilder = ImageUtils.ActionLinkBuilder.create(activity, StringRes.beacon_debug_log_header)
        layout.addView(linkBuilder.build(), layoutParameters)

        // Text view for displaying debug information
        visitLogView = AzimovTextView(activity)

        // Debug view layout parameters, NOTE: not the same layout parameters as above
        layout.addView(visitLogView, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AppUtil.dpToPx(300)
        ))

        // Button to clear log
        val clearLogButton = AzimovButton(activity)
        clearLogButton.setText(StringRes.beacon_debug_log_clear)
        clearLogButton.setOnClickListener(ClearLogClickListener(this))

        // Add the clear log button to the layout
        layout.addView(clearLogButton, layoutParameters)
    }

    private fun addButtonById(
        buttonTextStringId: Int,
        listener: View.OnClickListener,
        layout: LinearLayout,
        layoutParameters: LinearLayout.LayoutParams
    ) {
        // getString needs the fragment to be attached to a context.
        addButton(getString(buttonTextStringId), listener, layout, layoutParameters)
    }

    private fun addButton(
        buttonText: String,
        listener: View.OnClickListener,
        layout: LinearLayout,
        layoutParameters: LinearLayout.LayoutParams
    ) {

        // Create the button
        val button = AzimovButton(activity)
        button.text = buttonText
        button.setOnClickListener(listener)

        // add the button to the layout
        layout.addView(button, layoutParameters)
    }
}
