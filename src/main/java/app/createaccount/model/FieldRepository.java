package app.createaccount.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the create-account fields from the event's setting: a JSON array of
 * {"key", "type", "hint", "confirm_hint", "compare_key", "min_length", "max_length"}.
 */
public class FieldRepository {

    /**
     * The fields in setting order; entries without a key or with an unknown type are left out,
     * and a missing setting gives no fields.
     */
    public ArrayList<FieldModel> loadFields(JSONArray config) {
        ArrayList<FieldModel> fields = new ArrayList<>();
        if (config == null) {
            return fields;
        }
        for (int i = 0; i < config.length(); i++) {
            JSONObject item = config.optJSONObject(i);
            if (item == null || item.optString("key", "").isEmpty()) {
                continue;
            }
            FieldModel.FieldType type;
            try {
                type = FieldModel.FieldType.valueOf(item.optString("type", ""));
            } catch (IllegalArgumentException e) {
                continue;
            }
            fields.add(new FieldModel<>(item.optString("key"), type, item.optString("hint", null),
                    item.optString("confirm_hint", null), item.optString("compare_key", null),
                    item.optInt("min_length", 0), item.optInt("max_length", 0)));
        }
        return fields;
    }
}
