/*
 * Decides, once subscribed, whether a deep link to a pid may go on or needs sign-in first, and
 * emits one routing context and then completes. It reads the weakly held currentActivity, the pid
 * and rawPath from the context data. A pid that needs login but has no stored token is either
 * flagged for passwordless login or handed to pid.requestLogin with an EmitOnCompleteRunnable,
 * which emits the unchanged context when it runs. A lost activity yields a failed context.
 */
package app.deeplink

import androidx.fragment.app.FragmentActivity
import app.deeplink.error.InvalidRoutingContextStateException
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.failWith
import com.selbero.azimov.model.Pid
import com.selbero.azimov.services.SyncPrefs
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.lang.ref.WeakReference

/**
 * Check if an existing attendee is logged in.
 */
internal class AttendeeLoginCheck(val routingContext: RoutingContext) : ObservableOnSubscribe<RoutingContext> {
    override fun subscribe(emitter: ObservableEmitter<RoutingContext>) {
        (routingContext.data["currentActivity"] as WeakReference<FragmentActivity>).get()?.apply {
            val pid = routingContext.data["pid"] as Pid
            // Login is needed only when the pid requires it and SyncPrefs has no token under the
            // pid id as a string; otherwise the context passes through unchanged.
            when (pid.requiresLogin() && !SyncPrefs.hasToken(pid.id.toString())) {
                true -> {
                    var isHandledAsPasswordless = false;
                    val requestPath = routingContext.data["rawPath"] as String
                    // All three conditions must hold: a /magic-link path that lacks the token or
                    // refresh key falls back to the interactive login request.
                    if (requestPath.startsWith("/magic-link") && routingContext.data.containsKey("token") && routingContext.data.containsKey("refresh")) {
                        isHandledAsPasswordless = true
                    }
                    when (isHandledAsPasswordless) {
                        true -> {
                            emitter.onNext(routingContext.withUpdates(mapOf("passwordlessLoginRequired" to true)))
                            emitter.onComplete()
                        }
                        false -> pid.requestLogin(this, true, EmitOnCompleteRunnable(this@AttendeeLoginCheck, emitter))

                    }
                }
                else -> {
                    emitter.onNext(routingContext)
                    emitter.onComplete()
                }
            }
        } ?: run {
            // Return early if lost activity reference
            emitter.onNext(routingContext.failWith(InvalidRoutingContextStateException("Reference to activity lost.", Throwable())))
            emitter.onComplete()
        }
    }
}
