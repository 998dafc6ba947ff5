/*
 * Resolves integer settings from an Android integer resource, or from a key-value table entry
 * parsed with Integer.valueOf. The value, its source and a found flag are wrapped in a Result;
 * anything missing or unparsable yields the default.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.model.KeyValueTable;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.util.Logger;

/**
 * Integer setting resolver
 *
 */
public class IntegerSettingResolver implements SettingResolver<Integer> {

    private final Context context;
    private final KeyValueTable settings;

    public IntegerSettingResolver(Context context, KeyValueTable settings) {
        this.context = context;
        this.settings = settings;
    }


    @Override
    public synchronized SettingResolver.Result<Integer> getFromResource(String key, Integer defaultValue) {

        boolean foundResult = false;
        Integer result = defaultValue;

        // Unlike the text-based resolvers, this reads a real integer resource, so no parsing is
        // needed.
        int identifier = ResourceUtils.getResourceId("integer", key);
        if (identifier > 0) {
            result = context.getResources().getInteger(identifier);
            foundResult = true;
        }

        return new SettingResolver.Result<Integer>(key, "resource", result, foundResult);

    }

    @Override
    public synchronized SettingResolver.Result<Integer> getFromDatabase(String key, Integer defaultValue) {
        boolean foundResult = false;
        Integer result = defaultValue;

        if (settings != null && settings.isOpen()) {
            try {
                String value = settings.getValue(key);
                if (!TextUtils.isEmpty(value)) {
                    // E.g. "42" gives 42, while "4.2" or "abc" throws before found is set, leaving
                    // the default.
                    result = Integer.valueOf(value);
                    foundResult = true;
                }

            } catch (NumberFormatException ex) {
                // wrong use
            } catch (KeyValueTable.KeyValueException ex) {
                // Table errors are logged, and the default is returned.
                Logger.e("IntegerSettings", ex.getMessage());
            }
        }

        return new SettingResolver.Result<Integer>(key, "database", result, foundResult);
    }
}
