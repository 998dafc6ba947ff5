package app.core.components

import android.content.Context
import app.appinfo.Product
import app.core.screens.BaseComponent
import com.selbero.azimov.StringRes

/**
 * Core application-only components.
 */
open class CoreComponents(
    internal val context: Context,
    internal val product: Product,
): ComponentProvider {
    override val name: String = "Core"
    /**
     * Read from resources when the object is constructed, so the context must already resolve
     * strings at that point.
     */
    override val version: String = context.getString(StringRes.product_version)

    /** App-level components, built on first access. */
    override val appComponents: Array<ComponentBundle<out AppInfoSource>> by lazy(AppComponentsInitializer(this))

    /** Screen-level components, built on first access. */
    override val screenComponents: Array<ComponentBundle<out BaseComponent>> by lazy(ScreenComponentsInitializer(this))
}
