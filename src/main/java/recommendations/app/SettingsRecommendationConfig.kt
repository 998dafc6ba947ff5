/*
 * Implements RecommendationConfig by reading Settings on every property access, so nothing is
 * cached and each read reflects the current settings. Second-based settings are converted to
 * milliseconds. JSON settings are parsed into sync descriptors, a criteria list and a mapping
 * table, and each of these falls back to built-in defaults when the setting yields nothing usable.
 */
package recommendations.app

import android.text.TextUtils
import com.selbero.azimov.Settings
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import recommendation.usecase.SyncDTO

class SettingsRecommendationConfig : RecommendationConfig {

    /**
     * Example: a stored value of 90 seconds yields 90000 ms.
     */
    override val startOffsetMillis: Long
        get() = TimeUnit.SECONDS.toMillis(Settings.getLong("CONFIG_matches_on_now_show_before_start_offset", 0))

    /**
     * Entries that are not JSON objects come back null from optJSONObject, and filterNotNull drops
     * them.
     */
    override val syncTypes: Set<SyncDTO>
        get() = Settings.getJSONArray("CONFIG_recommendation_sync", "[]")
                .run {
                    (0..this.length())
                            .map { this.optJSONObject(it) }
                            .filterNotNull()
                }
                .mapNotNull {
                    val source = it.optString("source")
                    val type = it.optString("type")

                    // An entry without a source or type is skipped, because optString returns an
                    // empty string for an absent key and isNotBlank rejects it.
                    if (source.isNotBlank() && type.isNotBlank()) {
                        var subtype = it.optString("subtype")
                        // A missing or empty subtype falls back to type, so {source:s, type:t}
                        // becomes SyncDTO(s, t, t).
                        if (TextUtils.isEmpty(subtype)) {
                            subtype = type
                        }

                        SyncDTO(source, type, subtype)
                    } else {
                        null
                    }
                }
                .toSet()

    override val respectsPermissions: Boolean
        get() = Settings.getBoolean("CONFIG_matches_respects_permissions", true)

    override val showAttendeeThumbnail: Boolean
        get() = Settings.getBoolean("CONFIG_show_attendee_row_thumbnail", true)

    override val isOnNowEnabled: Boolean
        get() = Settings.getBoolean("CONFIG_matches_on_now_enabled", false)

    override val matchCriteria: List<String>
        get() {
            val arr = Settings.getJSONArray("CONFIG_match_criteria")
            val ret = mutableListOf<String>()
            for (i in 0 until arr.length()) {
                val value = arr.optString(i)
                if (value != null) {
                    ret.add(value)
                }
            }

            // When the setting is empty or absent, the three defaults are used, so callers always
            // get at least one criterion.
            if (ret.isEmpty()) return listOf("connection", "category", "tag")
            return ret
        }

    override val fillsRandomly: Boolean
        get() = Settings.getBoolean("CONFIG_matches_filler_random", true)

    override val matchMapping: Map<String, String>
        get() {
            // The defaults are built inside a try because JSONObject.put declares JSONException;
            // if that fails, an empty object is used.
            val defaults = try {
                JSONObject().apply {
                    put("e:::connection", "phrase")
                    put("e:::tag", "phrase")
                    put("e:::category", "phrase")
                    put("a:::tag", "tag")
                }
            } catch (e: JSONException) {
                JSONObject()
            }

            val json = Settings.getJSONObjectOrDefault("CONFIG_match_mapping", defaults)
            // Flattens the object into a map. optString returns non-string values in their string
            // form.
            return json.keys().asSequence().map { it to json.optString(it) }.toMap()
        }

    override val hideWithTimeRemainingMillis: Long
        get() {
            // This converts seconds to milliseconds the same way as startOffsetMillis, so 30
            // seconds becomes 30000 ms.
            return TimeUnit.SECONDS.toMillis(Settings.getLong("CONFIG_matches_on_now_hide_with_time_remaining", 0L))
        }
}
