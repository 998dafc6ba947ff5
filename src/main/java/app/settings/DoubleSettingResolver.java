/*
 * Resolves double settings. It reads a string resource or a key-value table entry as text and
 * parses it with Double.valueOf. The Result keeps the default and reports not found when the entry
 * is missing, empty or unparsable.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.model.KeyValueTable;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.util.Logger;

/**
 * Double setting resolver
 *
 */
public class DoubleSettingResolver implements SettingResolver<Double> {


    /**
     * Private values
     */
    private final Context context;
    private final KeyValueTable settings;

    public DoubleSettingResolver(Context context, KeyValueTable settings) {
        this.context = context;
        this.settings = settings;
    }


    @Override
    public synchronized SettingResolver.Result<Double> getFromResource(String key, Double defaultValue) {
        boolean foundResult = false;
        Double result = defaultValue;

        // Doubles are kept as string resources rather than a numeric resource type.
        int identifier = ResourceUtils.getResourceId("string", key);
        if (identifier > 0) {
            String value = context.getResources().getString(identifier);
            if (!TextUtils.isEmpty(value)) {
                try {
                    // E.g. "1.5" gives 1.5, while "abc" throws and the default is kept.
                    result = Double.valueOf(value);
                    foundResult = true;
                } catch (NumberFormatException ex) {
                    // wrong use
                }
            }
        }

        return new SettingResolver.Result<Double>(key, "resource", result, foundResult);

    }

    @Override
    public synchronized SettingResolver.Result<Double> getFromDatabase(String key, Double defaultValue) {
        boolean foundResult = false;
        Double result = defaultValue;

        // A null or closed table returns the default without reading.
        if (settings != null && settings.isOpen()) {
            try {
                String value = settings.getValue(key);
                if (!TextUtils.isEmpty(value)) {
                    // Parsing happens before found is set, so a bad value leaves the default and
                    // found false.
                    result = Double.valueOf(value);
                    foundResult = true;
                }

            } catch (NumberFormatException ex) {
                // wrong use
            } catch (KeyValueTable.KeyValueException ex) {
                // Table errors are logged, and the default is returned.
                Logger.e("DoubleSettings", ex.getMessage());
            }
        }

        return new SettingResolver.Result<Double>(key, "database", result, foundResult);
    }
}
