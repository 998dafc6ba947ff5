/*
 * Parses JSON text, returning an empty object when parsing throws JSONException.
 */
package app.db.query

import org.json.JSONException
import org.json.JSONObject

fun String.parseOrEmpty(): JSONObject {
    return try {
        JSONObject(this)
    } catch (e: JSONException) {
        JSONObject()
    }
}
