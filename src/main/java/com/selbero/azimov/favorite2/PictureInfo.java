package com.selbero.azimov.favorite2;

import com.selbero.azimov.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes an uploaded picture by url, height and width. It is read from a JSON object and
 * written back under the same keys.
 */
public class PictureInfo {
    /**
     * Log tag
     */
    private static final String TAG = "com.selbero.azimov.t.F";

    int height;
    int width;
    String url;

    public PictureInfo(JSONObject json) {
        // Keys are read in the order url, height, width. On a JSON error the fields read so far
        // are kept and the rest stay at their defaults, so a missing "height" leaves the url set
        // and both sizes 0.
        try {
            url = json.getString("url");
            height = json.getInt("height");
            width = json.getInt("width");
        } catch (JSONException exc) {
            Logger.error(TAG, "error creating picture", exc);
        }
    }

    public String getUrl() {
        return url;
    }

    public JSONObject toJson() {
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            ret.put("url", url);
            ret.put("height", height);
            ret.put("width", width);
        } catch (JSONException exc) {
            Logger.error(TAG, "error creating picture json", exc);
        }

        return ret;
    }
}
