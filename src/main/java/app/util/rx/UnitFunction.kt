package app.util.rx

import d.a.e.g_2

/**
 * A stateless singleton that accepts any input, null included, and always yields Unit.
 */
object UnitFunction : g_2<Any?, Unit> {
    override fun apply(t: Any) {
        // noop
    }
}
