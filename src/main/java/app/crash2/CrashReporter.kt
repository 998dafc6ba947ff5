/*
 * Defines the key-value attribute calls a crash reporter receives.
 */
package app.crash2

interface CrashReporter {
    fun setAttribute(key: String, value: Any)
    fun removeKey(key: String)
}
