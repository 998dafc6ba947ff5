/*
 * Builds the stages of the event-selection pipeline, each pairing a label with a handler, and
 * holds the handler that switches the app to a chosen event. selectEventAction needs the pid and
 * currentActivity keys already in the context data, unless currentEvent is set, in which case it
 * skips the switch entirely. The switch changes global config, the stored current event, the
 * session and the database, and fails the context when the event's database can't be prepared
 * offline. It then returns an Observable that either passes the context through or first saves
 * passwordless login tokens, emitting one context and completing on each path.
 */
package app.deeplink

import androidx.fragment.app.FragmentActivity
import app.appinfo.Product
import app.deeplink.error.InvalidRoutingContextStateException
import app.deeplink.error.PipelineStageFailedException
import app.deeplink.routing.PipelineStage
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.failWith
import com.selbero.azimov.StringRes
import com.selbero.azimov.interfaces.BooleanListener
import com.selbero.azimov.model.AppConfig
import com.selbero.azimov.model.DatabaseManager
import com.selbero.azimov.model.Pid
import com.selbero.azimov.model.store.EventStore
import com.selbero.azimov.services.AttendeeSync
import com.selbero.azimov.services.FavoriteSync
import com.selbero.azimov.util.NetworkUtils
import com.selbero.azimov.util.feedback.FeedbackFactory
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.lang.ref.WeakReference

class EventRoutingActions {

    /**
     * Each val below has a getter, so every read builds a new PipelineStage rather than sharing
     * one instance.
     */
    companion object {
        /**
         * The action that deselects the current event.
         */
        val deselectEventAction get() = PipelineStage(
            "Deselect current event",
            ResetCurrentEventStage)

        /**
         * The action that gets the currently selected event.
         */
        val currentEventAction get() = PipelineStage(
            "Get currently selected event",
            EventInjector)

        /**
         * The action that checks if the event exists.
         */
        val eventExistsAction get() = PipelineStage(
            "Check if event exists",
            EventCodeStage)

        /**
         * The action that checks if the event is coming soon.
         */
        val comingSoonAction get() = PipelineStage(
            "Check if event is coming soon",
            ActivePidCheck)

        /**
         * The action that checks if the event requires login and prompts the user.
         */
        val loginRequiredAction get() = PipelineStage(
            "Check if event requires login and prompt user",
            PidStage)

        /**
         * The action that selects the event.
         */
        val selectEventAction get() = PipelineStage(
            "Select event",
            { selectEventAction(it) })

        /**
         * The action that gets the first screen for the event.
         */
        val firstScreenAction get() = PipelineStage(
            "Get First Screen for Event",
            FirstScreenRouteAction)

        /**
         * Selects the event from the routing context and applies its config,
         * then completes the passwordless login if it is required.
         */
        private fun selectEventAction(routingContext: RoutingContext): Observable<RoutingContext> {
            // A non-null currentEvent skips every switching step and goes straight to the
            // passwordless check below.
            if (routingContext.data["currentEvent"] == null) {
                if (routingContext.data["pid"] == null) {
                    // Missing inputs fail the context instead of throwing, and Observable.just
                    // keeps the stage emitting exactly one item.
                    return Observable.just(routingContext.failWith(
                        InvalidRoutingContextStateException("pid key not populated.", Throwable())))
                }
                if (routingContext.data["currentActivity"] == null) {
                    return Observable.just(routingContext.failWith(
                        InvalidRoutingContextStateException("currentActivity key not populated.", Throwable())))
                }

                // These casts throw ClassCastException if another type is stored under the key;
                // they do not fail the context.
                val pid = routingContext.data["pid"] as Pid

                val currentActivity = routingContext.data["currentActivity"] as WeakReference<FragmentActivity>
                // The activity is held weakly; if it was collected, the stage fails here before
                // any global state is changed.
                val activity = currentActivity.get() ?:
                    return Observable.just(routingContext.failWith(
                        InvalidRoutingContextStateException("Reference to FragmentActivity was lost.", Throwable())))


                // Only the application context is passed to the store and database calls below, so
                // they get no reference to the activity itself.
                val applicationContext = activity.applicationContext

                // Global state changes in this order: ids in AppConfig, product config, stored
                // current event, session reset, then database reset, all before the offline check.
                AppConfig.setEventId(pid.id)
                AppConfig.setEventCode(pid.code)
                Product.getInstance().applyConfig(pid)

                EventStore.getInstance(applicationContext).setCurrentEventId(pid.id)
                Product.getInstance().sessionManager.reset()
                // the previous event's database is no longer the current one
                DatabaseManager.resetDatabase()

                // The network is checked only when the database can't be prepared; failing both
                // shows a toast, clears the event from AppConfig and fails the context.
                if (!DatabaseManager.prepareDatabase(applicationContext) && !NetworkUtils.isNetworkAvailable()) {
                    FeedbackFactory.createToast().setMessageRes(StringRes.internet_connection_required).show()
                    AppConfig.clearEvent()
                    return Observable.just(
                        routingContext.failWith(
                            PipelineStageFailedException("Event code is not available offline", Throwable())))
                }
                // the event's attendee API and favourite sync are built again for its config, as the
                // multi-event picker does
                AttendeeSync.clearInstances()
                FavoriteSync.clearInstance()
            }

            // Observable.create defers the passwordless step until subscription; every path calls
            // onNext once and then onComplete.
            return Observable.create { emitter: ObservableEmitter<RoutingContext> ->
                if (!routingContext.data.containsKey("passwordlessLoginRequired")) {
                    emitter.onNext(routingContext)
                    emitter.onComplete()
                    return@create
                } else {
                    // Presence of the passwordlessLoginRequired key alone picks this path, and
                    // token and refresh are cast to non-null String, so they must be stored with
                    // it.
                    val token = routingContext.data["token"] as String
                    val refresh = routingContext.data["refresh"] as String
                    val attendeeApi = AttendeeSync.getInstance()
                    // The result arrives through this callback, so the Observable emits only once
                    // saveSyncToken reports back.
                    attendeeApi.saveSyncToken(token, refresh, object : BooleanListener {

                        override fun onResult(success: Boolean) {
                            if (success) {
                                // On success the context gains passwordlessResult set to true.
                                emitter.onNext(routingContext.withUpdates(mapOf("passwordlessResult" to success)))
                                emitter.onComplete()
                            } else {
                                // On failure the event is cleared and the failed context is
                                // emitted with onNext, not onError, so downstream sees the failure
                                // inside the context.
                                AppConfig.clearEvent()
                                emitter.onNext(
                                    routingContext.failWith(
                                        PipelineStageFailedException("Passwordless authentication failed", Throwable())))
                                emitter.onComplete()
                            }
                        }
                    })
                }
            }
        }
    }
}
