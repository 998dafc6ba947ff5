/*
 * Builds a NavMenuProvider off the main thread from the event database, the user-data database,
 * the beacon manager and the attendee and debug singletons, then publishes it through a
 * BehaviorSubject. register() hooks this object to the event bus and the config listener, so login
 * reset, logout completion and a reopened database each trigger a rebuild, as onResume() does.
 * Each rebuild first clears the pending one, so an unfinished older build can no longer publish.
 * New subscribers get the latest provider at once. A failed build is only logged, and the last
 * provider stays in place.
 */
package app.navigation

import android.content.Context
import com.squareup.otto.Subscribe
import app.beacon.BeaconComponent
import app.core.components.AppInfoSource
import app.appinfo.DebugSettings
import app.appinfo.Product
import app.navigation.menu.NavMenuProvider
import app.navigation.query.NavigationQueries
import c.d.f.h.menu.presenter.MenuTheme
import app.navigation.MenuItemViewFactory
import app.navigation.MenuItemViewHolderFactory
import app.roles.store.DefaultRoleStore
import com.selbero.azimov.model.AppConfig
import com.selbero.azimov.model.DatabaseManager
import com.selbero.azimov.bus.EventBus
import com.selbero.azimov.model.userdata.UserDataDatabase
import com.selbero.azimov.services.AttendeeSync
import com.selbero.azimov.util.Logger
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Rebuilds the navigation menu provider on resume, when the event database opens anew and on
 * attendee login or logout, and publishes each result through navigationSubject.
 */
class NavigationComponent : AppInfoSource, AppConfig.Listener {

    /**
     * Holds at most one pending build. load() clears it before adding the next, which disposes an
     * unfinished build so its result never reaches navigationSubject.
     */
    private val disposables = CompositeDisposable()

    val menuItemViewFactory: MenuItemViewFactory by lazy {
        MenuItemViewFactory()
    }

    val menuItemViewHolderFactory2: MenuItemViewHolderFactory by lazy {
        MenuItemViewHolderFactory()
    }


    /**
     * Replays the latest provider to each new subscriber. It is never completed or errored,
     * because a failed build is only logged.
     */
    private val navigationSubject = BehaviorSubject.create<NavMenuProvider>()

    // The first access starts loading the menu data
    val navigationUseCase2: Observable<NavMenuProvider> by lazy {
        load()

        // The subject itself is handed out, so later rebuilds also reach existing subscribers.
        navigationSubject
    }


    /**
     * Both registrations must happen before bus events and onDataChanged can trigger rebuilds.
     */
    override fun register() {
        EventBus.register(this)
        AppConfig.addListener(this)
    }

    override fun onResume() {
        load()
    }

    /**
     * The event database is open anew: the menu is built again from it, so that no provider keeps
     * querying the database that was open before.
     */
    override fun onDataChanged() {
        load()
    }

    @Subscribe
    fun onAttendeeLogin(onAttendeeLogin: AttendeeSync.ResetEvent) {
        load()
    }

    @Subscribe
    fun onAttendeeLogout(onAttendeeLogout: AttendeeSync.LogoutCompleteEvent) {
        load()
    }

    fun createView(context: Context): MenuTheme {
        return MenuTheme(context)
    }

    private fun load() {
        disposables.clear()
        disposables.add(
            Single.create<NavMenuProvider> {

                val navData = DatabaseManager.getDatabase()?.database
                val userData = UserDataDatabase.getInstance().writableDb
                val beacon =
                    Product.getInstance().getComponent(BeaconComponent::class.java)
                        .getBeaconManager()

                val queryRepository = NavigationQueries(navData)
                val roleRepository = DefaultRoleStore(userData)

                it.onSuccess(
                    NavMenuProvider(
                        queryRepository, roleRepository,
                        AttendeeSync.getInstance(),
                        DebugSettings.getInstance(),
                        beacon
                    )
                )
            }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        // This runs on the io thread, so subscribers receive the provider there
                        // unless they observe on another scheduler.
                        navigationSubject.onNext(it)
                    },
                    {
                        Logger.log("NavigationComponent", it.message)
                    })
        )
    }
}
