/*
 * Resolves long settings. It parses text from a string resource or a key-value table entry with
 * Long.valueOf. The Result carries the default and found false when the entry is missing, empty or
 * not a whole number.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.model.KeyValueTable;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.util.Logger;

/**
 * Long setting resolver
 *
 */
public class LongSettingResolver implements SettingResolver<Long> {


    /**
     * Private values
     */
    private final Context context;
    private final KeyValueTable settings;

    public LongSettingResolver(Context context, KeyValueTable settings) {
        this.context = context;
        this.settings = settings;
    }


    @Override
    public synchronized SettingResolver.Result<Long> getFromResource(String key, Long defaultValue) {
        boolean foundResult = false;
        Long result = defaultValue;

        // Longs are read from string resources, since the text must be parsed.
        int identifier = ResourceUtils.getResourceId("string", key);
        if (identifier > 0) {
            String value = context.getResources().getString(identifier);
            if (!TextUtils.isEmpty(value)) {
                try {
                    // E.g. "1500" gives 1500, while "15.0" throws and the default is kept.
                    result = Long.valueOf(value);
                    foundResult = true;
                } catch (NumberFormatException ex) {
                    // wrong use
                }
            }
        }

        return new SettingResolver.Result<Long>(key, "resource", result, foundResult);

    }

    @Override
    public synchronized SettingResolver.Result<Long> getFromDatabase(String key, Long defaultValue) {
        boolean foundResult = false;
        Long result = defaultValue;

        if (settings != null && settings.isOpen()) {
            try {
                String value = settings.getValue(key);
                if (!TextUtils.isEmpty(value)) {
                    // A parse failure jumps past the found flag, so the default comes back
                    // unmarked.
                    result = Long.valueOf(value);
                    foundResult = true;
                }

            } catch (NumberFormatException ex) {
                // wrong use
            } catch (KeyValueTable.KeyValueException ex) {
                // Table errors are only logged.
                Logger.e("LongSettings", ex.getMessage());
            }
        }

        return new SettingResolver.Result<Long>(key, "database", result, foundResult);
    }
}
