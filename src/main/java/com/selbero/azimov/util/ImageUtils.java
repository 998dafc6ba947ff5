/*
 * Builds small views in code and styles them with colours and drawables looked up by name, falling
 * back to fixed resources when the theme has no such name. Placeholder lookups compose names such
 * as "placeholder_venue" and end at the generic placeholder. The colour helpers and both builders
 * join a prefix, a base name and a suffix to pick theme colours. ActionLinkBuilder creates its
 * HeaderView once and caches it, so after build only setListener still changes the view. Builder
 * makes a new row on every build, either inflated from a layout or assembled in code, then fills
 * it by id.
 */
package com.selbero.azimov.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.types.LayoutStyle;
import com.selbero.azimov.view.HeaderView;

/**
 * Small views that the screens build in code (headers, rows, dividers, spacers), the placeholder
 * pictures of the item types, and helpers for texts and visibility. Colours and sizes are looked
 * up by name, so that an event's theme can set them.
 */
public final class ImageUtils {

    /**
     * Only static helpers; the private constructor keeps the class from being instantiated.
     */
    private ImageUtils() {
    }

    // ---- placeholders

    /**
     * The kinds of item that have their own placeholder picture
     */
    public enum PlaceholderType {
        /**
         * Each constant's lower-case name is appended to "placeholder_" in getPlaceholder, so
         * renaming a constant changes which drawable is looked up.
         */
        ATTENDEE, GENERIC, VENUE, EVENT, INDEX, LEAD
    }

    /**
     * The placeholder of the type: the drawable named "placeholder_" and the type in lower case
     * where the theme has it, else the generic one
     */
    public static Drawable getPlaceholder(final Context context, final PlaceholderType type) {
        // A null type is treated as GENERIC, so null first looks up "placeholder_generic" by name.
        PlaceholderType t = type == null ? PlaceholderType.GENERIC : type;
        Drawable drawable = ResourceUtils.getDrawable(context, "placeholder_" + t.name().toLowerCase(java.util.Locale.US));
        // When the named lookup returns null, the fixed DrawableIds.placeholder_generic resource
        // is used instead.
        return drawable != null ? drawable : ResourceUtils2.getDrawable(context, DrawableIds.placeholder_generic);
    }

    /**
     * Same result as getPlaceholder; the overload below takes the type as a string.
     */
    public static Drawable placeholderFor(final Context context, final PlaceholderType type) {
        return getPlaceholder(context, type);
    }

    /**
     * The placeholder of an item type given by name (a PlaceholderType name or a display type such
     * as "et_speakers"): a drawable named "placeholder_" and the type when there is one
     */
    public static Drawable placeholderFor(final Context context, final String type) {
        // Null or empty names skip both lookups and go straight to the generic placeholder.
        if (!TextUtils.isEmpty(type)) {
            // A name that matches a constant ignoring case, e.g. "Venue", goes through
            // getPlaceholder, so it gets the lower-cased name and the generic fallback.
            for (PlaceholderType t : PlaceholderType.values()) {
                if (t.name().equalsIgnoreCase(type)) {
                    return getPlaceholder(context, t);
                }
            }
            // Other names are appended as given, without lower-casing: "et_speakers" looks up
            // "placeholder_et_speakers".
            Drawable named = ResourceUtils.getDrawable(context, "placeholder_" + type);
            if (named != null) {
                return named;
            }
        }
        // Reached for empty names and for names that have no drawable.
        return getPlaceholder(context, PlaceholderType.GENERIC);
    }

    /**
     * The placeholder named by the prefix where the theme has it, else that of the item type
     */
    public static Drawable createPlaceholder(final Context context, final PlaceholderType type, final String prefix) {
        // The prefix is joined directly to "placeholder", so the prefix "dark_" looks up
        // "dark_placeholder"; a null or empty prefix skips the lookup.
        Drawable drawable = TextUtils.isEmpty(prefix) ? null : ResourceUtils.getDrawable(context, prefix + "placeholder");
        // Falls back to the item type's placeholder, which itself ends at the generic one.
        return drawable != null ? drawable : getPlaceholder(context, type);
    }

    // ---- texts and visibility

    /**
     * A colour in the #rrggbb or #aarrggbb form; transparent when it is not one
     */
    public static int parseColor(final String color) {
        // Null and empty strings return transparent without reaching Color.parseColor.
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            // A '#' is added when missing, so "ff0000" and "#ff0000" both parse to opaque red.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            // Strings that Color.parseColor rejects, such as "#12345", fall back to transparent
            // instead of throwing.
            return Color.TRANSPARENT;
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no space in its layout.
     */
    public static int toVisibility(final boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    public static void setVisibility(final View view, final int visibility) {
        // A null view is ignored, so callers can pass the result of a findViewById that found
        // nothing; setText below does the same.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(final TextView view, final String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Both applyText overloads delegate to setText; they differ only in argument order.
     */
    public static void applyText(final TextView view, final String text) {
        setText(view, text);
    }

    public static void applyText(final String text, final TextView view) {
        setText(view, text);
    }

    /**
     * Show the text, or hide the view when there is none
     */
    public static void setTextOrHide(final TextView view, final String text) {
        if (view != null) {
            view.setText(text);
            // Visibility follows the text: null or "" hides the view, and anything else shows it,
            // even text made only of spaces.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public static void setTextOrHideEmpty(final TextView view, final String text) {
        // Trimming first turns a text such as "   " into "", which hides the view, while null
        // stays null.
        setTextOrHide(view, text == null ? null : text.trim());
    }

    /**
     * Show html, with its links working
     */
    public static void setHtmlText(final String html, final TextView view) {
        // A null html is shown as empty text; the view itself is used without a null check.
        view.setText(Html.fromHtml(html == null ? "" : html));
        // LinkMovementMethod makes the links in the html respond to taps; without it they are
        // drawn but do nothing.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setPadding(final View view, final int left, final int top, final int right, final int bottom) {
        // Takes pixels as given; callers working in dp must convert first.
        view.setPadding(left, top, right, bottom);
    }

    // ---- menus

    public static MenuItem addMenuItem(final Menu menu, final String title, final MenuItem.OnMenuItemClickListener listener) {
        // Menu.add with only a title, so the item gets no id of its own.
        MenuItem item = menu.add(title);
        // SHOW_AS_ACTION_ALWAYS places the item in the action bar rather than in the overflow
        // menu.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(listener);
        return item;
    }

    /**
     * A menu item shown as a text button; the listener is handed the button (a TextView)
     */
    public static MenuItem addMenuItem(final Menu menu, final String title, final View.OnClickListener listener) {
        MenuItem item = menu.add(title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // No context is passed in, so the button takes its context from Controller.getContext().
        TextView button = new TextView(com.selbero.azimov.Controller.getContext());
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        // 12dp of padding on the left and right and none at the top and bottom.
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setOnClickListener(listener);
        // With an action view set, taps go to the button's OnClickListener, so no menu-item
        // listener is attached.
        item.setActionView(button);
        return item;
    }

    /**
     * Same as the first addMenuItem overload: the item shows its title with no custom action view.
     */
    public static MenuItem addTextMenuItem(final Menu menu, final String title, final MenuItem.OnMenuItemClickListener listener) {
        return addMenuItem(menu, title, listener);
    }

    // ---- colours of headers and lists

    private static Integer namedColor(final Context context, final String name) {
        // An empty name returns null without a lookup; callers treat null as "no such colour" and
        // fall back, which is why the result is a boxed Integer.
        return TextUtils.isEmpty(name) ? null : ResourceUtils.getColor(context, name);
    }

    /**
     * Colour the title and subtitle of a header: colours named by the prefix and suffix
     * ("header_textColor", "header_subtitle_textColor") where the theme has them, else the colour
     * resources given
     */
    public static void applyTextColors(final Context context, final View header, final String prefix, final String suffix,
                                       final int titleColor, final int subtitleColor) {
        // Null prefix and suffix become empty. With both null the names are "header_textColor" and
        // "header_subtitle_textColor"; with prefix "event_" and suffix "_dark" the title name is
        // "event_header_textColor_dark".
        String p = prefix == null ? "" : prefix;
        String s = suffix == null ? "" : suffix;
        Integer title = namedColor(context, p + "header_textColor" + s);
        Integer subtitle = namedColor(context, p + "header_subtitle_textColor" + s);
        // The int arguments are colour resource ids, resolved only when the named colour is
        // missing.
        int titleValue = title != null ? title : ResourceUtils2.getColor(context, titleColor);
        int subtitleValue = subtitle != null ? subtitle : ResourceUtils2.getColor(context, subtitleColor);
        // The title colour goes to whichever of the three title ids is present; the instanceof
        // check also skips ids that are absent (null) or that are not TextViews.
        for (int id : new int[]{IdResources.header_name, IdResources.title, IdResources.detail_item_title}) {
            View v = header.findViewById(id);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(titleValue);
            }
        }
        // Only the subtitle id gets the subtitle colour.
        View v = header.findViewById(IdResources.subtitle);
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(subtitleValue);
        }
    }

    /**
     * styleHeader, setupHeader and applyHeaderStyle all delegate to applyTextColors unchanged.
     */
    public static void styleHeader(final Context context, final View header, final String prefix, final String suffix,
                                   final int titleColor, final int subtitleColor) {
        applyTextColors(context, header, prefix, suffix, titleColor, subtitleColor);
    }

    public static void setupHeader(final Context context, final View header, final String prefix, final String suffix,
                                   final int titleColor, final int subtitleColor) {
        applyTextColors(context, header, prefix, suffix, titleColor, subtitleColor);
    }

    public static void applyHeaderStyle(final Context context, final View header, final String prefix, final String suffix,
                                        final int titleColor, final int subtitleColor) {
        applyTextColors(context, header, prefix, suffix, titleColor, subtitleColor);
    }

    /**
     * The list's background (the theme's "list_bg" colour) and, when asked, no dividers
     */
    public static void applyBackground(final Context context, final ListView list, final boolean noDivider) {
        // Without a "list_bg" colour the list keeps the background it already has.
        Integer background = namedColor(context, "list_bg");
        if (background != null) {
            list.setBackgroundColor(background);
            // The cache colour hint is matched to the background so the list's fill while
            // scrolling agrees with it.
            list.setCacheColorHint(background);
        }
        if (noDivider) {
            // Both the divider drawable and its height are cleared, so no gap is left between
            // rows.
            list.setDivider(null);
            list.setDividerHeight(0);
        }
    }

    /**
     * applyListBackground and configureList delegate to applyBackground unchanged.
     */
    public static void applyListBackground(final Context context, final ListView list, final boolean noDivider) {
        applyBackground(context, list, noDivider);
    }

    public static void configureList(final Context context, final ListView list, final boolean noDivider) {
        applyBackground(context, list, noDivider);
    }

    public static void clearBackground(final View view) {
        // Removes any background, including a colour set by applyBackground.
        view.setBackground(null);
    }

    /**
     * The relative layout at the root of a screen's view
     */
    public static RelativeLayout getRootLayout(final View view) {
        // Climbs the parent chain and keeps the last RelativeLayout it sees, so the result is the
        // outermost one, not the nearest: RelativeLayout A holding RelativeLayout B holding the
        // view gives A.
        View v = view;
        RelativeLayout root = v instanceof RelativeLayout ? (RelativeLayout) v : null;
        // The climb stops at the first parent that is not a View; a view with no RelativeLayout at
        // or above it yields null.
        while (v != null && v.getParent() instanceof View) {
            v = (View) v.getParent();
            if (v instanceof RelativeLayout) {
                root = (RelativeLayout) v;
            }
        }
        return root;
    }

    // ---- views built in code

    private static int dp(final int value) {
        // Every size in this class passes through here, so the dimensions below are in dp and
        // become pixels for the screen's density.
        return AppUtil.dpToPx(value);
    }

    /**
     * Makes a TextView with the given id, text and size; the one-argument setTextSize reads the
     * size as scaled pixels (sp).
     */
    private static TextView text(final Context context, final int id, final String text, final float sizeSp) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setTextSize(sizeSp);
        return view;
    }

    public static View createSpacer(final Context context, final int heightDp) {
        View view = new View(context);
        // The minimum height is set as well, so the spacer keeps its height if a parent replaces
        // these layout params.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(heightDp)));
        view.setMinimumHeight(dp(heightDp));
        return view;
    }

    /**
     * A thin line between rows (the theme's "divider" colour), inset from the sides when asked
     */
    public static View createDivider(final Context context, final boolean inset) {
        View view = new View(context);
        Integer color = namedColor(context, "divider");
        // Light grey is used when the theme has no "divider" colour.
        view.setBackgroundColor(color != null ? color : Color.LTGRAY);
        // Half a dp, but never less than one pixel: where 1dp is 3px, 3/2 gives 1px; where 1dp is
        // 1px, 1/2 gives 0 and max raises it to 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2));
        if (inset) {
            // The inset is a 16dp margin on each side.
            params.leftMargin = dp(16);
            params.rightMargin = dp(16);
        }
        view.setLayoutParams(params);
        view.setMinimumHeight(Math.max(1, dp(1) / 2));
        return view;
    }

    /**
     * Not inset; createSeparator below is another name for createDivider.
     */
    public static View createDivider(final Context context) {
        return createDivider(context, false);
    }

    public static View createSeparator(final Context context, final boolean inset) {
        return createDivider(context, inset);
    }

    /**
     * A header: a title (IdResources.header_name and detail_item_title) over a subtitle
     * (IdResources.subtitle), beside a picture (IdResources.thumb)
     */
    public static View createHeaderView(final Context context, final LayoutStyle style) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Only CENTERED centres the children horizontally too; any other style, including null,
        // centres them only vertically.
        layout.setGravity(style == LayoutStyle.CENTERED ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        layout.setPadding(dp(10), dp(10), dp(10), dp(10));
        ImageView thumb = new ImageView(context);
        thumb.setId(IdResources.thumb);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // the picture's box, where an attendee's own page adds its change-photo bar
        android.widget.RelativeLayout picture = new android.widget.RelativeLayout(context);
        // The box carries the detail_picture_bg id, by which it can be found later; the thumb
        // fills it at the same 60 by 60 dp.
        picture.setId(IdResources.detail_picture_bg);
        picture.addView(thumb, new android.widget.RelativeLayout.LayoutParams(dp(60), dp(60)));
        layout.addView(picture, new LinearLayout.LayoutParams(dp(60), dp(60)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(10), 0, 0, 0);
        // The title (18sp) and subtitle (14sp) start empty; callers fill them by id, and
        // applyTextColors colours them through the same ids.
        TextView title = text(context, IdResources.header_name, null, 18);
        texts.addView(title);
        texts.addView(text(context, IdResources.subtitle, null, 14));
        // A width of 0 with weight 1 gives the text column all the space left after the 60dp
        // picture.
        layout.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return layout;
    }

    public static View createHeaderView(final Context context) {
        // The DEFAULT style, so the children are centred only vertically.
        return createHeaderView(context, LayoutStyle.DEFAULT);
    }

    public static View inflateHeaderLayout(final Context context, final LayoutStyle style) {
        // Builds the view in code like createHeaderView; no layout is inflated.
        return createHeaderView(context, style);
    }

    /**
     * A section header of a list: the title and, when given, the parent's title as a subtitle
     */
    public static View createHeader(final Context context, final String title, final String parentTitle) {
        // Uses ActionLinkBuilder with the default empty prefix and suffix, so its colours come
        // from "header_bg" and "header_textColor".
        ActionLinkBuilder builder = ActionLinkBuilder.create(context, title);
        // Set directly on the package-visible field; build adds the subtitle only when it is
        // non-empty.
        builder.subtitle = parentTitle;
        return builder.build();
    }

    public static View createSubcategoryHeader(final Context context, final String name, final String parentName) {
        // createSubcategoryHeader and createCategoryBanner give the same view as createHeader.
        return createHeader(context, name, parentName);
    }

    public static View createCategoryBanner(final Context context, final String name, final String parentName) {
        return createHeader(context, name, parentName);
    }

    /**
     * A header naming a letter or a group, at most the given number of lines
     */
    public static View createThumbnailView(final Context context, final String label, final int maxLines) {
        // Uses the title id, so applyTextColors colours it like a header title.
        TextView view = text(context, IdResources.title, label, 16);
        // A maxLines of zero or less leaves the line count unlimited; otherwise text that
        // overflows ends with an ellipsis.
        if (maxLines > 0) {
            view.setMaxLines(maxLines);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        return view;
    }

    /**
     * A block of html text, with its links working
     */
    public static View createInfoRow(final Context context, final String html, final int paddingDp) {
        // The descriptionText id lets callers find the view later.
        TextView view = text(context, IdResources.descriptionText, null, 14);
        setHtmlText(html, view);
        // The same padding on all four sides, given in dp.
        view.setPadding(dp(paddingDp), dp(paddingDp), dp(paddingDp), dp(paddingDp));
        return view;
    }

    public static View createExplanationView(final Context context, final String html) {
        // Uses 10dp of padding.
        return createInfoRow(context, html, 10);
    }

    /**
     * A row that links somewhere: a title over a subtitle
     */
    public static View createLink(final Context context, final String title, final String subtitle) {
        // No icon is set, so build hides the row's icon view.
        Builder builder = Builder.create(context, title);
        builder.setSubtitle(subtitle);
        return builder.build();
    }

    /**
     * A section header of a list, styled by resources named with a prefix and suffix:
     * prefix + "header_bg", prefix + "header_textColor" + suffix
     */
    public static class ActionLinkBuilder {

        private final Context context;
        private final String title;
        /**
         * Package-visible so that createHeader can set it without a setter.
         */
        String subtitle;
        /**
         * Empty rather than null, so composed resource names never contain "null".
         */
        private String prefix = "";
        private String suffix = "";
        private boolean collapsed;
        /**
         * A negative value means unset; build then uses 4dp when collapsed and 8dp otherwise.
         */
        private int padding = -1;
        private View.OnClickListener listener;
        /**
         * Holds the built view; once it is set, build returns it, and setters other than
         * setListener no longer show.
         */
        private HeaderView view;

        ActionLinkBuilder(final Context context, final String title) {
            this.context = context;
            this.title = title;
        }

        public static ActionLinkBuilder create(final Context context, final String title) {
            return new ActionLinkBuilder(context, title);
        }

        /**
         * An int title is a string resource id, resolved at once through the context.
         */
        public static ActionLinkBuilder create(final Context context, final int title) {
            return create(context, context.getString(title));
        }

        /**
         * of and forSource are other names for create.
         */
        public static ActionLinkBuilder of(final Context context, final String title) {
            return create(context, title);
        }

        public static ActionLinkBuilder of(final Context context, final int title) {
            return create(context, title);
        }

        public static ActionLinkBuilder forSource(final Context context, final String title) {
            return create(context, title);
        }

        public ActionLinkBuilder setPrefix(final String prefix) {
            // Null becomes empty, as it does for the suffix.
            this.prefix = prefix == null ? "" : prefix;
            return this;
        }

        /**
         * prefix, withPrefix and setKeyPrefix all delegate to setPrefix.
         */
        public ActionLinkBuilder prefix(final String prefix) {
            return setPrefix(prefix);
        }

        public ActionLinkBuilder withPrefix(final String prefix) {
            return setPrefix(prefix);
        }

        public ActionLinkBuilder setKeyPrefix(final String prefix) {
            return setPrefix(prefix);
        }

        public ActionLinkBuilder suffix(final String suffix) {
            this.suffix = suffix == null ? "" : suffix;
            return this;
        }

        /**
         * Collapsing only changes the default vertical padding (4dp instead of 8dp), and it is
         * ignored once setPadding has given a value.
         */
        public ActionLinkBuilder setCollapsed(final boolean collapsed) {
            this.collapsed = collapsed;
            return this;
        }

        /**
         * In pixels, used as given for the top and bottom; the sides stay at 10dp.
         */
        public ActionLinkBuilder setPadding(final int padding) {
            this.padding = padding;
            return this;
        }

        /**
         * What a tap on the link does
         */
        public ActionLinkBuilder setListener(final View.OnClickListener listener) {
            this.listener = listener;
            // A listener set after build is applied straight to the cached view; one set before
            // build is stored and applied when the view is made.
            if (view != null) {
                view.setOnClickListener(listener);
            }
            return this;
        }

        /**
         * The link's header view; built on the first call, the same view after
         */
        public HeaderView build() {
            if (view != null) {
                return view;
            }
            HeaderView header = new HeaderView(context);
            // An explicit padding wins, so setPadding(0) gives no vertical padding, while the
            // unset -1 falls back to dp(8) or dp(4).
            int pad = padding >= 0 ? padding : dp(collapsed ? 4 : 8);
            header.setPadding(dp(10), pad, dp(10), pad);
            // For example, prefix "event_" with no suffix looks up "event_header_bg"; when it is
            // missing, the header keeps its default background.
            Integer background = namedColor(context, prefix + "header_bg" + suffix);
            if (background != null) {
                header.setBackgroundColor(background);
            }
            // The title view comes from HeaderView itself, unlike the subtitle, which is added
            // here.
            TextView titleView = header.getTitleView();
            titleView.setText(title);
            titleView.setTextSize(14);
            Integer color = namedColor(context, prefix + "header_textColor" + suffix);
            if (color != null) {
                titleView.setTextColor(color);
            }
            if (!TextUtils.isEmpty(subtitle)) {
                // The subtitle is added as a new child with the subtitle id, so applyTextColors
                // can find it later.
                header.addView(text(context, IdResources.subtitle, subtitle, 12));
            }
            if (listener != null) {
                header.setOnClickListener(listener);
            }
            // Cached, so later calls return this same view rather than building a second header.
            view = header;
            return header;
        }
    }

    /**
     * A row of a list built in code: an icon (a resource, a drawable or a picture address), a
     * title and a subtitle, and what a tap does
     */
    public static class Builder {

        private final Context context;
        private final String title;
        private String subtitle;
        /**
         * Icon sources in the order build tries them: iconUrl, then iconDrawable, then this
         * resource id; 0 means none.
         */
        private int icon;
        private Drawable iconDrawable;
        private String iconUrl;
        /**
         * A drawable resource shown while iconUrl loads; with 0, none is set on the request.
         */
        private int placeholder;
        private int layout;
        /**
         * Colour resource ids, boxed so that null leaves the view's own colour.
         */
        private Integer titleColor;
        private Integer subtitleColor;
        private View.OnClickListener listener;

        Builder(final Context context, final String title) {
            this.context = context;
            this.title = title;
        }

        public static Builder create(final Context context, final String title) {
            return new Builder(context, title);
        }

        /**
         * An int title is a string resource, resolved at once.
         */
        public static Builder create(final Context context, final int title) {
            return create(context, context.getString(title));
        }

        /**
         * forText, createWithText and createWithTextRes are other names for create.
         */
        public static Builder forText(final Context context, final String title) {
            return create(context, title);
        }

        public static Builder createWithText(final Context context, final String title) {
            return create(context, title);
        }

        public static Builder createWithTextRes(final Context context, final int title) {
            return create(context, title);
        }

        public Builder setSubtitle(final String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setIcon(final int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setIcon(final Drawable icon) {
            this.iconDrawable = icon;
            return this;
        }

        public Builder setIconUrl(final String url) {
            this.iconUrl = url;
            return this;
        }

        /**
         * Another name for setIconUrl.
         */
        public Builder setImageUrl(final String url) {
            return setIconUrl(url);
        }

        public Builder setPlaceholder(final int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        /**
         * A layout to inflate instead of the row built in code; it must hold the ids title,
         * subtitle and icon that it shows
         */
        public Builder setLayout(final int layout) {
            // 0, the default, builds the row in code instead.
            this.layout = layout;
            return this;
        }

        /**
         * Takes a colour resource id, resolved in build through ResourceUtils2.getColor, not a
         * colour value.
         */
        public Builder setTitleColor(final int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setSubtitleColor(final int color) {
            this.subtitleColor = color;
            return this;
        }

        public Builder setOnClickListener(final View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public View build() {
            View row;
            // Every build makes a new row; the inflated layout has no parent, so the caller adds
            // it where needed.
            if (layout != 0) {
                row = android.view.LayoutInflater.from(context).inflate(layout, null, false);
            } else {
                // Built in code: a 32dp icon, then a weighted text column with the title (16sp)
                // over the subtitle (13sp), using the same ids an inflated layout must have.
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_VERTICAL);
                ll.setPadding(dp(10), dp(10), dp(10), dp(10));
                ImageView image = new ImageView(context);
                image.setId(IdResources.icon);
                ll.addView(image, new LinearLayout.LayoutParams(dp(32), dp(32)));
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(dp(10), 0, 0, 0);
                texts.addView(text(context, IdResources.title, null, 16));
                texts.addView(text(context, IdResources.subtitle, null, 13));
                ll.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row = ll;
            }
            // Views are found by id in both kinds of row; a layout that lacks an id simply skips
            // that part.
            View t = row.findViewById(IdResources.title);
            if (t instanceof TextView) {
                ((TextView) t).setText(title);
                if (titleColor != null) {
                    ((TextView) t).setTextColor(ResourceUtils2.getColor(context, titleColor));
                }
            }
            View s = row.findViewById(IdResources.subtitle);
            if (s instanceof TextView) {
                // A null or empty subtitle hides its view.
                setTextOrHide((TextView) s, subtitle);
                if (subtitleColor != null) {
                    ((TextView) s).setTextColor(ResourceUtils2.getColor(context, subtitleColor));
                }
            }
            View i = row.findViewById(IdResources.icon);
            if (i instanceof ImageView) {
                ImageView image = (ImageView) i;
                // A picture address comes first: the image is loaded through ImageLoader, with the
                // placeholder added when one is set.
                if (!TextUtils.isEmpty(iconUrl)) {
                    ImageLoader.ImageRequest request = ImageLoader.ImageRequest.create(image, iconUrl);
                    if (placeholder != 0) {
                        request.placeholder(placeholder);
                    }
                    // start is called only after the placeholder has been added, so the request
                    // carries it.
                    request.start();
                } else if (iconDrawable != null) {
                    image.setImageDrawable(iconDrawable);
                } else if (icon != 0) {
                    image.setImageDrawable(ResourceUtils2.getDrawable(context, icon));
                } else {
                    // With no icon source the view is hidden, and as GONE it leaves no gap before
                    // the texts.
                    image.setVisibility(View.GONE);
                }
            }
            if (listener != null) {
                row.setOnClickListener(listener);
                // The row is made clickable only when there is a listener.
                row.setClickable(true);
            }
            return row;
        }
    }
}
