/*
 * Saves and reads string key values by alias; reads may return null.
 */
package app.crypto.keywrap

interface SecureStore {
    fun putKey(alias: String, keyValue: String)
    fun getKey(alias: String): String?
}
