/*
 * Builds the settings screen in code from app config and component capabilities. Static predicates
 * decide which of three sections (attendee, notifications, analytics) and which toggles exist.
 * onCreateView creates a view only for each enabled feature and leaves the rest null.
 * onViewCreated then binds titles, states and listeners through ToggleItemBuilder, and each add
 * method skips a null view. The push-location and beacon toggles share one location permission
 * requester with request codes 1 and 2, which onRequestPermissionsResult maps back to their
 * toggles.
 */
package com.selbero.azimov.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.analytics.AnalyticsComponent;
import app.analytics.usecase.Toggleable;
import app.beacon.BeaconComponent;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;
import app.appinfo.Product;
import app.roles.store.SyncManager;
import app.push.PushAppComponent;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.analytics.LinkedInFragment;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.Dispatcher;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.AttendeeMessagingApi;
import com.selbero.azimov.services.RestrictionChecker;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.LogoutNavigator;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.view.AzimovButton;
import com.selbero.azimov.view.SettingsItemView;
import com.selbero.azimov.view.SettingsSectionView;

public class SettingsFragment extends BaseNavFragment {
    private static boolean hasTrackingFeature() {
        return AppConfig2.settingsShowAnalyticsOptin();
    }

    private static boolean hasAnalyticsFeature() {
        return AppConfig2.settingsShowAnalyticsTrackUserId();
    }

    /**
     * True only when the attendee opt-in setting is on and the attendee_list restriction applies.
     */
    private static Boolean hasAttendeeList() {
        return AppConfig2.settingsShowAttendeeOptin() &&
                RestrictionChecker.getInstance().isRestricted(RestrictionChecker.Restriction.attendee_list);
    }

    /**
     * Requires the direct message opt-in setting and instant messaging being enabled for this
     * context.
     */
    private static Boolean hasCalendarReadAccess(Context context) {
        return AppConfig2.settingsShowDirectMessageOptin() &&
                AttendeeMessagingApi.getInstance().isInstantMessagingEnabled(context);
    }

    /**
     * Requires the email opt-in setting and email messaging being enabled for this context.
     */
    private static Boolean hasCalendarWriteAccess(Context context) {
        return AppConfig2.settingsShowEmailOptin() &&
                AttendeeMessagingApi.isEmailMessagingEnabled(context);
    }

    /**
     * The attendee header appears whenever any one of its three toggles will.
     */
    private boolean hasCalendarSection() {
        return hasAttendeeList() ||
                hasCalendarReadAccess(getContext()) ||
                hasCalendarWriteAccess(getContext());
    }

    /**
     * Requires the push opt-in config switch and the push component reporting opt-in capability.
     */
    private static boolean hasProfileFeature() {
        return AppConfig2.settingsShowPushOptin() &&
                (Product.getInstance().getComponent(PushAppComponent.class).getCapabilities().hasPushOptIn());
    }

    private static boolean hasNotificationFeature() {
        return AppConfig2.settingsShowPushLocation() &&
                (Product.getInstance().getComponent(PushAppComponent.class).getCapabilities().hasLocationPush());
    }

    /**
     * Requires both the config switch and a beacon manager that reports support.
     */
    private static boolean hasBluetoothFeature() {
        return AppConfig2.settingsShowIbeacon() &&
                (Product.getInstance().getComponent(BeaconComponent.class).getBeaconManager().isSupported());
    }

    private boolean hasPrivacySection() {
        return hasProfileFeature() || hasBluetoothFeature() || hasNotificationFeature();
    }

    private boolean hasTrackingSection() {
        return hasTrackingFeature() || hasAnalyticsFeature();
    }

    /**
     * Static, so callers holding only a Context can check whether a settings screen would show any
     * toggle at all. It ORs the same eight predicates used to build the views.
     */
    public static boolean hasAnySettingsSection(Context context) {
        return hasAttendeeList() ||
                hasCalendarReadAccess(context) ||
                hasCalendarWriteAccess(context) ||
                hasProfileFeature() ||
                hasTrackingFeature() ||
                hasAnalyticsFeature() ||
                hasNotificationFeature() ||
                hasBluetoothFeature();
    }

    /**
     * Each toggle field stays null when its feature predicate is false in onCreateView, and the
     * matching add method checks for that before binding.
     */
    private SettingsItemView attendeeToggle;
    private SettingsItemView calendarReadToggle;
    private SettingsItemView calendarWriteToggle;
    private SettingsItemView profileToggle;
    private SettingsItemView trackingToggle;
    private SettingsItemView bluetoothToggle;
    private SettingsItemView analyticsToggle;
    private SettingsItemView pushToggle;
    /**
     * Null unless the attendee database exists and logout is enabled in config.
     */
    Button logoutButton;

    private AnalyticsComponent preferences;
    private PushAppComponent pushSettings;
    private BeaconComponent bluetoothManager;

    /**
     * Shared by the beacon and location-push toggles. Both check isGranted before enabling and
     * request the permission through it otherwise.
     */
    private PermissionRequester locationPermission =
            new PermissionRequester("android.permission.ACCESS_FINE_LOCATION");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Product product = Product.getInstance();
        // Cached here so the toggle listeners bound in onViewCreated and setAnalyticsEnabled can
        // use them.
        preferences = product.getComponent(AnalyticsComponent.class);
        pushSettings = product.getComponent(PushAppComponent.class);
        bluetoothManager = product.getComponent(BeaconComponent.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // build a scroll view programmatically to hold the sections
        final Context context = getActivity();
        final ScrollView scrollView = new ScrollView(context);
        // Adds 8 dp of padding at the top and bottom, converted to pixels for this device.
        final int spacing = AppUtil.dpToPx(8);
        scrollView.setPadding(0, spacing, 0, spacing);

        // create container
        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        // Views are appended in display order: the attendee header and its three toggles, then the
        // notification header with the profile, beacon and push-location toggles, then the
        // analytics header with its two toggles, then logout.
        scrollView.addView(containerLayout);

        final LinearLayout.LayoutParams sectionLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // add attendee views, if required
        if (hasCalendarSection()) {
            SettingsSectionView section = new SettingsSectionView(getActivity());
            section.setTitle(SemanticStrings.settingsAttendeeSectionTitle());
            section.setSubtitle(SemanticStrings.settingsAttendeeSectionSubtitle());
            containerLayout.addView(section, sectionLayoutParams);
        }
        if (hasAttendeeList()) {
            attendeeToggle = new SettingsItemView(getActivity());
            containerLayout.addView(attendeeToggle, itemLayoutParams);
        }
        if (hasCalendarReadAccess(getContext())) {
            calendarReadToggle = new SettingsItemView(getActivity());
            containerLayout.addView(calendarReadToggle, itemLayoutParams);
        }
        if (hasCalendarWriteAccess(getContext())) {
            calendarWriteToggle = new SettingsItemView(getActivity());
            containerLayout.addView(calendarWriteToggle, itemLayoutParams);
        }
        // add notification section for push, beacons, location
        if (hasPrivacySection()) {
            SettingsSectionView section = new SettingsSectionView(getActivity());
            section.setTitle(SemanticStrings.settingsNotificationSectionTitle());
            section.setSubtitle(SemanticStrings.settingsNotificationSectionSubtitle());
            containerLayout.addView(section, sectionLayoutParams);
        }
        // profile toggle
        if (hasProfileFeature()) {
            profileToggle = new SettingsItemView(getActivity());
            containerLayout.addView(profileToggle, itemLayoutParams);
        }
        if (hasBluetoothFeature()) {
            bluetoothToggle = new SettingsItemView(getActivity());
            containerLayout.addView(bluetoothToggle, itemLayoutParams);
        }
        if (hasNotificationFeature()) {
            pushToggle = new SettingsItemView(getActivity());
            containerLayout.addView(pushToggle, itemLayoutParams);
        }

        // add analytics section, if required
        if (hasTrackingSection()) {
            SettingsSectionView section = new SettingsSectionView(getActivity());
            section.setTitle(SemanticStrings.settingsAnalyticsSectionTitle());
            containerLayout.addView(section, sectionLayoutParams);
        }
        if (hasTrackingFeature()) {
            trackingToggle = new SettingsItemView(getActivity());
            containerLayout.addView(trackingToggle, itemLayoutParams);
        }
        if (hasAnalyticsFeature()) {
            analyticsToggle = new SettingsItemView(getActivity());
            containerLayout.addView(analyticsToggle, itemLayoutParams);
        }
        // add logout button, if required
        final AttendeeSync attendeeApi = AttendeeSync.getInstance();
        if (attendeeApi.hasDb() && AppConfig2.settingsShowLogout()) {
            logoutButton = new AzimovButton(getActivity());
            logoutButton.getViewTreeObserver().addOnGlobalLayoutListener(
                    new LayoutMarginListener(SettingsFragment.this));
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // These LinearLayout params are what setupLogoutButton later casts back to when it
            // sets the top margin.
            containerLayout.addView(logoutButton, lp);
        }
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding runs here, after onCreateView has created the views, and each add method returns
        // early for a toggle that was not created.
        super.onViewCreated(view, savedInstanceState);

        // add content
        addAttendeeToggle();
        addCalendarReadToggle();
        addCalendarWriteToggle();
        addProfileToggle();
        addTrackingToggle();
        addAnalyticsToggle();
        addPushToggle();
        addBluetoothToggle();
        setupLogoutButton();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 2 comes from the beacon toggle and code 1 from the push-location toggle. On a grant
        // the matching toggle is set checked again; otherwise a denial message is shown and the
        // toggle stays off.
        if (requestCode == 2) {
            if (locationPermission.isGranted(grantResults)) {
                bluetoothToggle.setChecked(true);
            } else {
                locationPermission.showDeniedMessage(getActivity());
            }
        } else if (requestCode == 1) {
            if (locationPermission.isGranted(grantResults)) {
                pushToggle.setChecked(true);
            } else {
                locationPermission.showDeniedMessage(getActivity());
            }
        }
    }

    private void setAnalyticsEnabled(boolean active) {
        // Read before writing, so the tracked event carries the previous state alongside the new
        // choice.
        boolean isActive = preferences.getPreferences().isEnabled();

        final PrivacySettingUpdateEvent updateEvent =
                new PrivacySettingUpdateEvent(isActive, active);
        preferences.getStore().track(updateEvent, InstanceMapper.INSTANCE);

        // take opposite of user choice
        preferences.getPreferences().setEnabled(!active);
        // After the flag changes, the user store receives a snapshot of the current sync state.
        preferences.getUserStore().onSnapshot(Product.getInstance().getComponent(SyncManager.class).getCurrent());
    }

    /**
     * Shows a non-cancelable progress dialog, then shows or hides the attendee profile through
     * AttendeeSync. The listener runs r on the main thread and posts a data-changed event whether
     * or not the call succeeded.
     */
    public static void confirmToggle(final boolean toggleOn, final Runnable r) {
        final androidx.fragment.app.DialogFragment dialog = LinkedInFragment.showLoadingDialog(toggleOn ?
                SemanticStrings.settingsAttendeeOptin() :
                SemanticStrings.settingsAttendeeOptout(), 0);
        dialog.setCancelable(false);
        final BooleanListener listener = success -> {
            // Only an explicit true result writes the preference; null or false leaves it
            // unchanged. Example: toggleOn true with success stores an opt-out of false.
            if (success != null && success) {
                // attendee opt in flag is flipped from SyncPrefs here
                SyncPrefs.setAttendeeListOptOut(!toggleOn);
            }
            // force close dialog
            AppUtil.runOnMainThread(() -> {
                if (dialog.getChildFragmentManager() != null) {
                    dialog.dismissAllowingStateLoss();
                }
                r.run();
            });
            // Posted from whatever thread invoked the listener, not inside the main-thread block.
            EventBus.getBus().post(new AttendeeSync.DataChangedEvent());
        };

        final Dispatcher dispatcher = Product.getInstance().createOptionalHelper();
        final Runnable toggle = () -> {
            AttendeeSync attendeeApi = AttendeeSync.getInstance();
            if (toggleOn) {
                attendeeApi.showProfile(listener);
            } else {
                attendeeApi.hideProfile(Controller.getContext(), listener);
            }
        };
        // Without a product dispatcher the profile call runs at once. Otherwise the dispatcher
        // receives the direction and the runnable.
        if (dispatcher == null) {
            toggle.run();
        } else {
            // delegate service to product
            dispatcher.dispatch(toggleOn, toggle);
        }
    }

    /**
     * Collects display values and listeners, then applies them all to one SettingsItemView in
     * bind. The setters only store values and return this for chaining.
     */
    private static class ToggleItemBuilder {
        private String subtitle = null;
        private String title = null;
        private boolean checked = false;
        /**
         * Enabled by default. A disabled item is bound as unchecked regardless of the checked
         * value.
         */
        private boolean enabled = true;
        private CompoundButton.OnCheckedChangeListener checkedListener = null;
        private View.OnClickListener clickListener = null;
        private final SettingsItemView view;

        ToggleItemBuilder(SettingsItemView view) {
            this.view = view;
        }

        public ToggleItemBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public ToggleItemBuilder setTitle3(String title) {
            this.title = title;
            return this;
        }

        public ToggleItemBuilder setChecked2(boolean checked) {
            this.checked = checked;
            return this;
        }

        public ToggleItemBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ToggleItemBuilder setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedListener) {
            this.checkedListener = checkedListener;
            return this;
        }

        public ToggleItemBuilder setOnClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public void bind() {
            view.setTitle(title);
            view.setSubtitle(subtitle);
            view.setEnabled(enabled);
            // Example: setChecked2(true) with setEnabled(false) yields an unchecked view.
            view.setChecked(enabled && checked);
            // The checked state is applied before the listener is attached, and listeners never
            // set are passed as null.
            view.setOnCheckedChangeListener(checkedListener);
            view.setOnClickListener(clickListener);
        }
    }

    private void addAttendeeToggle() {
        if (attendeeToggle == null) {
            return;
        }

        ToggleItemBuilder builder = new ToggleItemBuilder(attendeeToggle);
        builder.setTitle3(SemanticStrings.settingsAttendeeOptin());
        builder.setSubtitle(SemanticStrings.settingsAttendeeOptinSubtitle());
        // Checked means the user is not a guest.
        builder.setChecked2(!AttendeeSync.getInstance().isGuest());
        // After the confirmed change, the two messaging toggles are rebound so their enabled state
        // follows the new guest status.
        builder.setOnCheckedChangeListener((view, isChecked) -> SettingsFragment.confirmToggle(isChecked, () -> {
            addCalendarReadToggle();
            addCalendarWriteToggle();
        }));
        builder.bind();
    }

    private void addCalendarReadToggle() {
        if (calendarReadToggle == null) {
            return;
        }

        final String optIn = SemanticStrings.settingsDirectMessageOptin();
        ToggleItemBuilder builder = new ToggleItemBuilder(calendarReadToggle);
        builder.setTitle3(optIn);
        builder.setSubtitle(SemanticStrings.settingsDirectMessageOptinSubtitle());
        // Guests get a disabled, unchecked item with no click listener.
        if (AttendeeSync.getInstance().isGuest()) {
            builder.setEnabled(false);
        } else {
            builder.setChecked2(AttendeeMessagingApi.isInstantAllowed());
            builder.setOnClickListener(view -> {
                final boolean current = ((SettingsItemView) view).isChecked();
                // An unchecked view picks the opt-out text, and a checked one the opt-in title.
                final String progress = !current ? SemanticStrings.settingsDirectMessageOptout() : optIn;
                final androidx.fragment.app.DialogFragment dialog = LinkedInFragment.showLoadingDialog(progress, 0);
                // current is the value sent to setInstantAllowed, and the reply is handled through
                // runWhenUiReady on this fragment.
                AttendeeMessagingApi.getInstance().setInstantAllowed(current, result -> AppUtil.runWhenUiReady(SettingsFragment.this, () -> {
                    // A null result counts as a failure, the same as false, and puts the view back
                    // to the opposite of current.
                    if (result == null || !result) {
                        FeedbackFactory.createToast().setMessageRes(StringRes.generic_error_msg).show();
                        // toggle back
                        ((SettingsItemView) view).setChecked(!current);
                    }
                    // The dialog is dismissed on both success and failure.
                    dialog.dismissAllowingStateLoss();
                }));
            });
        }

        builder.bind();
    }

    private void addCalendarWriteToggle() {
        if (calendarWriteToggle == null) {
            return;
        }

        final String optIn = SemanticStrings.settingsEmailOptin();
        ToggleItemBuilder builder = new ToggleItemBuilder(calendarWriteToggle);
        builder.setTitle3(optIn);
        builder.setSubtitle(SemanticStrings.settingsEmailOptinSubtitle());
        if (AttendeeSync.getInstance().isGuest()) {
            builder.setEnabled(false);
        } else {
            // Follows the same flow as the direct message toggle, but for the email setting.
            builder.setChecked2(AttendeeMessagingApi.isEmailAllowed(getContext()));
            builder.setOnClickListener(view -> {
                final boolean current = ((SettingsItemView) view).isChecked();
                final String progress = !current ? SemanticStrings.settingsEmailOptout() : optIn;
                final androidx.fragment.app.DialogFragment dialog = LinkedInFragment.showLoadingDialog(progress, 0);
                AttendeeMessagingApi.getInstance().setEmailAllowed(current, result -> AppUtil.runWhenUiReady(SettingsFragment.this, () -> {
                    if (result == null || !result) {
                        FeedbackFactory.createToast().setMessageRes(StringRes.generic_error_msg).show();
                        // toggle back
                        ((SettingsItemView) view).setChecked(!current);
                    }
                    dialog.dismissAllowingStateLoss();
                }));
            });
        }

        builder.bind();
    }

    private void addProfileToggle() {
        if (profileToggle == null) {
            return;
        }

        ToggleItemBuilder builder = new ToggleItemBuilder(profileToggle);
        builder.setTitle3(SemanticStrings.settingsPushOptin());
        builder.setSubtitle(SemanticStrings.settingsPushOptinSubtitle());
        // Reads and writes the push opt-in directly on each change, with no confirmation or
        // progress dialog.
        builder.setChecked2(Product.getInstance().getComponent(PushAppComponent.class).getOptInSettings().isPushEnabled());
        builder.setOnCheckedChangeListener((view, isChecked) ->
                Product.getInstance().getComponent(PushAppComponent.class).getOptInSettings().setPushEnabled(isChecked));
        builder.bind();
    }

    private void addTrackingToggle() {
        if (trackingToggle == null) {
            return;
        }

        ToggleItemBuilder builder = new ToggleItemBuilder(trackingToggle);
        builder.setTitle3(SemanticStrings.settingsAnalyticsOptinTitle());
        builder.setChecked2(preferences.getPreferences().isEnabled());
        // Maps the checked state straight to enable or disable on the analytics preferences.
        builder.setOnCheckedChangeListener((view, isChecked) -> {
            Toggleable settings = preferences.getPreferences();
            if (isChecked) {
                settings.enable();
            } else {
                settings.disable();
            }
        });
        builder.bind();
    }

    private void addAnalyticsToggle() {
        if (analyticsToggle == null) {
            return;
        }

        ToggleItemBuilder builder = new ToggleItemBuilder(analyticsToggle);
        builder.setTitle3(SemanticStrings.settingsAnalyticsUserTrackingOptinTitle());
        // Shown checked when the preferences report not active. A change goes through
        // setAnalyticsEnabled, which tracks it and stores the inverted flag.
        builder.setChecked2(!preferences.getPreferences().isActive());
        builder.setOnCheckedChangeListener((compoundButton, isChecked) -> setAnalyticsEnabled(isChecked));
        builder.bind();
    }

    private void applyBluetoothSetting(CompoundButton compoundButton, boolean value) {
        // The callback is compoundButton::setChecked, so the toggle ends at whatever state the
        // beacon manager reports back.
        bluetoothManager.getBeaconManager().scanOnce(value, compoundButton::setChecked);
    }

    private void addPushToggle() {
        if (pushToggle == null) {
            return;
        }

        ToggleItemBuilder builder = new ToggleItemBuilder(pushToggle);
        builder.setTitle3(SemanticStrings.settingsPushLocation());
        builder.setSubtitle(SemanticStrings.settingsPushLocationSubtitle());
        // Shown checked only when the permission is granted and location push is on, so a revoked
        // permission displays as off.
        builder.setChecked2(locationPermission.isGranted() && pushSettings.getOptInSettings().isLocationPushEnabled());
        builder.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // when flipped on, ask for permission
            if (isChecked) {
                if (locationPermission.isGranted()) {
                    pushSettings.getOptInSettings().setLocationPushEnabled(true);
                } else {
                    // Unchecked right away; the permission result for code 1 checks it again on a
                    // grant.
                    compoundButton.setChecked(false);
                    locationPermission.requestWithResId(StringRes.error_message_location_require_push,
                            SettingsFragment.this, 1);
                }
            } else {
                pushSettings.getOptInSettings().setLocationPushEnabled(false);
            }
        });
        builder.bind();
    }

    private void addBluetoothToggle() {
        if (bluetoothToggle == null) {
            return;
        }

        ToggleItemBuilder builder = new ToggleItemBuilder(bluetoothToggle);
        builder.setTitle3(SemanticStrings.settingsBeacons());
        builder.setSubtitle(SemanticStrings.settingsBeaconsSubtitle());
        builder.setChecked2(locationPermission.isGranted() && bluetoothManager.getBeaconManager().isEnabled());
        builder.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // when flipped on, ask for permission
            if (isChecked) {
                if (locationPermission.isGranted()) {
                    applyBluetoothSetting(compoundButton, true);
                } else {
                    // Unchecked right away; the permission result for code 2 checks it again on a
                    // grant.
                    compoundButton.setChecked(false);
                    locationPermission.requestWithResId(StringRes.error_message_location_required_bluetooth,
                            SettingsFragment.this, 2);
                }
            } else {
                // Turning beacons off needs no permission.
                applyBluetoothSetting(compoundButton, false);
            }
        });
        builder.bind();
    }

    private void setupLogoutButton() {
        if (logoutButton == null) {
            return;
        }

        ResourceUtils.setBackgroundDrawable(logoutButton,
                androidx.core.content.ContextCompat.getDrawable(getActivity(), DrawableIds.btn_default_secondary_normal));
        // The cast matches the LinearLayout params given in onCreateView. The 8 dp top margin
        // separates the button from the last toggle.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logoutButton.getLayoutParams();
        lp.setMargins(0, AppUtil.dpToPx(8), 0, 0);
        logoutButton.setText(StringRes.logout);
        ResourceUtils2.ThemeColorBuilder themeColorBuilder =
                ResourceUtils2.ThemeColorBuilder.with(getContext());
        themeColorBuilder.color(ColorRes.default_btn_secondary_text_color);
        Integer textColor = themeColorBuilder.build();
        // The text color changes only when the theme builder resolves a color.
        if (textColor != null) {
            logoutButton.setTextColor(textColor.intValue());
        }
        // Logout needs confirmation. OK logs out through AttendeeSync and then navigates with
        // LogoutNavigator; cancel just closes the dialog.
        logoutButton.setOnClickListener(view -> new AlertDialog.Builder(getActivity())
                .setTitle(StringRes.logout)
                .setMessage(StringRes.logout_prompt)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    AttendeeSync.getInstance().logout(getActivity());
                    LogoutNavigator.navigate(getActivity());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create().show());
    }
}
