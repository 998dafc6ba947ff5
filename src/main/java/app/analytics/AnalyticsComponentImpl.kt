/*
 * Builds and hands out the analytics services of one product. The manager and the lifecycle hook
 * are created lazily, once, and then shared. Settings and every use case are built fresh on each
 * call, and each is given this component so it can reach the manager and settings through it. The
 * lifecycle hook is fed by the activity observer created with this component, which starts
 * listening to the application's activities as soon as it is constructed.
 */
package app.analytics

import android.content.Context
import app.analytics.core.AnalyticsManager
import app.analytics.core.AnalyticsSettings
import app.analytics.usecase.ActivityAnalyticsUseCase
import app.analytics.usecase.AnalyticsLifecycleUseCase
import app.analytics.usecase.BeaconToggle
import app.analytics.usecase.DefaultAnalyticsEventUseCase
import app.analytics.usecase.DefaultAnalyticsScreenUseCase
import app.analytics.usecase.GroupAnalyticsUseCase
import app.analytics.usecase.UserAnalyticsUseCase
import app.appinfo.AppInfoProvider
import app.appinfo.PrefsProvider
import app.appinfo.Product
import com.selbero.azimov.storage.SettingsStore
import com.selbero.azimov.Controller

class AnalyticsComponentImpl(
  private val context: Context,
  private val product: Product,
  private val preferenceHelper: PrefsProvider
) : AnalyticsComponent {
  /**
   * Internal so the lifecycle provider can pass it to the lifecycle use case; it is built eagerly,
   * before either lazy value.
   */
  internal val activityObserver =
    ActivityLifecycleObserver(Controller.getApplication())
  /**
   * A lazy built from a function object is synchronized, so concurrent first calls still create
   * only one manager.
   */
  private val mAnalyticsManager: AnalyticsManager by lazy(EventTrackerProvider(this))
  private val mAnalyticsLifecycleUseCase: AnalyticsLifecycleUseCase by
    lazy(AnalyticsManagerProvider(this))

  override fun getSettings(): AnalyticsSettings {
    // A new settings object is built on every call from the global and sync preferences.
    return AnalyticsSettings(context, SettingsStore(preferenceHelper.getGlobalPrefs()), SettingsStore(preferenceHelper.getSyncPrefs()))
  }

  override fun getAnalyticsManager(): AnalyticsManager {
    return mAnalyticsManager
  }

  override fun getLifecycleHook(): AnalyticsLifecycleUseCase {
    return mAnalyticsLifecycleUseCase
  }

  override fun getStore(): DefaultAnalyticsEventUseCase {
    return DefaultAnalyticsEventUseCase(this)
  }

  override fun getEvents(): GroupAnalyticsUseCase {
    val appInfoProvider = product.getComponent(AppInfoProvider::class.java)
    return GroupAnalyticsUseCase(this, appInfoProvider)
  }

  override fun getUserStore(): UserAnalyticsUseCase {
    return UserAnalyticsUseCase(this)
  }

  override fun getConfig(): DefaultAnalyticsScreenUseCase {
    return DefaultAnalyticsScreenUseCase(this)
  }

  override fun getChangeListener(): ActivityAnalyticsUseCase {
    return ActivityAnalyticsUseCase(this)
  }

  override fun getPreferences(): BeaconToggle {
    return BeaconToggle(this, this.product)
  }

  fun release() {
  }
}
