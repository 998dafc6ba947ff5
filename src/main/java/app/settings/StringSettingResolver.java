/*
 * Resolves string settings from a string resource or a key-value table, returning a Result with
 * the key, its source and whether a value was found.
 */
package app.settings;

import android.content.Context;

import com.selbero.azimov.model.KeyValueTable;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.util.Logger;

/**
 * Basic String resolver
 *
 */
public class StringSettingResolver implements SettingResolver<String> {

    private final Context context;
    private final KeyValueTable settings;

    public StringSettingResolver(Context context, KeyValueTable settings) {
        this.context = context;
        this.settings = settings;
    }


    @Override
    public synchronized Result<String> getFromResource(String key, String defaultValue) {

        String result = defaultValue;
        boolean foundString = false;

        final int iValueResource = ResourceUtils.getResourceId("string", key);
        // A positive id means the resource exists; otherwise the default comes back with found
        // false.
        if (iValueResource > 0) {
            result = context.getString(iValueResource);
            foundString = true;
        }

        return new Result<String>(key, "resource", result, foundString);

    }

    @Override
    public synchronized Result<String> getFromDatabase(String key, String defaultValue) {
        String result = defaultValue;
        boolean foundString = false;

        if (settings != null && settings.isOpen()) {
            try {

                result = settings.getValue(key);
                // Found is set whenever getValue returns without throwing, whatever it returns. So
                // an empty value counts as found here, unlike in the numeric resolvers.
                foundString = true;
            } catch (KeyValueTable.KeyValueException ex) {
                Logger.e("StringSettings", ex.getMessage());
            }
        }

        return new Result<String>(key, "database", result, foundString);
    }
}
