package com.selbero.azimov.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.appinfo.DebugSettings;
import app.appinfo.Product;

import com.selbero.azimov.BoolResources;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.events.EventRegistry;
import com.selbero.azimov.multievent.EventClickListener;
import com.selbero.azimov.multievent.ItemOpener;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.DateFormatUtils;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.TextStyler;
import com.selbero.azimov.view.AzimovTextView;

/**
 * Detail screen for one EventItem passed in the arguments. Sections are added in initFromBundle's
 * order: header, launch button, registration, about, website, description.
 */
public class MultiEventDetailFragment extends BaseFragment2 {

    EventClickListener eventManager;
    protected EventItem event;
    private LayoutInflater inflater;
    // Broadcast Receiver
    private BroadcastReceiver loginReceiver = new EventReceiver(this);

    /**
     * Get if the user is registered for the configured event, falling back to the 'test' event
     */
    public static boolean isUserRegistered(Context context) {
        // Get the event pid from the configuration
        String configId = AppConfig.getPid();

        // Resolve it through the event registry
        String id = EventRegistry.getInstance(context).resolvePid(configId);
        // If the registry cannot resolve the configured pid, the check runs against the literal id
        // "test".
        if (id == null) {
            id = "test";
        }

        return isRegisteredEvent(id);
    }

    /**
     * Get if the given event is in the cached list of the user's events
     */
    public static boolean isRegisteredEvent(String eventId) {
        // Retrieve the cached events if any and cross this id over to check if I'm
        // already registered to this event
        boolean wasRegistered = false;
        // The cached value has the form "(a,b,c)". The parentheses are stripped and the rest is
        // split on commas, so "(12,34)" gives ["12","34"] and "34" matches. Items are not trimmed,
        // so "(12, 34)" would yield " 34", which does not match "34". eventId must be non-null.
        if (PreferenceStore.getInstance().contains("PREF_CACHE_MY_EVENTS")) {
            String cachedEventsIds = PreferenceStore.getInstance().getString("PREF_CACHE_MY_EVENTS", "()");
            String[] ids = cachedEventsIds.replace("(", "").replace(")", "").split(",");

            for (String id : ids) {
                if (eventId.equals(id)) {
                    wasRegistered = true;
                }
            }
        }

        return wasRegistered;
    }

    @Override
    public void onDestroy() {
        // An IllegalArgumentException means the receiver was never registered. That happens when
        // the arguments lacked the event key, because onCreate() registers only inside that branch.
        try {
            // Unregister from the broadcast listener
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered
            Logger.logException("com.selbero.azimov.fragments.PidDetails_F", "onDestroy", e);
        }

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without this key, event, inflater and the receiver registration all stay unset.
        // initFromBundle then builds nothing because event is null.
        if (args != null && args.containsKey("com.selbero.azimov.fragments.PidDetails_F.EXTRA_PID_OBJ")) {
            event = (EventItem)args.getSerializable("com.selbero.azimov.fragments.PidDetails_F.EXTRA_PID_OBJ");

            updateTitle();

            // addLaunchButton depends on this inflater. It is set only together with event, so
            // initFromBundle's null check on event also covers it.
            inflater = LayoutInflater.from(getActivity());

            // Register BroadcastReceiver
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginReceiver, new IntentFilter("com.selbero.azimov.AttendeeAuthentication_Activity.INTENT_ACTION_LOGIN"));
        }
    }

    /**
     * Add the 'About' section on details screen
     */
    protected void addAboutSection(LinearLayout baseLayout) {
        // html collects the lines of the About row. Each piece is prefixed with a line break only
        // when html already has text, so the row never starts with a break.
        String html = "";
        String lbreak = "\n";

        // Dates are added only when this config flag is on, and each date only when present. With
        // a start date and a venue the text is "<start line>\n<venue>: <venue name>".
        if (getResources().getBoolean(BoolResources.CONFIG_multievent_main_show_dates)) {
            if (!TextUtils.isEmpty(event.getStartDate())) {
                html += (TextUtils.isEmpty(html) ? "" : "\n");
                html += getString(StringRes.multievent_detail_start_date_x
                        , DateFormatUtils.reformatLongDate(event.getStartDate()));
            }

            if (!TextUtils.isEmpty(event.getEndDate())) {
                html += (TextUtils.isEmpty(html) ? "" : "\n");
                html += getString(StringRes.multievent_detail_end_date_x
                        , DateFormatUtils.reformatLongDate(event.getEndDate()));
            }
        }

        if (!TextUtils.isEmpty(event.getVenue())) {
            html += (TextUtils.isEmpty(html) ? "" : "\n");
            html += getString(StringRes.venue) + ": " + event.getVenue();
        }

        // The city line is also config-gated and lands after the venue when both exist.
        if (getResources().getBoolean(BoolResources.CONFIG_multievent_main_show_city)) {
            if (!TextUtils.isEmpty(event.getCity())) {
                html += (TextUtils.isEmpty(html) ? "" : lbreak);
                html += getString(StringRes.multievent_detail_location_x, event.getCity());
            }
        }

        // Show only if there is any data
        if (!TextUtils.isEmpty(html)) {
            // Compose the section header
            ImageUtils.ActionLinkBuilder section = ImageUtils.ActionLinkBuilder
                    .create(getContext(), StringRes.multievent_detail_heading_about);
            section.setKeyPrefix("multievent_");
            baseLayout.addView(section.build());

            // Add info row
            View about = ImageUtils.createInfoRow(getContext(), html, 10);
            // The description text colour is overridden after createInfoRow builds the row, so
            // this colour wins over whatever the row set.
            TextView text = (TextView) about.findViewById(IdResources.descriptionText);
            text.setTextColor(ContextCompat.getColor(getContext(), ColorRes.multievent_details_row_title_textColor));
            baseLayout.addView(about);
        }
    }

    protected void updateTitle() {
        // There is no separator between the prefix and the name: a name "Expo" gives "Multi-Event
        // PickerExpo".
        screenName = "Multi-Event Picker" + event.getName();
        busRegistered = true;
    }

    protected void addRegistrationSection(LinearLayout baseLayout) {
        String eventId = event.getPid();

        // Show only if there is any data
        if (!canLaunchEvent() && !TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(event.getRegistrationUrl())) {
            // Compose the section header
            ImageUtils.ActionLinkBuilder section = ImageUtils.ActionLinkBuilder
                    .create(getActivity(), StringRes.multievent_detail_heading_registration);
            section.setKeyPrefix("multievent_");
            baseLayout.addView(section.build());

            View registerBtn;
            // Check if already registered
            if (!isRegisteredEvent(eventId)) {
                // Add register button row
                ImageUtils.Builder actionView = ImageUtils.Builder
                        .createWithText(getContext(), getString(StringRes.multievent_detail_register_to_attend));

                registerBtn = actionView.build();
                // Attach click action
                registerBtn.setOnClickListener(new LinkClickListener(this));
            } else {
                // Already registered, show status instead
                ImageUtils.Builder actionView = ImageUtils.Builder
                        .createWithText(getContext(), getString(StringRes.multievent_detail_registered_to_attend));

                registerBtn = actionView.build();
            }

            // Add the button row
            baseLayout.addView(registerBtn);
        }
    }

    /**
     * The ids are stored and the event is selected before onEventClicked, so the reload it
     * triggers sees the new selection. eventManager is assigned in onAttach(Context), so calling this
     * earlier throws a NullPointerException.
     */
    protected void registerForEvent() {
        // Store the event Id and the pid
        AppConfig.setEventId(event.getId());
        AppConfig.setPid(event.getPid());

        EventRegistry.getInstance(Controller.getContext()).selectEvent(event.getId());

        // Trigger the reload
        eventManager.onEventClicked(event);
    }

    protected boolean canLaunchEvent() {
        // Launch is allowed when the product is supported, or when the event requires login and
        // AttendeeSync has no database yet. Otherwise the passcode path is used.
        return Product.getInstance().isSupported() || (event.isLoginRequired() && !AttendeeSync.getInstance().hasDb());
    }

    public Dialog createPasscodeDialog(String eventCode) {
        // Base AlertDialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(LayoutIds.dialog_signin, null);
        final TextView passcodeEdit = (TextView) view.findViewById(IdResources.txt_passcode);

        builder.setView(view)
                .setTitle(StringRes.dialog_passcoce_required)
                .setPositiveButton(StringRes.signin, new NoOpDialogListener(this))
                .setNegativeButton(StringRes.cancel, new DismissDialogListener(this));

        // The positive button gets a placeholder listener. ConfirmShowListener receives the
        // dialog, the passcode field and the event code, and runs on show, after the dialog's
        // buttons exist.
        final AlertDialog dialog = builder.create();
        // Register onShow listener...
        dialog.setOnShowListener(new ConfirmShowListener(this, dialog, passcodeEdit, eventCode));

        return dialog;
    }

    @Override
    protected void initFromBundle(Bundle b) {
        View v = getView();
        // Sections are added only when the host, the root view and the event are all present. The
        // call order here is the on-screen order.
        if (getActivity() != null && v != null && event != null) {
            // Get the base layout
            LinearLayout layout = (LinearLayout)v.findViewById(IdResources.base_layout);

            addHeaderImage(layout);

            addLaunchButton(layout);

            addRegistrationSection(layout);

            addAboutSection(layout);

            addWebsiteSection(layout);

            addDescriptionSection(layout);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Created here, so eventManager stays null until onAttach(Context) has run.
        eventManager = new ItemOpener(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_pid_details, container, false);

        return rootView;
    }

    /**
     * Add the 'Description' section of the view
     */
    protected void addDescriptionSection(LinearLayout baseLayout) {
        // If there is a description
        String description = event.getDescription();
        if (!TextUtils.isEmpty(description)) {
            // Compose the section header
            ImageUtils.ActionLinkBuilder section = ImageUtils.ActionLinkBuilder
                    .create(getContext(), StringRes.multievent_detail_heading_description);
            section.setKeyPrefix("multievent_");
            baseLayout.addView(section.build());

            // Add description
            View desc = ImageUtils.createInfoRow(getContext(), description, 300);
            baseLayout.addView(desc);
        }
    }

    /**
     * Add the button for 'Launching' the event on the details screen
     */
    protected void addLaunchButton(LinearLayout baseLayout) {
        // Show only for status 0 or 1
        if (event.getStatus() <= 1 && event.getStatus() >= 0) {
            View ll = inflater.inflate(LayoutIds.multievent_detail_launch_btn_wrapper, baseLayout, false);
            Button btn = (Button) ll.findViewById(IdResources.multievent_detail_launch_btn);

            // Set data and action
            if (event.getStatus() == 0 && !DebugSettings.getInstance().isShowComingSoon()) {
                btn.setText(StringRes.multievent_coming_soon);
                btn.setEnabled(false);
            } else if (canLaunchEvent()) {
                btn.setText(StringRes.pid_selector_custom_login_button);
                btn.setAllCaps(true);
                btn.setEnabled(true);
                btn.setOnClickListener(new ReloadClickListener(this));
            } else {
                btn.setEnabled(true);
                btn.setOnClickListener(new PasscodeClickListener(this));
            }

            baseLayout.addView(ll);
        }
    }

    /**
     * Add the 'Website' section on the Details screen
     */
    protected void addWebsiteSection(LinearLayout baseLayout) {
        // If there is a web link
        String website = event.getWebsite();
        if (!TextUtils.isEmpty(website)) {
            // Compose the section header
            ImageUtils.ActionLinkBuilder section = ImageUtils.ActionLinkBuilder
                    .create(getContext(), StringRes.multievent_detail_heading_website);
            section.setKeyPrefix("multievent_");
            baseLayout.addView(section.build());

            // Add link row
            ImageUtils.Builder actionView = ImageUtils.Builder
                    .createWithTextRes(getContext(), StringRes.multievent_detail_heading_visitwebsite);
            actionView.setOnClickListener(new OpenLinkClickListener(this, website));
            baseLayout.addView(actionView.build());
        }
    }

    protected void addHeaderImage(LinearLayout baseLayout) {
        // The config flag picks between a thumbnail header with the name inside it and a
        // full-width banner image followed by a separate name line.
        if (getResources().getBoolean(BoolResources.CONFIG_multievent_detail_header_use_thumb)) {
            // Include activity header
            View ll = ImageUtils.createHeaderView(getActivity());
            ImageView thumb = (ImageView) ll.findViewById(IdResources.thumb);
            ImageLoader.ImageRequest thumbRequest = ImageLoader.ImageRequest.create(thumb, event.getThumbUrl());
            thumbRequest.placeholder(ImageUtils.getPlaceholder(getContext(), ImageUtils.PlaceholderType.GENERIC));
            thumbRequest.setAnimated(true);
            thumbRequest.load();

            TextView title = (TextView) ll.findViewById(IdResources.header_name);
            title.setText(event.getName());
            baseLayout.addView(ll);
        } else {
            // Create an ImageViewBanner
            ImageView image = new ImageView(getActivity(), null);
            // Retain content ratio
            image.setAdjustViewBounds(true);

            // Create the placeholder drawable
            ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.create(getContext());
            builder.setResource(DrawableIds.multievent_header);
            Drawable placeholder = builder.build();

            ImageLoader.ImageRequest imageRequest = ImageLoader.ImageRequest.create(image, event.getHeaderImageUrl());
            imageRequest.placeholder(placeholder);
            imageRequest.setAnimated(true);
            imageRequest.load();

            baseLayout.addView(image);

            // A name line is added only when the event has a name: 18sp text with 10dp horizontal
            // padding.
            if (event.getName() != null) {
                AzimovTextView eventName = new AzimovTextView(getActivity());
                eventName.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                eventName.setText(event.getName());
                eventName.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                int padding = AppUtil.dpToPx(10);
                eventName.setPadding(padding,0,padding,0);
                TextStyler.get(getActivity()).apply(eventName, 1);

                baseLayout.addView(eventName);
            }
        }
    }

}
