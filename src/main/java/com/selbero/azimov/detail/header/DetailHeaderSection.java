/*
 * Builds the header at the top of a detail screen and keeps it bound to the current item.
 * createView2 picks a layout style from styleOptions, inflates it and passes it to bindHeaderView,
 * which fills the name, subtitle, category badge, play button and picture, and on a first build
 * may wrap it with an edit-profile button. onAttach reruns bindHeaderView on an existing view so
 * the picture fields point at its widgets again. Picture clicks lead to ImageZoomClickListener,
 * and on the user's own attendee profile the change-photo overlay and edit choices lead to
 * ChangePhotoClickListener and ProfileEditOptionListener.
 */
package com.selbero.azimov.detail.header;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.types.LayoutStyle;
import com.selbero.azimov.types.ResultType;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.IndexEntry;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.ViewActions;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.ImageUtils.PlaceholderType;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.view.AzimovButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetailHeaderSection extends DetailsSection {

    /**
     * Each constant's lowercase name is a source token in the profile-import config, and the
     * non-manual names are passed to SocialNetwork.valueOf, so renaming one breaks that lookup.
     */
    enum EditProfileOption {
        MANUAL, /* index 0 */
        FACEBOOK, /* index 1 */
        LINKEDIN /* index 2 */
    }

    /**
     * Rebound on each bindHeaderView call; picture is null for the TITLE layout, which makes
     * loadImage and setBitmap leave it alone.
     */
    protected ImageView picture;
    protected ImageView pictureZoom;

    // bitmap to use, if already loaded
    private Bitmap bitmap;
    // change-photo view last added to the picture container
    private View changePhotoView;
    /**
     * Fragment taken from the bottom bar holder; ChangePhotoClickListener uses it as the upload
     * dialog's target.
     */
    WeakReference<Fragment> activityRef2;

    public DetailHeaderSection(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        super(cursor, bottomBar, item);
        activityRef2 = bottomBar.getFragmentRef();
    }

    private Drawable createPlaceholderDrawable() {
        PlaceholderType type = getCategory();
        String prefix = "details_";
        return ImageUtils.createPlaceholder(getContext(), type, prefix);
    }

    /**
     * Callers check item.isType("attendee") first, because item is cast to Attendee here; the
     * profile counts as the user's own when the attendee identifier equals the value from
     * AttendeeSync.getDbTimestamp().
     */
    private boolean isOwnProfile() {
        Attendee attendee = (Attendee) item;
        long timestamp = AttendeeSync.getInstance().getDbTimestamp();
        return attendee.getIdentifier() == timestamp;
    }

    /**
     * A trimmed config of exactly "manual" skips the dialog; any other value, such as
     * "manual,facebook", is split into choices by showEditProfileDialog.
     */
    final void onEditProfileClicked() {
        String strProducts = AppConfig2.importProfileSources().trim();
        if (strProducts.equals(EditProfileOption.MANUAL.toString().toLowerCase())) {
            // manual edit
            openManualProfileEdit();
        } else {
            // show the dialog
            showEditProfileDialog(strProducts);
        }
    }

    /**
     * Also reached from the MANUAL choice in ProfileEditOptionListener.
     */
    final void openManualProfileEdit() {
        Nav nav = new Nav(item);
        nav.setEditing(true);
        ReplaceInfoUtil.post(nav);
    }

    public void refreshPicture() {
        picture.setImageDrawable(createPlaceholderDrawable());
    }

    protected String getEditButtonText() {
        return SemanticStrings.editButton();
    }

    /**
     * Section types are tested in this order and the first match wins; an unmatched type gets
     * GENERIC.
     */
    public PlaceholderType getCategory() {
        if (isSectionType(ResultType.EVENT)) {
            return PlaceholderType.EVENT;
        } else if (isSectionType(ResultType.INDEX)) {
            return PlaceholderType.INDEX;
        } else if (isSectionType(ResultType.VENUE)) {
            return PlaceholderType.VENUE;
        } else if (isSectionType(ResultType.ATTENDEE)) {
            return PlaceholderType.ATTENDEE;
        } else if (isSectionType(ResultType.LEAD)) {
            return PlaceholderType.LEAD;
        }

        return PlaceholderType.GENERIC;
    }

    /**
     * Reads the "type" style option, default "default", uppercased with Locale.US so the result
     * does not vary with the device locale, so "wide" becomes WIDE. Missing options give DEFAULT,
     * and an unknown name gives DEFAULT with a warning.
     */
    protected LayoutStyle getHeaderType() {
        if (styleOptions == null) {
            return LayoutStyle.DEFAULT;
        }
        try {
            return LayoutStyle.valueOf(styleOptions.optString("type", "default").toUpperCase(
                    Locale.US));
        } catch (IllegalArgumentException iae) {
            Logger.warn("HeaderSectionImpl", "Unknown HeaderType " + styleOptions.optString("type"), iae);
            return LayoutStyle.DEFAULT;
        }
    }

    @Override
    public void onAttach() {
        item.reset();
        // try to reassociate widgets in existing views!
        if (view != null) {
            // Rebinding reuses the view already built, so picture, pictureZoom and the text views
            // refer to its widgets again before super.onAttach() runs.
            LayoutStyle type = getHeaderType();
            bindHeaderView(type, view, getTextGravity(type));
        }
        super.onAttach();
    }

    /**
     * @return wrapped headerLayout in case if EditButton was added, otherwise itself headerLayout
     */
    private View wrapWithEditButton(View headerLayout) {
        // Leads always get the edit button. Attendees get it only on their own profile with
        // editing enabled. A layout already tagged as wrapped is never wrapped again.
        if (!"HEADER_WITH_EDIT_PROFILE".equals(headerLayout.getTag())
                && (item.isType("Lead")
                || (AppConfig2.attendeesEnableProfileEditing() && item.isType("attendee") && isOwnProfile()))) {

            // The wrapper stacks the header above the edit button; its tag stops a later call from
            // wrapping it a second time.
            final LinearLayout wrapper = new LinearLayout(headerLayout.getContext());

            wrapper.setTag("HEADER_WITH_EDIT_PROFILE");
            wrapper.setOrientation(LinearLayout.VERTICAL);

            wrapper.addView(headerLayout);
            addEditProfileButton(wrapper);
            return wrapper;
        }
        return headerLayout;
    }

    /**
     * Returns the layout to show, which is a new wrapper rather than headerLayout when the edit
     * button gets added. The layout type decides which ids are looked up, so the name and subtitle
     * ids, and the play button id when it is shown, must exist in the layout inflated for that
     * type.
     */
    protected View bindHeaderView(LayoutStyle type, View headerLayout, int gravity) {
        ImageView playButton;
        TextView name;
        TextView subtitle;
        if (type == LayoutStyle.WIDE) {
            picture = (ImageView) headerLayout.findViewById(IdResources.detail_wide_picture);
            pictureZoom = (ImageView) headerLayout.findViewById(IdResources.header_wide_thumb_zoom);
            playButton = (ImageView) headerLayout.findViewById(IdResources.header_wide_play);
            name = (TextView) headerLayout.findViewById(IdResources.header_name);
            subtitle = (TextView) headerLayout.findViewById(IdResources.subtitle);

        } else {

            // for title layout there is no need to load image
            if (type == LayoutStyle.TITLE) {
                // With picture null the picture area and text padding are hidden and no image is
                // loaded later.
                picture = null;
                headerLayout.findViewById(IdResources.detail_picture_bg).setVisibility(View.GONE);
                View detailsHeaderTextPadding = headerLayout.findViewById(IdResources.detail_header_text_padding);
                detailsHeaderTextPadding.setVisibility(View.GONE);

            } else {
                picture = (ImageView) headerLayout.findViewById(IdResources.thumb);
                pictureZoom = (ImageView) headerLayout.findViewById(IdResources.thumb_zoom);
            }

            playButton = (ImageView) headerLayout.findViewById(IdResources.header_play);
            name = (TextView) headerLayout.findViewById(IdResources.header_name);
            subtitle = (TextView) headerLayout.findViewById(IdResources.subtitle);
        }

        // EVENT and INDEX items may show a colored category badge; both colors must be non-empty,
        // and a color that fails to parse leaves that color unchanged while the text is still set
        // and the badge shown.
        if (isSectionType(ResultType.EVENT)) {
            if (AppConfig2.enableDetailsHeaderCategoryColor()) {
                // EVENT sections assume the item is an EventItem2.
                Category category = ((EventItem2) item).getCategory();
                if (category != null) {
                    String categoryBackground = category.getBackgroundColor();
                    String categoryForeground = category.getTextColor();
                    if (!TextUtils.isEmpty(categoryBackground) && !TextUtils.isEmpty(categoryForeground)) {
                        TextView categoryView = (TextView) headerLayout.findViewById(IdResources.details_header_text_category);
                        if (categoryView != null) {
                            // set category colors and text
                            Integer bg = ImageUtils.parseColor(categoryBackground);
                            if (bg != null) {
                                categoryView.setBackgroundColor(bg);
                            }
                            Integer fg = ImageUtils.parseColor(categoryForeground);
                            if (fg != null) {
                                categoryView.setTextColor(fg);
                            }
                            categoryView.setText(category.name());
                            categoryView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (isSectionType(ResultType.INDEX)) {
            // INDEX sections assume the item is an Entity.
            IndexEntry entry = ((Entity) item).getIndexEntry(getContext());
            if (entry != null) {
                String background = entry.getBackgroundColor();
                String foreground = entry.getTextColor();
                if (!TextUtils.isEmpty(background) && !TextUtils.isEmpty(foreground)) {
                    TextView indexCategoryView = (TextView) headerLayout
                            .findViewById(IdResources.details_header_text_category);
                    if (indexCategoryView != null) {
                        // set category colors and text
                        Integer bg = ImageUtils.parseColor(background);
                        if (bg != null) {
                            indexCategoryView.setBackgroundColor(bg);
                        }
                        Integer fg = ImageUtils.parseColor(foreground);
                        if (fg != null) {
                            indexCategoryView.setTextColor(fg);
                        }
                        indexCategoryView.setText(entry.name());
                        indexCategoryView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // The play button appears only when the item implements ViewActions, the config enables
        // quick play and the item reports itself playable; otherwise it keeps the layout's
        // visibility.
        if (item instanceof ViewActions && AppConfig2.quickplayDetailsHeaderEnable()) {
            final ViewActions actions = (ViewActions) item;
            if (actions.isPlayable(getContext())) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setOnClickListener(new ActionClickListener(this, actions));
            }
        }

        // subtitle
        // --------
        String subtitleText = item.getSubtitle();
        // An empty subtitle falls back to the category names when configured; if still empty the
        // subtitle view is hidden, otherwise it takes the same gravity as the name.
        if (TextUtils.isEmpty(subtitleText) && AppConfig2.showDetailsSubtitleCategories()) {
            subtitleText = item.getCategoryNames();
        }

        name.setText(item.name());
        name.setGravity(gravity);
        if (!TextUtils.isEmpty(subtitleText)) {
            subtitle.setText(subtitleText);
            subtitle.setGravity(gravity);
        } else {
            subtitle.setVisibility(View.GONE);
        }

        // Only the WIDE layout allows the zoom icon.
        loadImage(type == LayoutStyle.WIDE);
        // Wrapping happens only while the layout has no parent, since a view that already has one
        // cannot be added to the wrapper; the returned view then replaces headerLayout for the
        // steps below.
        if (headerLayout.getParent() == null) {
            headerLayout = wrapWithEditButton(headerLayout);
        }
        // The overlay goes into detail_picture_bg, which is still found through the wrapper
        // because findViewById searches descendants.
        if (item.isType("attendee") && isOwnProfile()) {
            addChangePhotoButton(headerLayout);
        }

        ImageUtils.applyTextColors(activityRef.get(), headerLayout, "", "",
                ColorRes.details_header_textColor,
                ColorRes.details_header_subtitle_textColor);
        return headerLayout;
    }

    /**
     * Creates the header view for the configured header type
     */
    @Override
    protected View createView2(ViewGroup parent) {
        // get type of header
        LayoutStyle type = getHeaderType();
        // The style from getHeaderType picks both the inflated layout and the text gravity.
        View headerLayout = ImageUtils.inflateHeaderLayout(getActivity(), type);
        return bindHeaderView(type, headerLayout, getTextGravity(type));
    }

    private void showEditProfileDialog(String profileSources) {
        // Tokens are split on commas and trimmed, so "manual, facebook" yields "FACEBOOK".
        // valueOf throws IllegalArgumentException for an empty token.
        final String[] products = profileSources.split(",");
        // productNames and options are filled in step, so dialog item i maps to options.get(i) in
        // ProfileEditOptionListener.
        final List<CharSequence> productNames = new ArrayList<CharSequence>();
        final List<EditProfileOption> options = new ArrayList<EditProfileOption>();
        for (String strProduct : products) {
            strProduct = strProduct.trim();
            // Each label is the string resource named edit_profile_ plus the token, e.g.
            // edit_profile_facebook.
            String edit = ResourceUtils.getStringResource("edit_profile_" + strProduct);
            productNames.add(edit);
            options.add(EditProfileOption.valueOf(strProduct.toUpperCase(Locale.US)));
        }

        // Without an activity no dialog is shown, though the tokens have already been parsed.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity).setTitle(SemanticStrings.editProfileDialogTitle())
                    .setItems(productNames.toArray(new CharSequence[productNames.size()]),
                            new ProfileEditOptionListener(this, options, activity))
                    .create().show();
        }
    }

    /**
     * Creates 'Edit' button and adds it to the given button container
     */
    protected void addEditProfileButton(final LinearLayout editButtonContainer) {
        // The button spans the container's width with 10dp margins on every side, takes its text,
        // text color and background color from resources, and sends its click to a
        // SectionRefreshListener for this section.
        final Button editProfileButton = new AzimovButton(editButtonContainer.getContext());

        editProfileButton.setText(getEditButtonText());
        editProfileButton.setTextColor(ResourceUtils2.getColor(getContext(), ColorRes.btn_details_edit_profile_text_color));

        ResourceUtils2.DrawableBuilder db = ResourceUtils2.DrawableBuilder.create(getContext());
        db.setColorRes(ColorRes.btn_details_edit_profile);

        ResourceUtils.setBackgroundDrawable(editProfileButton, db.build());

        editProfileButton.setOnClickListener(new SectionRefreshListener(this));

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        final int tenDp = AppUtil.dpToPx(10);
        params.setMargins(tenDp, tenDp, tenDp, tenDp);

        editButtonContainer.addView(editProfileButton, params);
    }

    /**
     * Sets bitmap and shows it in the picture, if one is bound
     */
    public void setBitmap(Bitmap bitmap) {
        // A stored bitmap makes loadImage skip its URL requests on later binds.
        this.bitmap = bitmap;
        if (picture != null) {
            picture.setImageBitmap(bitmap);
        }
    }

    /**
     * @return true if button was NOT added
     */
    private boolean addChangePhotoButton(View headerLayout) {
        // Returns true, adding nothing, when profile upload is off and no change-photo source is
        // configured, or when there is no current user.
        String changePhotoSource = AppConfig2.changePhotoSources();
        if (!AppConfig2.attendeeAllowProfileUpload() && TextUtils.isEmpty(changePhotoSource)) {
            return true;
        }

        if (AttendeeSync.getInstance().getCurrentUser() == null) {
            return true;
        }

        ViewGroup pictureLayout = (RelativeLayout) headerLayout.findViewById(IdResources.detail_picture_bg);
        // A rebind on the same header finds the overlay already in this container and adds no
        // second one.
        if (changePhotoView != null && changePhotoView.getParent() == pictureLayout) {
            return false;
        }
        // Inflated without attaching, then added at full width and aligned to the bottom of the
        // picture area.
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.change_photo,
                pictureLayout, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pictureLayout.addView(view, params);
        changePhotoView = view;

        view.setOnClickListener(new ChangePhotoClickListener(this));
        return false;
    }

    /**
     * Returns text gravity by alignment.
     * If alignment is absent, it calculates it by {@link com.selbero.azimov.types.LayoutStyle} value
     */
    protected int getTextGravity(LayoutStyle type) {
        // The text_alignment option, default "left", maps centered, left and right to
        // CENTER_HORIZONTAL, START and END; any other value leaves NO_GRAVITY. Only then, or with
        // no styleOptions at all, do CENTERED, WIDE and WIDE_XL layouts default to
        // CENTER_HORIZONTAL. For example, no options with WIDE gives CENTER_HORIZONTAL, while
        // options lacking text_alignment give START.
        int gravity = Gravity.NO_GRAVITY;
        if (styleOptions != null) {
            String alignment = styleOptions.optString("text_alignment", "left");
            // The null guard keeps the string switch from throwing; "" matches no case.
            if (alignment == null) {
                alignment = "";
            }
            switch (alignment) {
                case "centered":
                    gravity = Gravity.CENTER_HORIZONTAL;
                    break;
                case "left":
                    gravity = Gravity.START;
                    break;
                case "right":
                    gravity = Gravity.END;
                    break;
            }
        }

        // override calculated gravity by defaults only if gravity is NO_GRAVITY yet
        if (null != type && Gravity.NO_GRAVITY == gravity) {
            switch (type) {
                case CENTERED:
                case WIDE:
                case WIDE_XL:
                    gravity = Gravity.CENTER_HORIZONTAL;
                    break;
                default:
                    break;
            }
        }

        return gravity;
    }

    /**
     * Nothing loads when picture is null; without a stored bitmap, the item's summary is the image
     * URL and its title the zoom URL.
     */
    protected void loadImage(boolean hasBioPhotoIcon) {
        Drawable placeholderDrawable = createPlaceholderDrawable();
        if (picture != null) {
            // if bitmap is available use it
            if (bitmap == null) {
                String imageUrl = item.getSummary();
                String zoomUrl = item.getTitle();

                // The click listener is bound before the placeholder may be swapped for a blurred
                // one, so the zoom dialog gets the plain placeholder.
                if (!TextUtils.isEmpty(zoomUrl)) {
                    bindPictureClick(picture, pictureZoom, hasBioPhotoIcon,
                            placeholderDrawable, zoomUrl);
                }

                if (!TextUtils.isEmpty(zoomUrl)) {
                    // Unless blur_picture_big is 1, the image at imageUrl is loaded and blurred to
                    // serve as placeholder while the zoom URL loads; if that load returns null the
                    // category placeholder stays.
                    if (styleOptions == null || styleOptions.optInt("blur_picture_big", 0) != 1) {
                        Bitmap loaded = ImageLoader.loadBitmap(imageUrl);
                        if (loaded != null) {
                            placeholderDrawable = ImageLoader.blurBitmap(getContext(), loaded);
                        }
                    }
                    // load the zoom photo
                    ImageLoader.ImageRequest request = ImageLoader.ImageRequest.forView(picture, zoomUrl);
                    request.placeholder(placeholderDrawable);
                    request.setCenterCrop(true);
                    request.start();
                } else {
                    // With no zoom URL the summary image loads straight into the picture.
                    ImageLoader.ImageRequest request = ImageLoader.ImageRequest.forView(picture, imageUrl);
                    request.placeholder(placeholderDrawable);
                    request.setCenterCrop(true);
                    request.start();
                }
            }

            // An oval crop needs both a RoundedImageView and the rounded option set to 1, and it
            // runs even when a stored bitmap skipped loading.
            if (picture instanceof RoundedImageView && styleOptions != null && styleOptions.optInt("rounded", 0) == 1) {
                ((RoundedImageView) picture).setOval(true);
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    private void bindPictureClick(ImageView thumb, ImageView zoomIndicator, boolean hasBioPhotoIcon, Drawable placeHolder, String title) {
        // The zoom icon shows only for WIDE layouts that have the icon view and only when the
        // config enables it; title carries the zoom URL to the listener.
        if (hasBioPhotoIcon && zoomIndicator != null) {
            if (AppConfig2.detailsHeaderPictureZoomIcEnable()) {
                zoomIndicator.setVisibility(View.VISIBLE);
            }
        }
        thumb.setOnClickListener(new ImageZoomClickListener(this, title, placeHolder));
    }

    @Override
    protected boolean shouldDecorate() {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }
}
