/*
 * Logs the error message from MenuSubscriber's pinned-list pipeline under the presenter's tag; in
 * that case the pinned list stays unchanged.
 */
package c.d.f.h.menu.presenter

import app.db.query.AppLog
import io.reactivex.functions.Consumer

internal class PinnedErrorLogger(private val subscriber: MenuSubscriber) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        AppLog.log(subscriber.presenter.tag, t.message)
    }
}
