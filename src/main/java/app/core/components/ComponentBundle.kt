package app.core.components

import kotlin.reflect.KClass

/**
 * A component entry with type safety, registered under [kClass] with an optional [lazyInitializer].
 */
data class ComponentBundle<out T : Component>(
    val kClass: KClass<@UnsafeVariance T>,
    val component: T,
    val lazyInitializer: LazyInitializer<@UnsafeVariance T>? = null,
)
