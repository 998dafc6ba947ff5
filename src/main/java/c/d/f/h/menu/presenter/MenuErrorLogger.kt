/*
 * Logs the error message from MenuSubscriber's main-menu pipeline under the presenter's tag; in
 * that case the main list is not updated.
 */
package c.d.f.h.menu.presenter

import app.db.query.AppLog
import io.reactivex.functions.Consumer

internal class MenuErrorLogger(private val subscriber: MenuSubscriber) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        AppLog.log(subscriber.presenter.tag, t.message)
    }
}
