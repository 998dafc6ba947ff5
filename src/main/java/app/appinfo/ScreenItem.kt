/*
 * Immutable value holder for a screen's path, title, analytics and tab data. It has hand-written
 * structural equality, hashing and string form over all seven fields. equals and hashCode use the
 * same fields, so equal items hash alike and work as map keys.
 */
package app.appinfo

import org.json.JSONArray
import org.json.JSONObject

/**
 * Describes a screen: its path, title, analytics and tabs.
 */

class ScreenItem(
    val path: String,
    val title: String?,
    val analytics: String?,
    val uniqueParams: JSONObject?,
    val analyticsDisabled: Boolean,
    val uriParams: String?,
    val tabs: JSONArray?) {

    /**
     * The reference check short-circuits identical instances. After that, all seven fields must
     * match, and the JSON fields use their own equals.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
                || other is ScreenItem
                && this.path == other.path
                && this.title == other.title
                && this.analytics == other.analytics
                && this.uniqueParams == other.uniqueParams
                && this.analyticsDisabled == other.analyticsDisabled
                && this.uriParams == other.uriParams
                && this.tabs == other.tabs
    }

    override fun hashCode(): Int {
        // Uses the data-class style of 31-multiplied accumulation in field order, with 0 for each
        // null and 1 or 0 for the flag. Large values wrap around on Int overflow, which is
        // harmless for hashing.
        return (((((path.hashCode() * 31 +
                (title?.hashCode() ?: 0)) * 31 +
                (analytics?.hashCode() ?: 0)) * 31 +
                (uniqueParams?.hashCode() ?: 0)) * 31 +
                (if (analyticsDisabled) 1 else 0)) * 31 +
                (uriParams?.hashCode() ?: 0)) * 31 +
                (tabs?.hashCode() ?: 0)
    }

    /**
     * All seven fields are printed, with null ones shown as "null".
     */
    override fun toString(): String {
        return "ScreenItem(" +
                "path=$path, " +
                "title=$title, " +
                "analytics=$analytics, " +
                "uniqueParams=$uniqueParams, " +
                "analyticsDisabled=$analyticsDisabled, " +
                "uriParams=$uriParams, " +
                "tabs=$tabs" +
                ")"
    }
}
