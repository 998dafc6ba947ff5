/*
 * Drives the profile header at the top of the profile list. The constructor finds the views, sets
 * the default background, reads the avatar and blur flags and applies colours. bindState then
 * chooses between a login prompt and the logged-in header. bindHeader fills the name, subtitle,
 * avatar and optional blurred background from AttendeeSync's external profile. refresh starts a
 * login whose ProfileLoginCallback rebinds the header through ProfileRefreshRunnable. Progress and
 * button visibility changes go through runnables passed to AppUtil.runOnMainThread, and the
 * package-private fields are read by those helper classes.
 */
package com.selbero.azimov.viewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selbero.azimov.Controller;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.model.UserProfile;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;

public class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {

    public static final int LAYOUT_ID = LayoutIds.my_profile_header;

    /**
     * The avatar.
     */
    private RoundedImageView avatarView;

    /**
     * The profile name.
     */
    private TextView titleView;

    /**
     * The subtitle.
     */
    private TextView subtitleView;

    /**
     * The loading progress view.
     */
    View progressView;

    /**
     * The login or activate badge button.
     */
    Button actionButton;

    /**
     * The background image.
     */
    ImageView backgroundView;

    /**
     * The header view.
     */
    View headerView;

    /**
     * The hosting activity.
     */
    androidx.fragment.app.FragmentActivity activity;

    /**
     * The blur radius.
     */
    Integer blurRadius;

    /**
     * The blur color.
     */
    Integer blurColor;

    /**
     * The blur opacity.
     */
    Integer blurAlpha;

    /**
     * True if an avatar should be displayed.
     */
    private boolean showAvatar;

    /**
     * True if the blurred background should be displayed.
     */
    private boolean showBlurredBg;

    /**
     * loadFlags must run before applyStyles, which reads showAvatar and showBlurredBg to hide the
     * avatar and to load the blur settings.
     */
    public ProfileHeaderViewHolder(androidx.fragment.app.FragmentActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.headerView = itemView.findViewById(IdResources.my_profile_header);

        this.actionButton = this.headerView.findViewById(IdResources.my_profile_btn);
        this.progressView = itemView.findViewById(IdResources.pb_loading);

        this.titleView = headerView.findViewById(IdResources.title);
        this.subtitleView = headerView.findViewById(IdResources.subtitle);
        this.avatarView = headerView.findViewById(IdResources.thumb);
        this.backgroundView = this.headerView.findViewById(IdResources.background);

        // This default background stays until BitmapApplyRunnable replaces it with a blurred
        // profile photo.
        final ResourceUtils2.DrawableBuilder bg_builder = ResourceUtils2.DrawableBuilder.from(
                Controller.getContext());
        bg_builder.setResource(DrawableIds.my_profile_bg);
        this.backgroundView.setImageDrawable(bg_builder.build());

        loadFlags();
        applyStyles();
    }

    /**
     * Starts with the action button hidden. Within this method, only showActivateBadge shows it
     * again, when there is no current user and sync is enabled.
     */
    final void bindHeader() {
        final Context context = Controller.getContext();
        this.actionButton.setVisibility(View.GONE);

        updateLoginState(context);

        final AttendeeSync api = AttendeeSync.getInstance();

        /**
         * Get the user's name from the external profile.
         */
        final UserProfile externalProfile = api.getExternalProfile();
        String title = externalProfile.getDisplayName();

        if (TextUtils.isEmpty(title)) {
            title = SemanticStrings.myProfileLoggedInTitle();
        }

        // The subtitle stays null unless a user is logged in, and setTextOrHideEmpty receives that
        // null.
        String subtitle = null;
        final String photoPath = externalProfile.getLocalPhotoPath();
        final String photoUrl = externalProfile.getPhotoUrl();

        // With a current user, the whole header gets a click listener that opens the profile.
        if (api.getCurrentUser() != null) {
            subtitle = SemanticStrings.myProfileViewWebprofile();
            this.headerView.setOnClickListener(new ProfileClickListener(this, api));
        } else {
            showActivateBadge(context);
        }

        // The blurred background is built only from the photo URL, never from the local path, and
        // only under the same flag that made applyStyles load the blur settings.
        if (showBlurredBg && AppUtil.isNotEmpty(photoUrl)) {
            final String url = photoUrl;
            ImageLoader.BitmapRequest request = ImageLoader.BitmapRequest.create(url,
                    new ProfileImageCallback(this, context, url));
            request.start();
        }

        titleView.setText(title);
        ImageUtils.setTextOrHideEmpty(subtitleView, subtitle);

        if (showAvatar) {
            ResourceUtils2.DrawableBuilder drawableBuilder = ResourceUtils2.DrawableBuilder.from(
                    context);
            drawableBuilder.setResource(DrawableIds.profile_placeholder);
            Drawable placeholder = drawableBuilder.build();

            // Prefer the local photo path over the photo URL
            String uri = !TextUtils.isEmpty(photoPath) ? photoPath : photoUrl;

            ImageLoader.ImageRequest request = ImageLoader.ImageRequest.create(this.avatarView,
                    uri);
            request.setPlaceholder(placeholder);
            request.start();
        }
    }

    /**
     * Shows progress and hides the button first; ProfileLoginCallback then sets the final state
     * once loginOrSkip reports back.
     */
    final void refresh() {
        resetLoadingState();
        AttendeeSync.getInstance().loginOrSkip(activity, new ProfileLoginCallback(this));
    }

    /**
     * applyStyles reads these flags, so a change to them only reaches the views if applyStyles
     * runs again.
     */
    public void loadFlags() {
        showAvatar = AppConfig2.userProfilePhotoEnabled();
        showBlurredBg = AppConfig2.userProfileBlurredBgEnabled();
    }

    public void bindState() {
        final Context context = Controller.getContext();
        // If DB exists, show progress view and load from db, otherwise display login button
        if (AttendeeSync.getInstance().hasDb()) {
            // bindHeader then sends its own progress value through updateLoginState.
            setLoading(true);
            bindHeader();
        } else {
            titleView.setText(SemanticStrings.myProfileLoginTitle());

            ImageUtils.setTextOrHideEmpty(subtitleView,
                    SemanticStrings.myProfileLoginSubtitle());

            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(context.getString(StringRes.login));
            // The login button calls refresh, which starts the login flow.
            actionButton.setOnClickListener(new RetryClickListener(this));

            if (showAvatar) {
                ResourceUtils2.DrawableBuilder drawableBuilder = ResourceUtils2.DrawableBuilder.from(
                        context);
                drawableBuilder.setResource(DrawableIds.profile_placeholder);
                Drawable placeholder = drawableBuilder.build();
                avatarView.setImageDrawable(placeholder);
            }
        }
    }

    /**
     * Used by refresh before a login starts: the button is hidden and progress is shown.
     */
    public void resetLoadingState() {
        setButtonVisible(false);
        setLoading(true);
    }

    public void applyStyles() {
        final Context context = Controller.getContext();
        // Hide the avatar view
        if (!showAvatar) {
            avatarView.setVisibility(View.GONE);
        }

        avatarView.setBorderColor(ResourceUtils2.getColor(Controller.getContext(),
                ColorRes.my_profile_header_border_color));

        titleView.setTextColor(ResourceUtils2.getColor(Controller.getContext(),
                ColorRes.my_profile_header_textColor));
        subtitleView.setTextColor(ResourceUtils2.getColor(Controller.getContext(),
                ColorRes.my_profile_header_subtitle_textColor));

        // The blur fields stay null when this flag is off.
        if (showBlurredBg) {
            ResourceUtils2.IntegerResourceBuilder iBuilder = ResourceUtils2.IntegerResourceBuilder.from(
                    context);
            iBuilder.setResource(AppIntegerIds.details_blurred_bg_blur_radius);
            this.blurRadius = iBuilder.build();

            ResourceUtils2.ThemeColorBuilder cBuilder = ResourceUtils2.ThemeColorBuilder.from(
                    context);
            cBuilder.setResource(ColorRes.details_blurred_bg);
            this.blurColor = cBuilder.build();

            ResourceUtils2.IntegerResourceBuilder oBuilder = ResourceUtils2.IntegerResourceBuilder.from(
                    context);
            oBuilder.setResource(AppIntegerIds.details_blurred_bg_alpha);
            this.blurAlpha = oBuilder.build();
        }
    }

    /**
     * Returns whether the button was shown; ProfileRefreshRunnable hides the button when this
     * returns false.
     */
    boolean showActivateBadge(Context context) {
        final AttendeeSync api = AttendeeSync.getInstance();
        if (api.isSyncEnabled()) {
            actionButton.setText(context.getString(StringRes.attendee_my_profile_activate_badge));
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(new ActivateBadgeClickListener(this));
            return true;
        }
        return false;
    }

    /**
     * Callable from callbacks off the main thread, because the view change goes through
     * runOnMainThread.
     */
    public void setLoading(boolean loading) {
        AppUtil.runOnMainThread(new ProgressVisibilityRunnable(this, loading));
    }

    public void setButtonVisible(boolean visible) {
        AppUtil.runOnMainThread(new ButtonVisibilityRunnable(this, visible));
    }

    private void updateLoginState(Context context) {
        final AttendeeSync api = AttendeeSync.getInstance();

        boolean hasList = api.hasAttendeeList();
        // Progress is shown only when sync is disabled, an attendee list exists and no DB is
        // present; for example, sync off, list present and DB present gives false.
        setLoading(!api.isSyncEnabled() && hasList && !api.isDbPresent());
    }
}
