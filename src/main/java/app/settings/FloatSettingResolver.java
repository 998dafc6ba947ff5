/*
 * Resolves float settings. It takes text from a string resource or a key-value table entry and
 * parses it with Float.valueOf. A missing, empty or unparsable value leaves the default, and the
 * Result reports not found.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.model.KeyValueTable;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.util.Logger;

/**
 * Float setting resolver
 *
 */
public class FloatSettingResolver implements SettingResolver<Float> {


    /**
     * Private values
     */
    private final Context context;
    private final KeyValueTable settings;

    public FloatSettingResolver(Context context, KeyValueTable settings) {
        this.context = context;
        this.settings = settings;
    }


    @Override
    public synchronized SettingResolver.Result<Float> getFromResource(String key, Float defaultValue) {
        boolean foundResult = false;
        Float result = defaultValue;

        // Floats are stored as string resources, so the text must be parsed.
        int identifier = ResourceUtils.getResourceId("string", key);
        if (identifier > 0) {
            String value = context.getResources().getString(identifier);
            if (!TextUtils.isEmpty(value)) {
                try {
                    // E.g. "0.75" gives 0.75, while "x" throws and keeps the default with found
                    // false.
                    result = Float.valueOf(value);
                    foundResult = true;
                } catch (NumberFormatException ex) {
                    // wrong use
                }
            }
        }

        return new SettingResolver.Result<Float>(key, "resource", result, foundResult);

    }

    @Override
    public synchronized SettingResolver.Result<Float> getFromDatabase(String key, Float defaultValue) {
        boolean foundResult = false;
        Float result = defaultValue;

        // With a null or closed table, nothing is read and the default is returned.
        if (settings != null && settings.isOpen()) {
            try {
                String value = settings.getValue(key);
                if (!TextUtils.isEmpty(value)) {
                    // If parsing throws, found is never set, so the Result keeps the default.
                    result = Float.valueOf(value);
                    foundResult = true;
                }

            } catch (NumberFormatException ex) {
                // wrong use
            } catch (KeyValueTable.KeyValueException ex) {
                // Table errors are only logged.
                Logger.e("FloatSettings", ex.getMessage());
            }
        }

        return new SettingResolver.Result<Float>(key, "database", result, foundResult);
    }
}
