/*
 * Reads boolean settings from one of two sources: an Android bool resource or a key-value table.
 * Each returns a Result that records the key, the source and whether a value was found. When
 * nothing is found, the given default is kept.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.model.KeyValueTable;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.util.Logger;

/**
 * Boolean setting resolver
 *
 */
public class BooleanSettingResolver implements SettingResolver<Boolean> {


    /**
     * Private values
     */
    private static final String TRUE_VALUES[] = new String[]{"1", "true", "yes"};
    private static final String FALSE_VALUES[] = new String[]{"0", "false", "no"};
    private final Context context;
    private final KeyValueTable settings;

    public BooleanSettingResolver(Context context, KeyValueTable settings) {
        this.context = context;
        this.settings = settings;
    }


    @Override
    public synchronized SettingResolver.Result<Boolean> getFromResource(String key, Boolean defaultValue) {
        boolean foundResult = false;
        Boolean result = defaultValue;

        // A positive identifier means the bool resource exists; otherwise the default is returned
        // with found false.
        int identifier = ResourceUtils.getResourceId("bool", key);
        if (identifier > 0) {
            result = context.getResources().getBoolean(identifier);
            foundResult = true;
        }

        return new SettingResolver.Result<Boolean>(key, "resource", result, foundResult);

    }

    @Override
    public synchronized SettingResolver.Result<Boolean> getFromDatabase(String key, Boolean defaultValue) {
        boolean foundResult = false;
        Boolean result = defaultValue;

        // A null or closed table yields the default with found false, as does an empty stored
        // value.
        if (settings != null && settings.isOpen()) {
            try {
                String value = settings.getValue(key);

                if (!TextUtils.isEmpty(value)) {

                    // try true
                    foundResult = false;
                    // Stored text is compared case-insensitively with the two lists, so "Yes"
                    // gives true and "No" gives false. Any other text, such as "2", keeps the
                    // default and leaves found false.
                    for (String supported : TRUE_VALUES) {
                        if (value.equalsIgnoreCase(supported)) {
                            result = true;
                            foundResult = true;
                            break;
                        }
                    }

                    // false
                    if (!foundResult) {
                        for (String supported : FALSE_VALUES) {
                            if (value.equalsIgnoreCase(supported)) {
                                result = false;
                                foundResult = true;
                                break;
                            }
                        }
                    }


                }

            } catch (KeyValueTable.KeyValueException ex) {
                // A lookup error is only logged, and the default is returned.
                Logger.e("BooleanSettings", ex.getMessage());
            }
        }

        return new SettingResolver.Result<Boolean>(key, "database", result, foundResult);
    }
}
