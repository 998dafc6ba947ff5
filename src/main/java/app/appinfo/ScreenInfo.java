package app.appinfo;

import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Settings;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.DataObject;

import app.db.query.AppLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the screen's title, subtitle and allowed semantic values from a navigation page and its
 * configuration strings. None of the resulting strings is null.
 */
public class ScreenInfo {

    /* Prefix for semantic keys */
    private static final CharSequence semanticsPrefix = "SEMANTICS_";
    /* Generated title */
    private String title;
    /* Generated subtitle */
    private String subtitle;
    /* Generated semantics */
    private Map<String, String> semantics = new HashMap<>();
    /* Tabs */
    private JSONArray items;

    public ScreenInfo(final Nav page,
                      final Set<String> allowedKeys,
                      ScreenItem item) {
        this(page, item.getTitle(), item.getAnalytics(), item.getAnalyticsDisabled(), item.getUriParams(), allowedKeys, item.getTabs());
    }

    /**
     * Load semantic keys
     *
     * @param allowedKeys allowed keys
     */
    private void loadSemantics(String key, Set<String> allowedKeys) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Load values
        try {
            // The input is a JSON object string, and only keys in allowedKeys are kept. On
            // malformed JSON the entries read before the error remain, and the error is logged
            // with the title.
            final JSONObject json = new JSONObject(key);
            final Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                key = keys.next();
                if (allowedKeys.contains(key)) {
                    semantics.put(key, json.getString(key));
                }
            }
        } catch (JSONException e) {
            AppLog.error("Screen", this.title + ": " + e.getMessage());
        }
    }

    /**
     * Set screen title
     */
    private void setTitle(Nav element, String key) {
        String name = resolveTitleText(element, key);
        this.title = name == null ? "" : name;
    }

    /* Resolve title text */
    private String resolveTitleText(Nav element, String key) {
        // Null or empty input is returned unchanged; setTitle() turns null into "".
        if (TextUtils.isEmpty(key)) {
            return key;
        }

        // Resolve variable from title
        final DataObject obj = element.resolveModel();
        if (obj != null) {
            key = obj.parseTemplate(Controller.getContext(), key, null, false);
        }

        // Check if key contains localizable field, ex: client_key|context_key
        final String[] keys = key.split("\\|");
        for (String mmKey : keys) {
            if (mmKey.contains(semanticsPrefix)) {

                mmKey = Settings.getString(mmKey);
                if (!TextUtils.isEmpty(mmKey)) {
                    key = mmKey;
                    break;
                }
            } else {
                key = mmKey;
                break;
            }
        }

        // Hide context_key
        if (key.contains(semanticsPrefix)) {
            return "";
        }
        return key;
    }

    /**
     * Get title
     *
     * @return the title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Get semantics
     *
     * @return the semantics
     */
    public Map<String, String> getSemanticsMap() {
        return this.semantics;
    }

    /**
     * Create info object
     */
    public ScreenInfo(Nav element,
                      String key,
                      String subTitleKey,
                      boolean hideSubtitle,
                      String semanticsKeys,
                      final Set<String> allowedKeys,
                      JSONArray mmItems) {
        // The title is set first: the subtitle falls back to it, and semantics errors are logged
        // with it.
        setTitle(element, key);
        if (hideSubtitle) {
            this.subtitle = "";
        } else {
            resolveSubtitle(element, subTitleKey);
        }
        loadSemantics(semanticsKeys, allowedKeys);
        this.items = mmItems;
    }

    private void resolveSubtitle(Nav fragment, String subTitle) {
        // Fallback to title if subtitle is not present
        if (TextUtils.isEmpty(subTitle)) {
            subTitle = getTitle();
        }

        // Fallback to the navigation title
        if (TextUtils.isEmpty(subTitle)) {
            subTitle = fragment.getTitleOnly();
        }

        // Replace {:nav.key:} placeholders with navigation parameters
        if (!TextUtils.isEmpty(subTitle)) {
            // A placeholder such as "{:nav.id:}" is replaced by the page's "id" parameter. The
            // result then goes through the same template, '|' and SEMANTICS_ handling as the
            // title.
            final Pattern pattern = Pattern.compile("\\{:nav\\.(.+?):\\}");
            final Matcher matcher = pattern.matcher(subTitle);
            while (matcher.find()) {
                final String key = matcher.group();
                subTitle = subTitle.replace(key, fragment
                        .getParam(key.replace("{:nav.", "").replace(":}", "")));
            }
            // Run one more time to perform similar steps as for resolving title
            subTitle = resolveTitleText(fragment, subTitle);

            // Fallback to title only if description is empty
            if (TextUtils.isEmpty(subTitle)) {
                subTitle = fragment.getTitleOnly();
            }
        }
        // Null from the navigation fallback becomes "", so getSubtitle() never returns null.
        this.subtitle = subTitle == null ? "" : subTitle;
    }

    /**
     * Get tab items
     *
     * @return tab items
     */
    public JSONArray getItems() {
        return this.items;
    }

    /**
     * Get generated subtitle
     */
    public String getSubtitle() {
        return this.subtitle;
    }
}
