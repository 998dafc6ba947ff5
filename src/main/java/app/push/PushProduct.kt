/*
 * Registers the push feature with the app: its name, a version read from the app resources, and
 * two component lists. Both lists share one lazily built PushAppComponent, so the app-level entry
 * and the inbox screen work over the same instance.
 */
package app.push

import android.content.Context
import app.appinfo.Product
import app.core.components.AppInfoSource
import app.core.components.ComponentBundle
import app.core.components.ComponentProvider
import app.core.screens.BaseComponent
import app.push.menu.RichPushModule
import com.selbero.azimov.StringRes

/**
 * The push module: the push component and the push inbox screen.
 */
open class PushProduct(internal val context: Context, internal val product: Product) : ComponentProvider {

    override val name: String = "Push"

    override val version: String = context.getString(StringRes.product_version)

    /**
     * Built on first access of either array and then reused by both, so screenComponents also
     * creates the app component.
     */
    private val component by lazy { PushAppComponent(context) }

    override val appComponents: Array<ComponentBundle<out AppInfoSource>> by lazy {
        arrayOf<ComponentBundle<out AppInfoSource>>(ComponentBundle(PushAppComponent::class, component))
    }

    override val screenComponents: Array<ComponentBundle<out BaseComponent>> by lazy {
        // The inbox screen gets its use cases from the shared component's inbox().
        arrayOf<ComponentBundle<out BaseComponent>>(ComponentBundle(RichPushModule::class, RichPushModule(component.inbox())))
    }
}
