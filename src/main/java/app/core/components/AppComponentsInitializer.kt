/*
 * Acts as the lazy initializer for CoreComponents.appComponents, building once per CoreComponents
 * instance an array of bundles that pair each app-level component with the class key it is
 * registered under. Some entries register an implementation under a different type, such as
 * ConnectivityChecker under ConnectivityMonitor and PushTagManager under PushTagManager2. Three
 * entries also carry a lazy initializer built from the context or the product.
 */
package app.core.components

import app.analytics.AnalyticsComponent
import app.analytics.AnalyticsComponentImpl
import app.analytics.AnalyticsInitializer
import app.appinfo.CrashReportObserver
import app.appinfo.AppInfoProvider
import app.appinfo.PrefsProvider
import app.beacon.BeaconComponent
import app.beacon.BeaconModule
import app.crypto.keywrap.PreferenceRegistry
import app.deeplink.RouterComponent
import app.navigation.NavigationComponent
import app.net.ssl.SSLPinningRegistry
import app.roles.store.SyncManager
import app.ui.theme.ConnectivityChecker
import app.ui.theme.ConnectivityMonitor
import com.selbero.azimov.services.PushTagManager
import com.selbero.azimov.services.PushTagManager2
import com.pritelor.ui.di.ThemingComponent

/** Builds the app-level component bundles of [CoreComponents]. */
internal class AppComponentsInitializer(
    private val core: CoreComponents,
) : () -> Array<ComponentBundle<out AppInfoSource>> {
    /**
     * Each call creates new component instances; only the lazy delegate in CoreComponents keeps
     * the result to a single build.
     */
    override fun invoke(): Array<ComponentBundle<out AppInfoSource>> {
        val context = core.context
        val product = core.product

        // The ComponentBundle generic checks at compile time that each component is a subtype of
        // its kClass key and of AppInfoSource, so a mismatched pairing fails to build.
        return arrayOf(
            ComponentBundle(SSLPinningRegistry::class, SSLPinningRegistry(context.resources.assets)),
            ComponentBundle(PreferenceRegistry::class, PreferenceRegistry(context)),
            ComponentBundle(
                AppInfoProvider::class,
                AppInfoProvider(context),
                lazyInitializer = CrashReportObserver(product.registry) ),
            ComponentBundle(
                ConnectivityMonitor::class,
                ConnectivityChecker(context) ),

            ComponentBundle(
                AnalyticsComponent::class,
                AnalyticsComponentImpl(context, product, PrefsProvider()),
                lazyInitializer = AnalyticsInitializer(context)),

            ComponentBundle(PushTagManager2::class, PushTagManager()),

            ComponentBundle(SyncManager::class,SyncManager()),

            ComponentBundle(NavigationComponent::class, NavigationComponent()),

            ComponentBundle(
                BeaconComponent::class,
                BeaconComponent(product),
                lazyInitializer = BeaconModule(product)),

            ComponentBundle(RouterComponent::class, RouterComponent()),

            ComponentBundle(ThemingComponent::class, ThemingComponent(context, product))
        )
    }
}
