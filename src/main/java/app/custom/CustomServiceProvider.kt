/*
 * Extends Product with overrides that pick concrete services from ProxyConfig flags, and fall back
 * to the superclass whenever a flag is off. The footer, network settings, favorite sync, optional
 * provider, page view and widget factories each read featureFlags when called.
 * createPlatformService instead checks notificationHelper.isEnabled(), and applyConfig passes each
 * EventItem on to that helper. The register* overrides call super and then add recommendations,
 * navigation, contact-me, matches-header and survey pieces on top of the base registrations.
 */
package app.custom

import android.content.Context
import contactme.ContactMeComponent
import app.contactme.ContactMeFeature
import app.contactme.ContactMeSection
import app.contactme.ContactMeView
import app.navigation.NavigationComponent
import app.appinfo.Product
import app.auth.AuthController as CustomAttendeeApi
import app.custom.auth.NotificationHelper
import app.config.ProxyConfig
import app.custom.contactme.ContactMeModule
import app.proxy.sync.ProxyFavSyncService
import app.base.MeetingListItem as CustomMeetingListItem
import app.base.SyncMeetingSource as MeetingsProvider
import app.welrotia.WelroTiaApiFactory as WelroTiaProvider
import app.recommendations.proxy.ProxyRecommendationsModule
import app.favorites.sync.ConditionalRegistrar as CombinedFavoriteSyncApi
import app.favorites.sync.FavoriteStatusFactory as RegistrationFavoriteFactory
import app.favorites.sync.FavoriteRegistrar as RegistrationFavoriteSyncApi
import app.favorites.sync.RegistrationRequest as RegistrationFooterHelper
import app.survey.proxy.ProxySurveyModule
import app.survey.proxy.badge.SurveysCountMenuItem
import matches.header.MatchHeaderComponent as MatchesHeaderComponent
import app.matching.core.ui.header.MatchesHeaderRegistrar
import recommendations.app.RecommendationsAppComponent
import recommendations.app.RecommendationsComponent
import app.detail.DetailSectionProviderFactory as ViewProviderFactory
import app.schedule.ScheduleManager
import app.schedule.ScheduleStore
import app.weltera.WebSurveyComponent
import com.selbero.azimov.items.ItemViewBuilder as FavoriteFactory
import com.selbero.azimov.interfaces.DateItemView
import com.selbero.azimov.interfaces.ServiceProvider as OptionalProvider
import com.selbero.azimov.model.EventItem2 as Event
import com.selbero.azimov.model.EventItem
import com.selbero.azimov.model.ItemTable as Meeting
import com.selbero.azimov.services.AttendeeSync
import com.selbero.azimov.services.FavoriteSync as FavoriteSyncApi
import com.selbero.azimov.services.RegistrationDownloader as FooterHelper

/**
 * The constructor is protected, so instances come from subclasses.
 */
open class CustomServiceProvider protected constructor(context: Context) : Product(context) {

    /**
     * Open, so a subclass can supply other flags; every flag-based factory below reads this
     * instance.
     */
    open val featureFlags = ProxyConfig()
    open val notificationHelper = NotificationHelper()
    /**
     * Used only by createWidget, and only when registrations are on.
     */
    open val scheduleManager = ScheduleManager(ScheduleStore())

    override fun createFooterHelper(): FooterHelper? {
        // With registrations off, the superclass helper is returned, which may be null according
        // to the return type.
        return if (featureFlags.usesRegistrations()) {
            RegistrationFooterHelper()
        } else {
            super.createFooterHelper()
        }
    }

    override fun registerObservers() {
        // Calling super first keeps the base observers before the lazy recommendations module is
        // added.
        super.registerObservers()
        // Adds the proxy API to the RecommendationsComponent that registerModules registered.
        registerLazyComponent(RecommendationsComponent::class.java, ProxyRecommendationsModule())
    }

    override fun registerModules() {
        super.registerModules()
        // Binds RecommendationsAppComponent, built with this provider, as the
        // RecommendationsComponent.
        registerComponent(RecommendationsComponent::class.java, RecommendationsAppComponent(this))
        // SurveysCountMenuItem is attached lazily to NavigationComponent.
        registerLazyComponent(NavigationComponent::class.java, SurveysCountMenuItem())
        registerComponent(ContactMeComponent::class.java, ContactMeModule(this))
    }

    override fun registerHandlers() {
        super.registerHandlers()

        // Header registrar and the two plugins are added after the base handlers.
        registerComponent(MatchesHeaderComponent::class.java, MatchesHeaderRegistrar(this))
        registerPlugin(WebSurveyComponent::class.java, ProxySurveyModule())
        registerPlugin(ContactMeView::class.java, ContactMeFeature(this))
    }

    override fun applyConfig(pid: EventItem) {
        // The superclass applies the config first, then the same EventItem updates
        // notificationHelper.
        super.applyConfig(pid)
        notificationHelper.update(pid)
    }

    override fun createPlatformService(): AttendeeSync {
        // When notifications are enabled, CustomAttendeeApi replaces the base attendee sync.
        return if (notificationHelper.isEnabled()) {
            CustomAttendeeApi()
        } else {
            super.createPlatformService()
        }
    }

    override fun createNetworkSettings(): FavoriteFactory {
        return if (featureFlags.usesRegistrations()) {
            RegistrationFavoriteFactory()
        } else {
            super.createNetworkSettings()
        }
    }

    override fun createFavoriteSync(): FavoriteSyncApi {
        // Branch order matters: with favorites and registrations both on, CombinedFavoriteSyncApi
        // wins; registrations alone give RegistrationFavoriteSyncApi; favorites alone give
        // ProxyFavSyncService; neither gives super. If the registrations check came first, the
        // combined branch could never be reached.
        return when {
            featureFlags.usesFavorites() && featureFlags.usesRegistrations() -> CombinedFavoriteSyncApi()
            featureFlags.usesRegistrations() -> RegistrationFavoriteSyncApi()
            featureFlags.usesFavorites() -> ProxyFavSyncService()
            else -> super.createFavoriteSync()
        }
    }

    /**
     * Meetings take precedence: with both usesMeetings and usesWelroTia on, MeetingsProvider is
     * returned.
     */
    override fun createOptionalProvider(): OptionalProvider? = when {
        (featureFlags.usesMeetings()) -> {
            MeetingsProvider()
        }
        (featureFlags.usesWelroTia()) -> {
            WelroTiaProvider()
        }
        else -> super.createOptionalProvider()
    }

    override fun createPageView(meeting: Meeting, activity: androidx.fragment.app.FragmentActivity): DateItemView {
        // The top-right-icon flag switches to CustomMeetingListItem for the same meeting and
        // activity.
        return if (featureFlags.usesTopRightIcon()) {
            CustomMeetingListItem(meeting, activity)
        } else {
            super.createPageView(meeting, activity)
        }
    }

    /**
     * With registrations on, context is ignored and scheduleManager builds the widget from the
     * event alone.
     */
    override fun createWidget(context: Context?, event: Event?) = if (featureFlags.usesRegistrations()) {
        scheduleManager.createWidget(event)
    } else {
        super.createWidget(context, event)
    }

    override fun registerCursorHandlers(providerFactory: ViewProviderFactory) {
        super.registerCursorHandlers(providerFactory)
        // Each "contact_request" detail entry gets a new ContactMeSection built from the cursor,
        // detailsView and dataObject.
        providerFactory.registerProvider("contact_request"){ cursor, detailsView, dataObject -> ContactMeSection(cursor, detailsView, dataObject) }
    }
}
