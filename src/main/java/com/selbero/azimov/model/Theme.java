package com.selbero.azimov.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The themed drawables and colours of the app, looked up through {@link ResourceUtils2}: a
 * drawable by resource id or by name (the event's own image of that name first), a colour by
 * resource id.
 */
public final class Theme {

    private Theme() {
    }

    public static Drawable getDrawableById(Context context, int id) {
        return ResourceUtils2.getDrawable(context, id);
    }

    /**
     * A drawable by name: {@code Theme.GetDrawable.named("x").get()}.
     */
    public static final class GetDrawable {

        private final String name;

        private GetDrawable(String name) {
            this.name = name;
        }

        public static GetDrawable named(String name) {
            return new GetDrawable(name);
        }

        public Drawable get() {
            return ResourceUtils2.DrawableBuilder.named(name).build();
        }
    }

    /**
     * A colour: {@code Theme.GetColor.with(context).res(id).get()}.
     */
    public static final class GetColor {

        private final Context context;
        private int res;

        private GetColor(Context context) {
            this.context = context;
        }

        public static GetColor with(Context context) {
            return new GetColor(context);
        }

        public GetColor res(int res) {
            this.res = res;
            return this;
        }

        public Integer get() {
            return res == 0 ? null : ResourceUtils2.getColor(context, res);
        }
    }
}
