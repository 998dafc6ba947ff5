package app.db.query;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.ResourceUtils;

/**
 * Looks the app's resources up by name.
 */
public final class StringLookup {

    private StringLookup() {
    }

    /**
     * The text of the string resource of that name, or an empty string when there is none.
     */
    public static String get(final String name) {
        final int id = getResourceId("string", name);
        return id != 0 ? Controller.getContext().getString(id) : "";
    }

    /**
     * Same as {@link #get(String)}.
     */
    public static String lookup(final String name) {
        return get(name);
    }

    /**
     * The id of the resource of that type and name, or 0 when there is none.
     */
    public static int getResourceId(final String type, final String name) {
        return ResourceUtils.getResourceId(type, name);
    }

    /**
     * Same as {@link #getResourceId(String, String)}.
     */
    public static int resourceId(final String type, final String name) {
        return getResourceId(type, name);
    }
}
