/*
 * Asks each scope in order to resolve a context, then runs the chosen scope's pipelines on the io
 * scheduler. The result goes to RouteConsumer, which dispatches it. Failed scope results are
 * skipped, a Completed result is processed asynchronously, and any other state stops routing with
 * an error. Invalid urls, unusable input states, missing matches and pipeline errors are all
 * reported through the handler.
 */
package app.deeplink

import app.deeplink.error.InvalidRoutingContextStateException
import app.deeplink.error.RouteMatchNotFoundException
import app.deeplink.routing.Route
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.RoutingState
import app.deeplink.routing.failWith
import com.selbero.azimov.util.AppUtil
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.URI
import java.net.URISyntaxException

/**
 * A [Router] based on a [List] of [Scope].
 *
 * @param scopes The [List] of [Scope] used to route [URI]s.
 */
open class ScopedRouter(private val scopes: List<Scope>) : Router {
    companion object {
        private val errorUri = URI("app://error")

        /**
         * Exposes the private dispatch to RouteConsumer, which calls it on the thread that
         * delivers the pipeline's results.
         */
        fun dispatchFrom(scopedRouter: ScopedRouter,
                         routingContext: RoutingContext,
                         handler: (RoutingContext) -> Unit) {
            scopedRouter.dispatch(routingContext, handler)
        }
    }

    /**
     * @inheritdoc
     */
    override fun route(url: String,
                       contextData: Map<String, Any>,
                       handler: (RoutingContext) -> Unit) {
        val uri: URI

        try {
            uri = URI(url)
        }
        catch(e: URISyntaxException) {
            val routingContext = RoutingContext(errorUri,
                    state = RoutingState.Failed(IllegalArgumentException("Invalid url")))
            handler(routingContext)
            return
        }

        val routingContext = RoutingContext(uri, data = contextData)
        route(routingContext, handler)
    }

    /**
     * @inheritdoc
     */
    override fun route(routingContext: RoutingContext,
                       handler: (RoutingContext) -> Unit) {
        // Contexts already Continued or Failed are rejected before any scope is consulted.
        if(routingContext.state == RoutingState.Continued) {
            handler(routingContext.failWith(
                    InvalidRoutingContextStateException("Attempted to route with already-finished context")))
            return
        }

        if(routingContext.state is RoutingState.Failed) {
            handler(routingContext.failWith(
                    InvalidRoutingContextStateException("Attempted to route with already-failed context")))
            return
        }

        // The first scope that does not fail decides the outcome.
        for(scope in scopes) {
            val routed = scope.route(routingContext)
            val state = routed.state

            if(state is RoutingState.Failed) {
                continue
            }

            if(state is RoutingState.Completed) {
                // subscribeOn moves the pipeline work onto the io scheduler, so on this path the
                // handler may be called after route returns. Stream errors that are not
                // Exceptions, such as an AssertionError, are wrapped in RuntimeException before
                // the routed context is failed with them.
                routeThrough(scope, routed)
                        .subscribeOn(Schedulers.io())
                        .subscribe(RouteConsumer(this, handler), Consumer { e ->
                            handler(routed.failWith(e as? Exception ?: RuntimeException(e)))
                        })
                return
            }

            // Any state other than Failed or Completed ends routing here; later scopes are not
            // tried.
            handler(routed.failWith(
                    InvalidRoutingContextStateException("expected RoutingContext in Matched or Failed state")))
            return
        }

        // Reached when scopes is empty or every scope returned Failed.
        handler(routingContext.failWith( RouteMatchNotFoundException("could not find matching route")))
    }

    private fun dispatch(routingContext: RoutingContext, handler: (RoutingContext) -> Unit) {
        val state = routingContext.state

        // Failed and Cancelled contexts go to the handler on the current thread, without running a
        // route.
        when(state) {
            is RoutingState.Failed, RoutingState.Cancelled -> handler(routingContext)
            else -> {
                // Any other state needs a Route under the "route" key. If it is absent, an
                // AssertionError is thrown inside the subscriber and reported to the handler as
                // Failed.
                val route = routingContext.data["route"] as? Route
                        ?: throw AssertionError("expected route in RouterContext object")

                // The route's action runs on the main thread through RouteExecutor.
                AppUtil.runOnMainThread(RouteExecutor(handler, route, routingContext))
            }
        }
    }

    private fun routeThrough(scope: Scope,
                             routingContext: RoutingContext): Observable<RoutingContext> {
        val source = Observable.just(routingContext)
        return scope.pipe(source)
    }
}
