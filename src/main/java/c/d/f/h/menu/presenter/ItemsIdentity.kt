/*
 * Returns each inner item stream unchanged so that concatMap in toMenuItems flattens the streams
 * one after another, in order.
 */
package c.d.f.h.menu.presenter

import app.navigation.menu.NavMenuItem
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal object ItemsIdentity : Function<Flowable<NavMenuItem>, Flowable<NavMenuItem>> {

    override fun apply(t: Flowable<NavMenuItem>): Flowable<NavMenuItem> = t
}
