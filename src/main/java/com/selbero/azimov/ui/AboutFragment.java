/*
 * Builds the About screen as a list of views. setupContent reads a JSON array of section
 * descriptors from AppConfig2 and, for each known type, calls a matching add method that builds a
 * logo image, a description text or a tappable action row and passes it to items; items then
 * becomes the list adapter. If no entry is recognised, or parsing fails before one is, it falls
 * back to logo, default actions and info text. The action rows read the useIcons flag, which
 * setupContent sets first. Their click handlers open urls, compose emails, show the share dialog,
 * open the market page or post the settings route.
 */
package com.selbero.azimov.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.loader.content.Loader;


import app.core.analytics.events.SettingsEvent;
import app.features.FeatureChecker;

import app.strings.AppConfig2;
import app.strings.DeviceInfo;

import app.appinfo.AppInfo;
import app.appinfo.AppInfoProvider;
import app.appinfo.DebugInfoKt;
import app.appinfo.Product;

import com.selbero.azimov.BoolResources;
import com.selbero.azimov.DimenIds;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.dialogs.TellAFriendDialogFragment;
import com.selbero.azimov.gameaction.ActionType;
import com.selbero.azimov.gameaction.GameApi;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.TextUtil;
import com.selbero.azimov.view.AzimovImageView;
import com.selbero.azimov.view.AzimovTextView;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Show the about fragment
 */
public class AboutFragment extends BaseContentFragment {

    /**
     * Use the icons
     */
    boolean useIcons;

    /**
     * Rebuilds the whole list on each call: reads the icon flag, walks the configured sections in
     * array order, applies the fallback when needed, installs the adapter, and only then checks
     * the navigation action. That way the feedback email starts after the list exists.
     */
    @Override
    protected void setupContent() {
        // Build the items
        final c.c.a.a.b_2 items = new c.c.a.a.b_2();
        // See what to show
        useIcons = AppConfig2.aboutSectionsShowLeftImage();

        // Get the JSON string
        String jSonString = AppConfig2.aboutSections(
                "[{\"type\":\"info_image\"}, {\"type\":\"action_list\"}, {\"type\":\"info_text\"}]");

        // Show in the order
        boolean addDefaults = false;

        // Try get a JSON array
        try {
            // See if it is an array
            JSONArray array = new JSONArray(jSonString);
            // The "type" key is required: getString throws JSONException when it is missing, which
            // ends the loop and keeps only the rows built so far.
            for (int i = 0; i < array.length(); i++) {
                // Get the object
                JSONObject obj = array.getJSONObject(i);

                // See what it is
                String type = obj.getString("type");
                // optString gives an empty string when "title" is absent, and each add method
                // treats an empty title as "use the default string resource".
                String title = obj.optString("title");
                // Known types set addDefaults after the switch. For example, [{"type":"foo"}]
                // reaches default, skips that step and leaves addDefaults false, so the fallback
                // list is built.
                switch (type) {
                    case "info_image":
                        addLogoItem(items);
                        break;
                    case "info_text":
                        addInfoText(items);
                        break;
                    case "ratethisapp":
                        addRateItem(items, title);
                        break;
                    case "tellafriend":
                        addTellAFriendItem(items, title);
                        break;
                    case "poweredby":
                        addPoweredByItem(items, title);
                        break;
                    case "contact_data_protection_officer_url":
                        addDataProtectionUrlItem(items, title);
                        break;
                    case "contact_data_protection_officer_email":
                        addDataProtectionEmailItem(items, title);
                        break;
                    case "view_terms_of_service":
                        addTermsOfServiceItem(items, title);
                        break;
                    case "sendfeedback":
                        addSendFeedbackItem(items, title);
                        break;
                    case "settings":
                        addSettingsItem(items, title);
                        break;
                    case "action_list":
                        // Inserts the configured default rows at this point, so their place
                        // relative to other sections follows the array order.
                        addDefaultItems(items);
                        break;
                    case "custom":
                    // Both types share one handling with key fallbacks: text comes from "text"
                    // then "title", the link from "url", "link_url" then "link", and the icon from
                    // "icon_url" then "picture_url". For example,
                    // {"type":"url","title":"Home","link":"x"} gives text "Home" and link "x".
                    case "url":
                        // It can be a custom type or a url

                        // Try get text
                        String text = obj.optString("text");
                        if (TextUtils.isEmpty(text)) {
                            // Get the title
                            text = obj.optString("title");
                        }

                        // Get the link_url
                        String link_url = obj.optString("url");
                        if (TextUtils.isEmpty(link_url)) {
                            link_url = obj.optString("link_url");
                        }
                        // Get the link url
                        if (TextUtils.isEmpty(link_url)) {
                            link_url = obj.optString("link");
                        }

                        // Get the icon url
                        String icon_url = obj.optString("icon_url");
                        if (TextUtils.isEmpty(icon_url)) {
                            icon_url = obj.optString("picture_url");
                        }

                        // Add the website item
                        addWebsiteItem(items, text, link_url, icon_url);
                        break;
                    // continue skips the addDefaults assignment, so unrecognised entries never
                    // suppress the fallback.
                    default:
                        // invalid
                        continue;
                }

                // We added a valid item
                addDefaults = true;
            }
        } catch (JSONException ex) {
            // Log the parse error
            Logger.log("About_Fragment", ex.getMessage());
        }

        // The fallback gives the same rows as the built-in default JSON string: logo, default
        // actions, then info text.
        if (!addDefaults) {
            // Add logo
            addLogoItem(items);
            // Add the defaults
            addDefaultItems(items);
            // Add the info text
            addInfoText(items);
        }


        // Update the list adapter
        setListAdapter(items);

        // See if we want to jump further
        Nav nav = getNavigation();
        // A nav action of "send_feedback" starts the feedback email as soon as the list is built,
        // on every call to setupContent.
        if (nav != null && TextUtils.equals(nav.getAction(), "send_feedback")) {
            // Send the feedback
            sendFeedbackEmail(getContext());
        }
    }


    /**
     * Add the logo to the list view
     *
     * @param items
     */
    protected void addLogoItem(c.c.a.a.b_2 items) {
        // Full-width image whose height wraps. CENTER_INSIDE with adjustViewBounds keeps the
        // logo's aspect ratio and never scales it past the view. Protected so subclasses can
        // replace the header.
        AzimovImageView imageView = new AzimovImageView(getActivity());
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.create(getActivity());
        builder.setResId(DrawableIds.info_res_info_logo);
        imageView.setImageDrawable(builder.build());
        imageView.setAdjustViewBounds(true);
        items.a(imageView);
    }

    /**
     * Builds the text as getDescription() followed by an optional id line, and adds a view only
     * when the result is non-empty. If the id lookup throws NullPointerException, the hosting
     * activity is finished.
     */
    private void addInfoText(c.c.a.a.b_2 items) {
        // Init
        String description = "";

        // See if we want the uid
        if (getResources().getBoolean(BoolResources.info_show_uuid)) {
            try {
                // Get the trimmed id
                UUID deviceUuid = UUID.fromString(AppUtil.getUniqueId(getActivity()));
                // Shows a shorter number instead of the full id: the absolute value of the UUID's
                // upper 64 bits. For example, upper bits of -5 display as 5.
                long trimmedUuid = Math.abs(deviceUuid.getMostSignificantBits());
                // Add it to the description
                description += "\n\n";
                description += getString(StringRes.x_uuid, new Object[]{String.valueOf(trimmedUuid)});
            } catch (NullPointerException npe) {
                // Close
                getActivity().finish();
            }
        }

        // Prepend the description
        String stringValue = getDescription();
        // With a null description the text is only the id part, which then begins with the two
        // line breaks.
        if (stringValue != null) {
            // Add to the text
            description = stringValue + description;
        }

        // Add the text view
        if (!TextUtils.isEmpty(description)) {
            // Create the info view and add it
            TextView v = new AzimovTextView(getActivity());
            ImageUtils.applyText(description, v);
            ResourceUtils2.DimenBuilder builder = ResourceUtils2.DimenBuilder.create(getActivity());
            builder.setResId(DimenIds.line_space_extra_description);
            v.setLineSpacing(builder.build(), 1f);
            // Ten dp converted to whole pixels and applied on all four sides.
            final int p = AppUtil.dpToPxRounded(10);
            v.setPadding(p, p, p, p);
            items.a(v);
        }
    }

    /**
     * Overridable hook for the text shown before the optional id line. Returning null leaves only
     * the id part.
     */
    protected String getDescription() {
        return DeviceInfo.aboutDescription();
    }

    /**
     * Adds rows in a fixed order: settings, rate, tell a friend, feedback, powered by. Each one
     * has its own config flag and gets a null title, so every row uses its default string.
     */
    private void addDefaultItems(c.c.a.a.b_2 items) {
        // Add settings
        if (AppConfig2.aboutDisplayAppSettings()) {
            addSettingsItem(items, null);
        }
        // Add the rate this app
        if (AppConfig2.aboutDisplayRateThisApp()) {
            addRateItem(items, null);
        }
        // Add tell a friend
        if (AppConfig2.aboutDisplayTellAFriend()) {
            addTellAFriendItem(items, null);
        }
        // Add the send feedback action
        if (AppConfig2.aboutDisplaySendFeedback()) {
            addSendFeedbackItem(items, null);
        }
        // Add power
        if (AppConfig2.aboutDisplayPoweredBy()) {
            addPoweredByItem(items, null);
        }
        // Feature checker
        FeatureChecker featureChecker = new FeatureChecker();
        // add the terms of service
        if (featureChecker.isEnabled()) {
            // The terms of service row and the data protection email row are added together, and
            // only when the feature checker reports the feature as enabled.
            addTermsOfServiceItem(items, null);
            addDataProtectionEmailItem(items, null);
        }
    }

    /**
     * Row that opens the powered-by website on tap, labelled with the given title or the default
     * string.
     */
    private void addPoweredByItem(c.c.a.a.b_2 items, String title) {
        // Get the string
        if (TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.powered_by_company);
        }

        // Create the text
        ImageUtils.Builder builder = ImageUtils.Builder.create(getActivity(), title);
        if (useIcons) {
            builder.setIcon(DrawableIds.ic_social_eventbase);
        }
        builder.setOnClickListener(view -> AboutFragment.this.openPoweredByWebsite());
        items.a(builder.build());
    }

    /**
     * Does nothing while offline or when the website string is empty.
     */
    private void openPoweredByWebsite() {
        // Only when we are online
        if (NetworkUtils.isNetworkAvailable()) {
            String website = getString(StringRes.powered_by_website);
            if (!TextUtils.isEmpty(website)) {
                // Open the url
                AppUtil.openUrl(getActivity(), website);
            }
        }
    }

    /**
     * Row that opens the terms of service url; the url is read from resources only at tap time.
     */
    private void addTermsOfServiceItem(c.c.a.a.b_2 items, String title) {
        // Get the title
        if (TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.view_terms_of_service_title);
        }

        // Create the text
        ImageUtils.Builder builder = ImageUtils.Builder.create(getActivity(), title);
        if (useIcons) {
            builder.setIcon(DrawableIds.ic_view_terms_of_service);
        }
        builder.setOnClickListener(view -> openMoreInfoUrl(getActivity()));
        items.a(builder.build());
    }

    /**
     * Reads the url through the given context but opens it with the fragment's activity; an empty
     * resource value does nothing.
     */
    private void openMoreInfoUrl(Context context) {
        // Get the terms of service info url
        String termsOfServiceUri = context.getString(com.selbero.azimov.StringRes.terms_of_service_more_info_uri);
        // Ok?
        if (!TextUtils.isEmpty(termsOfServiceUri)) {
            // Open the url
            AppUtil.openUrl(getActivity(), termsOfServiceUri);
        }
    }

    /**
     * Shares its default title and icon with the url variant below; only the click action differs,
     * here composing an email.
     */
    private void addDataProtectionEmailItem(c.c.a.a.b_2 items, String title) {
        // See if we have a title
        if (TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.SEMANTICS_privacy_contact_data_protection_officer);
        }
        // Create the text
        ImageUtils.Builder builder = ImageUtils.Builder.create(getActivity(), title);
        if (useIcons) {
            builder.setIcon(DrawableIds.ic_contact_data_protection_officer);
        }
        builder.setOnClickListener(view -> sendDataProtectionEmail(getActivity()));
        items.a(builder.build());
    }

    /**
     * Same title and icon as the email variant, but the click opens the data protection url.
     */
    private void addDataProtectionUrlItem(c.c.a.a.b_2 items, String title) {
        // See if we have a title
        if (TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.SEMANTICS_privacy_contact_data_protection_officer);
        }
        // Create the text
        ImageUtils.Builder builder = ImageUtils.Builder.create(getActivity(), title);
        if (useIcons) {
            builder.setIcon(DrawableIds.ic_contact_data_protection_officer);
        }
        builder.setOnClickListener(view -> openDataProtectionUrl(getActivity()));
        items.a(builder.build());
    }

    /**
     * Even when configured, no row is added unless SettingsFragment reports at least one settings
     * section. A tap posts the "/settings" navigation.
     */
    private void addSettingsItem(c.c.a.a.b_2 items, String title) {
        // See if we have a title
        if (TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.app_preferences);
        }
        // Only when the fragments is able
        if (SettingsFragment.hasAnySettingsSection(getContext())) {
            // Create the text
            ImageUtils.Builder builder = ImageUtils.Builder.create(getActivity(), title);
            if (useIcons) {
                builder.setIcon(DrawableIds.ic_social_settings);
            }
            // Open the settings screen
            builder.setOnClickListener(view -> ReplaceInfoUtil.post(new Nav("/settings")));
            items.a(builder.build());
        }
    }

    /**
     * Decides the icon by reading the config flag again instead of the useIcons field.
     */
    private void addRateItem(c.c.a.a.b_2 items, String title) {
        // See if we have a title
        if (TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.rate_this_app);
        }
        // Whether to show the icon
        boolean isTabletDeviceOrMobile = AppConfig2.aboutSectionsShowLeftImage();
        // Create the text
        ImageUtils.Builder builder = ImageUtils.Builder.create(getActivity(), title);
        if (isTabletDeviceOrMobile) {
            builder.setIcon(DrawableIds.ic_social_rate);
        }
        builder.setOnClickListener(view -> AboutFragment.this.rateApp(getActivity()));
        items.a(builder.build());
    }

    /**
     * Tapping shows the share dialog, so the hosting activity must be a FragmentActivity.
     */
    private void addTellAFriendItem(c.c.a.a.b_2 items, String title) {
        // See if we have a title
        if (TextUtils.isEmpty(title)) {
            title = getContext().getString(StringRes.tell_a_friend);
        }
        // Create the text
        ImageUtils.Builder builder = ImageUtils.Builder.create(getActivity(), title);
        if (useIcons) {
            builder.setIcon(DrawableIds.ic_social_tellafriend);
        }
        builder.setOnClickListener(view -> showShareDialog(getActivity()));
        items.a(builder.build());
    }

    /**
     * Tapping composes the feedback email with the fragment's activity as the context.
     */
    private void addSendFeedbackItem(c.c.a.a.b_2 items, String title) {
        if (TextUtils.isEmpty(title)) {
            // Get the feed back title
            title = getContext().getString(StringRes.send_feedback);
        }

        // Add now
        ImageUtils.Builder builder = ImageUtils.Builder.create(getActivity(), title);
        if (useIcons) {
            builder.setIcon(DrawableIds.ic_social_feedback);
        }
        builder.setOnClickListener(view -> sendFeedbackEmail((Context) getActivity()));
        items.a(builder.build());
    }

    /**
     * Sets the remote icon url together with the fallback website drawable, whatever useIcons
     * says. The network and an empty link are checked only at tap time, so a row without a link
     * does nothing when tapped.
     */
    protected void addWebsiteItem(c.c.a.a.b_2 items, String title, String link, String icon_url) {
        // Create the text
        ImageUtils.Builder builder = ImageUtils.Builder.create(getActivity(), title);
        builder.setIconUrl(icon_url);
        builder.setIcon(DrawableIds.ic_social_website);
        builder.setOnClickListener(view -> {
            if (NetworkUtils.isNetworkAvailable() && !TextUtils.isEmpty(link)) {
                AppUtil.UrlOpener.create(getActivity(), link).open();
            }
        });
        items.a(builder.build());
    }

    /**
     * Opens the data protection url resource when it is non-empty; otherwise does nothing.
     */
    private void openDataProtectionUrl(Context context) {
        // Get the data protection url
        String termsOfServiceUri =
                context.getString(StringRes.terms_of_service_contact_data_protection_officer_uri);
        // Ok?
        if (!TextUtils.isEmpty(termsOfServiceUri)) {
            // Open the url
            AppUtil.openUrl(getActivity(), termsOfServiceUri);
        }
    }

    /**
     * Static, so it works from any context. Takes an AppInfo snapshot once and uses its event code
     * in both the subject ("re: " plus the code) and the footer. The footer also lists the device
     * id, environment and app code, and is passed through TextUtil.format.
     */
    public static void sendDataProtectionEmail(Context context) {
        AppInfo ai =
                 Product.getInstance().getComponent(AppInfoProvider.class).snapshot();
        // Get the parameters
        String email =
                context.getString(StringRes.terms_of_service_contact_data_protection_officer_email);
        String subject = "re: " + ai.getEventCode();
        String chooserTitle =
                context.getString(StringRes.SEMANTICS_privacy_contact_data_protection_officer);
        final String body = TextUtil
                .format("\n\n\n----\nDevice Id: " + ai.getDeviceId() + "\nCluster Group: "
                        + ai.getEnvironment() + "\nApp Code: " + ai.getAppCode()
                        + "\nEvent Code: " + ai.getEventCode());
        AppUtil.sendEmail(context, new String[]{email}, subject, body,
                     null, chooserTitle);
    }

    /**
     * Formats the body and subject templates, then appends the debug info after formatting so that
     * part is not passed through TextUtil.format. It logs the analytics event before starting the
     * email and tracks the game action after it.
     */
    public static void sendFeedbackEmail(final Context context) {
        // Get the body and the subject
        String body = TextUtil.format(DeviceInfo.feedbackBody());
        String subject = TextUtil.format(DeviceInfo.feedbackSubject());
        AppInfo ai =
                 Product.getInstance().getComponent(AppInfoProvider.class).snapshot();
        body += DebugInfoKt.buildDebugInfo(ai);

        // Send the analytics post
        SettingsEvent ate =
                new SettingsEvent("About This App", "Send Feedback", "");
        Product.getInstance().getAnalytics().logEvent(ate);

        // Get the email address
        String feedBackEmail = DeviceInfo.feedbackEmail();

        // Email
        AppUtil.sendEmail(context, new String[] {feedBackEmail}, subject, body,
                null, context.getString(StringRes.send_feedback));

        // Notify analytics
        GameApi.getInstance().track(ActionType.ABOUT_SEND_FEEDBACK);
    }

    /**
     * The activity must be a FragmentActivity or the cast throws ClassCastException; the dialog is
     * shown with an empty tag.
     */
    public static void showShareDialog(Activity activity) {
        new TellAFriendDialogFragment().show(((FragmentActivity) activity).getSupportFragmentManager(), "");
    }

    /**
     * While offline nothing happens at all, including no analytics. When online it logs the event,
     * opens the market page with the title plus "...", then tracks the rate action.
     */
    public static void rateApp(Activity activity) {
        // Only when we are online
        if (NetworkUtils.isNetworkAvailable()) {
            // Log analytics
            SettingsEvent ate = new SettingsEvent("About This App", "Rate this App", "");
            Product.getInstance().getAnalytics().logEvent(ate);

            // Open the market page
            final String title = activity.getString(StringRes.rate_this_app);
            AppUtil.openMarketPage(activity, title + "...");

            // Notify analytics
            GameApi.getInstance().track(ActionType.ABOUT_RATE);
        }
    }

    /**
     * Returns null, so no cursor loader is created here; the list is built in setupContent.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        return null;
    }

    /**
     * Nothing to apply; no loader is created by this fragment.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
    }

    /**
     * Nothing to release, since no loader is created.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }
}
