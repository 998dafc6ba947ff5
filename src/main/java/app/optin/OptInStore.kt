/*
 * Contract for an opt-in store: texts, availability, a mutable flag, a default and start.
 */
package app.optin

interface OptInStore {

    val description: String

    val title: String

    val isAvailable: Boolean

    var isOptedIn: Boolean

    fun setDefaultOptIn(defaultOptIn: Boolean)

    fun start()
}
