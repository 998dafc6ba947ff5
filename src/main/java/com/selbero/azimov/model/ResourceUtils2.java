/*
 * Reads app and theme resources for the screens, either by numeric id through a caller's Context
 * or by name through ResourceUtils and the app context from Controller. Colours go through
 * resolveColor: an id that is no resource is taken as a literal colour, a theme attribute is
 * resolved against the context's theme, and anything else is read as a colour resource. tint,
 * DrawableBuilder, ThemeColorBuilder and ColorLookup all end in resolveColor. Name lookups fall
 * back to a given value or resource id when the name has no resource. The builders hold an id or
 * name until their read method runs, and most of those read methods call Resources directly.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.selbero.azimov.Controller;

/**
 * Resources of the app's theme looked up by name (so that an event can override them) or by id:
 * colours (a colour resource, a theme attribute or a colour value), drawables, dimensions,
 * integers and strings, and the builders that the screens use to read them.
 */
public final class ResourceUtils2 {

    private ResourceUtils2() {
    }

    /**
     * Name lookups and the static builder factories use this app-wide context rather than a
     * caller's, so they see the app's resources and not an activity's theme.
     */
    private static Context app() {
        return Controller.getContext();
    }

    // ---- colours

    /**
     * A colour from an id that is a theme attribute or a colour resource; any other value is
     * taken as the colour itself
     */
    public static int resolveColor(final Context context, final int id) {
        Resources res = context.getResources();
        String type;
        try {
            // getResourceTypeName throws for an int that names no resource, and that is how a
            // literal colour such as 0xFF00FF00 is recognised and returned unchanged.
            type = res.getResourceTypeName(id);
        } catch (Resources.NotFoundException e) {
            return id;
        }
        if ("attr".equals(type)) {
            TypedValue value = new TypedValue();
            // With resolveRefs true, a chain of references is followed, so value holds the final
            // value.
            if (context.getTheme().resolveAttribute(id, value, true)) {
                // An attribute that holds an inline colour gives its ARGB value directly.
                if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    return value.data;
                }
                // An attribute that points at a colour resource or a colour state list is read
                // through ContextCompat, which returns the default colour of a state list.
                if (value.resourceId != 0) {
                    return ContextCompat.getColor(context, value.resourceId);
                }
            }
            // An attribute missing from the theme, or holding neither kind of value, gives 0,
            // which is also fully transparent.
            return 0;
        }
        // A colour resource id; an id of another type, such as a string, makes getColor throw
        // NotFoundException.
        return ContextCompat.getColor(context, id);
    }

    /**
     * The cast picks the Context overload; without it this call would pick itself again.
     */
    public static int resolveColor(final androidx.fragment.app.FragmentActivity activity, final int id) {
        return resolveColor((Context) activity, id);
    }

    public static int getColor(final Context context, final int id) {
        return resolveColor(context, id);
    }

    public static int getThemeColor(final Context context, final int attr) {
        return resolveColor(context, attr);
    }

    public static int getResourceValue(final Context context, final int id) {
        return resolveColor(context, id);
    }

    public static int getResourceAsColor(final Context context, final int id) {
        return resolveColor(context, id);
    }

    // ---- drawables

    public static Drawable getDrawable(final Context context, final int id) {
        // AppCompatResources also inflates vector drawables; an id that is not a drawable throws
        // NotFoundException.
        return AppCompatResources.getDrawable(context, id);
    }

    public static Drawable getThemedDrawable(final Context context, final int id) {
        return getDrawable(context, id);
    }

    /**
     * A drawable resource by name, or null
     *
     * @param mutable whether to hand out a copy that may be changed (tinted) alone
     */
    public static Drawable getDrawable(final String name, final boolean mutable) {
        Drawable drawable = ResourceUtils.getDrawable(app(), name);
        // mutate() gives this drawable its own state, so tinting it leaves other drawables from
        // the same resource unchanged. The same instance comes back.
        return drawable != null && mutable ? drawable.mutate() : drawable;
    }

    public static Drawable findDrawable(final String name, final boolean mutable) {
        return getDrawable(name, mutable);
    }

    /**
     * The drawable resource that a local picture address names (its file name without extension)
     */
    public static Drawable loadDrawable(final String url, final boolean mutable) {
        // "pictures/logo.png" becomes "logo.png" and then "logo". With dot > 0, a name such as
        // ".png" is kept whole, and a null url becomes the name "".
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        return getDrawable(dot > 0 ? name.substring(0, dot) : name, mutable);
    }

    public static Drawable createBackground(final String url, final boolean mutable) {
        return loadDrawable(url, mutable);
    }

    public static Drawable tint(final Context context, final Drawable drawable, final int color) {
        if (drawable == null) {
            return null;
        }
        // Mutating before wrapping keeps the tint on this drawable alone. Callers must use the
        // returned drawable, since the wrapper may be a different object from the one passed in.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        // color goes through resolveColor, so it may be a colour value, a colour resource or a
        // theme attribute.
        DrawableCompat.setTint(wrapped, resolveColor(context, color));
        return wrapped;
    }

    public static Drawable tintDrawable(final Context context, final Drawable drawable, final int color) {
        return tint(context, drawable, color);
    }

    public static Drawable applyTint(final Context context, final Drawable drawable, final int color) {
        return tint(context, drawable, color);
    }

    // ---- values by name, with a default resource or value

    private static int id(final String type, final String name) {
        // Callers treat a result of 0 or less as no resource of that name.
        return ResourceUtils.getResourceId(type, name);
    }

    public static boolean getBoolean(final String name, final boolean def) {
        return ResourceUtils.getBoolean(name, def);
    }

    public static String getString(final String name) {
        return ResourceUtils.getStringResource(name);
    }

    public static String getConfigString(final String name) {
        return getString(name);
    }

    /**
     * An integer resource by name, else the given value
     */
    public static int getInt(final String name, final int def) {
        // null from ResourceUtils means there is no integer resource of that name.
        Integer value = ResourceUtils.getIntegerValue(name);
        return value == null ? def : value;
    }

    public static int getIntOr(final String name, final int def) {
        return getInt(name, def);
    }

    public static int getIntValue(final String name, final int def) {
        return getInt(name, def);
    }

    public static int getConfigInt(final String name, final int def) {
        return getInt(name, def);
    }

    public static int getInteger(final int id) {
        return app().getResources().getInteger(id);
    }

    /**
     * An integer resource by name, else the integer resource given
     */
    public static int getInteger(final String name, final int defId) {
        // getInteger("columns", defId) reads the integer resource "columns" when one exists, else
        // defId. defId must itself be an integer resource, or Resources throws.
        int id = id("integer", name);
        return getInteger(id > 0 ? id : defId);
    }

    public static int getIntegerRes(final String name, final int defId) {
        return getInteger(name, defId);
    }

    public static int getConfigInteger(final String name, final int defId) {
        return getInteger(name, defId);
    }

    /**
     * The context is not used; the name is looked up as an integer resource, else defId.
     */
    public static int getStyle(final Context context, final String name, final int defId) {
        return getInteger(name, defId);
    }

    /**
     * A dimension resource by name in pixels, else the dimension resource given
     */
    public static float getDimension(final String name, final int defId) {
        int id = id("dimen", name);
        // getDimension converts to pixels for the current density: 8dp at density 2 gives 16.0.
        return app().getResources().getDimension(id > 0 ? id : defId);
    }

    public static float getDimensionRes(final String name, final int defId) {
        return getDimension(name, defId);
    }

    public static float getConfigDimension(final String name, final int defId) {
        return getDimension(name, defId);
    }

    /**
     * The gravity that an integer resource holds
     */
    public static int getGravity(final int id) {
        // Gravity flags are stored as a plain integer resource.
        return getInteger(id);
    }

    // ---- local files

    /**
     * The last segment of a path or address
     */
    public static String getFileName(final String url) {
        if (url == null) {
            return "";
        }
        // "media/intro.mp4" gives "intro.mp4". A value with no last segment, such as "/", is
        // returned as it is.
        String path = Uri.parse(url).getLastPathSegment();
        return path == null ? url : path;
    }

    /**
     * A local picture or video (a name, not an address): the address of the app's raw resource
     * of that name when there is one, else the value as it is
     */
    public static String resolveLocalPath(final String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        String name = getFileName(value);
        int dot = name.lastIndexOf('.');
        int id = id("raw", dot > 0 ? name.substring(0, dot) : name);
        // "intro.mp4" with a raw resource named intro gives an android.resource address of the app
        // package and that resource's id, which can be parsed as a Uri; without such a resource
        // the value is returned unchanged.
        return id > 0 ? "android.resource://" + app().getPackageName() + "/" + id : value;
    }

    // ---- builders

    /**
     * A drawable: a resource (by id or name), tinted with a colour when one is given
     */
    public static class DrawableBuilder {

        private final Context context;
        private int resource;
        private String name;
        /**
         * A drawable id tried only when neither the name nor resource gave one; 0 means none.
         */
        private int fallback;
        /**
         * null means no tint, so that 0 can still be given as a colour.
         */
        private Integer color;

        DrawableBuilder(final Context context) {
            this.context = context;
        }

        public static DrawableBuilder from(final Context context) {
            return new DrawableBuilder(context);
        }

        public static DrawableBuilder create(final Context context) {
            return from(context);
        }

        public static DrawableBuilder with(final Context context) {
            return from(context);
        }

        public static DrawableBuilder of(final Context context) {
            return from(context);
        }

        public static DrawableBuilder forContext(final Context context) {
            return from(context);
        }

        /**
         * The static factories use the app context, so a theme attribute used as the tint resolves
         * against the app's theme, not an activity's.
         */
        public static DrawableBuilder named(final String name) {
            return from(app()).setName(name);
        }

        public static DrawableBuilder fromResource(final int resource) {
            return from(app()).setResource(resource);
        }

        public static DrawableBuilder withIcon(final int resource) {
            return fromResource(resource);
        }

        public DrawableBuilder setResource(final int resource) {
            this.resource = resource;
            return this;
        }

        public DrawableBuilder setResId(final int resource) {
            return setResource(resource);
        }

        public DrawableBuilder resource(final int resource) {
            return setResource(resource);
        }

        public DrawableBuilder res(final int resource) {
            return setResource(resource);
        }

        public DrawableBuilder setDrawable(final int resource) {
            return setResource(resource);
        }

        public DrawableBuilder setDrawableRes(final int resource) {
            return setResource(resource);
        }

        public DrawableBuilder withResource(final int resource) {
            return setResource(resource);
        }

        public DrawableBuilder setName(final String name) {
            this.name = name;
            return this;
        }

        public DrawableBuilder name(final String name) {
            return setName(name);
        }

        public DrawableBuilder withName(final String name) {
            return setName(name);
        }

        public DrawableBuilder setKey(final String name) {
            return setName(name);
        }

        public DrawableBuilder setFallback(final int resource) {
            this.fallback = resource;
            return this;
        }

        /**
         * The tint: a colour resource, a theme attribute or a colour value
         */
        public DrawableBuilder setColor(final int color) {
            this.color = color;
            return this;
        }

        public DrawableBuilder color(final int color) {
            return setColor(color);
        }

        public DrawableBuilder setColorRes(final int color) {
            return setColor(color);
        }

        public DrawableBuilder setHighlightColor(final int color) {
            return setColor(color);
        }

        public DrawableBuilder attr(final int attr) {
            return setColor(attr);
        }

        /**
         * Tried in order: the name, then resource, then fallback, each only when the earlier steps
         * gave null. A nonzero id that is not a drawable throws in AppCompatResources instead of
         * moving on to the next step.
         */
        public Drawable build() {
            Drawable drawable = null;
            if (!TextUtils.isEmpty(name)) {
                drawable = ResourceUtils.getDrawable(context, name);
            }
            if (drawable == null && resource != 0) {
                drawable = ResourceUtils2.getDrawable(context, resource);
            }
            if (drawable == null && fallback != 0) {
                drawable = ResourceUtils2.getDrawable(context, fallback);
            }
            if (drawable != null && color != null) {
                // tint mutates the drawable, so the result does not change other drawables of the
                // same resource.
                drawable = tint(context, drawable, color);
            }
            return drawable;
        }

        public Drawable get() {
            return build();
        }
    }

    /**
     * A colour of the theme: a colour given, a colour resource, or a theme attribute (by id or
     * name)
     */
    public static class ThemeColorBuilder {

        private final Context context;
        private int id;
        private String attributeName;
        /**
         * An explicit colour; when set, build returns it without any lookup.
         */
        private Integer color;

        ThemeColorBuilder(final Context context) {
            this.context = context;
        }

        public static ThemeColorBuilder from(final Context context) {
            return new ThemeColorBuilder(context);
        }

        public static ThemeColorBuilder create(final Context context) {
            return from(context);
        }

        public static ThemeColorBuilder with(final Context context) {
            return from(context);
        }

        public static ThemeColorBuilder forContext(final Context context) {
            return from(context);
        }

        public ThemeColorBuilder setResource(final int id) {
            this.id = id;
            return this;
        }

        public ThemeColorBuilder resource(final int id) {
            return setResource(id);
        }

        public ThemeColorBuilder res(final int id) {
            return setResource(id);
        }

        public ThemeColorBuilder withResource(final int id) {
            return setResource(id);
        }

        public ThemeColorBuilder setColorRes(final int id) {
            return setResource(id);
        }

        public ThemeColorBuilder withColorResource(final int id) {
            return setResource(id);
        }

        public ThemeColorBuilder attr(final int id) {
            return setResource(id);
        }

        public ThemeColorBuilder setAttribute(final int id) {
            return setResource(id);
        }

        public ThemeColorBuilder setColorAttr(final int id) {
            return setResource(id);
        }

        public ThemeColorBuilder setAttributeName(final String name) {
            this.attributeName = name;
            return this;
        }

        public ThemeColorBuilder setColor(final int color) {
            this.color = color;
            return this;
        }

        public ThemeColorBuilder color(final int color) {
            return setColor(color);
        }

        /**
         * The colour, or null where neither the theme nor the resources have it
         */
        public Integer build() {
            if (color != null) {
                return color;
            }
            int res = id;
            if (!TextUtils.isEmpty(attributeName)) {
                // Looks in the context's own package; when no attribute has that name, the id set
                // through setResource is used.
                int attr = context.getResources().getIdentifier(attributeName, "attr", context.getPackageName());
                if (attr != 0) {
                    res = attr;
                }
            }
            if (res == 0) {
                return null;
            }
            try {
                // Checking the theme first lets a missing attribute give null here instead of the
                // 0 that resolveColor returns.
                if ("attr".equals(context.getResources().getResourceTypeName(res))) {
                    TypedValue value = new TypedValue();
                    if (!context.getTheme().resolveAttribute(res, value, true)) {
                        return null;
                    }
                }
            } catch (Resources.NotFoundException e) {
                // An id that is no resource gives null here, although resolveColor would take it
                // as a literal colour; a literal colour has to go through setColor.
                return null;
            }
            return resolveColor(context, res);
        }

        /**
         * Same as build: null where neither the theme nor the resources have the colour
         */
        public Integer get() {
            return build();
        }

        public int resolve() {
            Integer c = build();
            // 0, fully transparent, stands for a colour that could not be found.
            return c == null ? 0 : c;
        }

        public int getColor() {
            return resolve();
        }
    }

    /**
     * A colour from a theme attribute
     */
    public static class ColorLookup {

        private final Context context;
        /**
         * Until attr is called this is 0, and get() then returns 0, since id 0 names no resource
         * and resolveColor returns it unchanged.
         */
        private int attr;

        ColorLookup(final Context context) {
            this.context = context;
        }

        public static ColorLookup of(final Context context) {
            return new ColorLookup(context);
        }

        public ColorLookup attr(final int attr) {
            this.attr = attr;
            return this;
        }

        public int get() {
            // Any id resolveColor takes works here, not only attributes.
            return resolveColor(context, attr);
        }
    }

    /**
     * Reads an integer resource
     */
    public static class IntegerResourceReader {

        private final Context context;
        private int id;

        IntegerResourceReader(final Context context) {
            this.context = context;
        }

        public static IntegerResourceReader of(final Context context) {
            return new IntegerResourceReader(context);
        }

        public IntegerResourceReader read(final int id) {
            this.id = id;
            return this;
        }

        public int getValue() {
            // Throws NotFoundException when id is not an integer resource, including the unset
            // value 0.
            return context.getResources().getInteger(id);
        }
    }

    /**
     * Reads an integer resource
     */
    public static class ResourceReader {

        private final Context context;
        private int id;

        ResourceReader(final Context context) {
            this.context = context;
        }

        public static ResourceReader from(final Context context) {
            return new ResourceReader(context);
        }

        public ResourceReader setResource(final int id) {
            this.id = id;
            return this;
        }

        public int read() {
            // Throws NotFoundException when id is not an integer resource.
            return context.getResources().getInteger(id);
        }
    }

    /**
     * Reads an integer resource
     */
    public static class IntResolver {

        private final Context context;
        private int id;

        IntResolver(final Context context) {
            this.context = context;
        }

        public static IntResolver of(final Context context) {
            return new IntResolver(context);
        }

        public IntResolver setResource(final int id) {
            this.id = id;
            return this;
        }

        public int resolve() {
            // Throws NotFoundException when id is not an integer resource.
            return context.getResources().getInteger(id);
        }
    }

    /**
     * Reads an integer resource
     */
    public static class IntegerBuilder {

        private final Context context;
        private int id;

        IntegerBuilder(final Context context) {
            this.context = context;
        }

        public static IntegerBuilder from(final Context context) {
            return new IntegerBuilder(context);
        }

        public IntegerBuilder setIntegerRes(final int id) {
            this.id = id;
            return this;
        }

        public Integer get() {
            // Boxed, never null; an id that is not an integer resource throws.
            return context.getResources().getInteger(id);
        }
    }

    /**
     * Reads an integer resource
     */
    public static class IntegerResourceBuilder {

        private final Context context;
        private int id;

        IntegerResourceBuilder(final Context context) {
            this.context = context;
        }

        public static IntegerResourceBuilder from(final Context context) {
            return new IntegerResourceBuilder(context);
        }

        public IntegerResourceBuilder setResource(final int id) {
            this.id = id;
            return this;
        }

        public int build() {
            // Throws NotFoundException when id is not an integer resource.
            return context.getResources().getInteger(id);
        }
    }

    /**
     * Reads a resource as a dimension, a pixel size or an integer
     */
    public static class ValueBuilder {

        private final Context context;
        private int id;

        ValueBuilder(final Context context) {
            this.context = context;
        }

        public static ValueBuilder from(final Context context) {
            return new ValueBuilder(context);
        }

        public ValueBuilder resource(final int id) {
            this.id = id;
            return this;
        }

        public Float dimension() {
            // Density-scaled pixels as a float, not rounded.
            return context.getResources().getDimension(id);
        }

        public Integer pixelSize() {
            // Rounds to whole pixels, and a nonzero size is at least one: 0.3 px gives 1.
            return context.getResources().getDimensionPixelSize(id);
        }

        public Integer integer() {
            return context.getResources().getInteger(id);
        }
    }

    /**
     * Reads a dimension resource in pixels
     */
    public static class DimensionBuilder {

        private final Context context;
        private int id;

        DimensionBuilder(final Context context) {
            this.context = context;
        }

        public static DimensionBuilder with(final Context context) {
            return new DimensionBuilder(context);
        }

        public DimensionBuilder resource(final int id) {
            this.id = id;
            return this;
        }

        public Float build() {
            // Density-scaled pixels as a float, not rounded.
            return context.getResources().getDimension(id);
        }
    }

    /**
     * Reads a dimension resource as a pixel size
     */
    public static class DimenBuilder {

        private final Context context;
        private int id;

        DimenBuilder(final Context context) {
            this.context = context;
        }

        public static DimenBuilder from(final Context context) {
            return new DimenBuilder(context);
        }

        public static DimenBuilder create(final Context context) {
            return from(context);
        }

        public DimenBuilder setResId(final int id) {
            this.id = id;
            return this;
        }

        public int build() {
            // Rounds to whole pixels, and a nonzero size becomes at least 1.
            return context.getResources().getDimensionPixelSize(id);
        }

        public int get() {
            return build();
        }
    }

    /**
     * Reads a dimension resource as a pixel size or a text size
     */
    public static class DimensionResolver {

        private final Context context;
        private int id;

        DimensionResolver(final Context context) {
            this.context = context;
        }

        public static DimensionResolver from(final Context context) {
            return new DimensionResolver(context);
        }

        public DimensionResolver setResource(final int id) {
            this.id = id;
            return this;
        }

        public int getPixelSize() {
            // Rounded pixels, at least 1 for any nonzero size, as used for view sizes.
            return context.getResources().getDimensionPixelSize(id);
        }

        public float getTextSize() {
            // Unrounded pixels, the form TextView.setTextSize takes together with the pixel unit.
            return context.getResources().getDimension(id);
        }
    }
}
