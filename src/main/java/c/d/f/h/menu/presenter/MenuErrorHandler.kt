/*
 * Logs the message of an error from the presenter's top-level subscription under the presenter's
 * tag.
 */
package c.d.f.h.menu.presenter

import app.db.query.AppLog
import io.reactivex.functions.Consumer

internal class MenuErrorHandler(private val presenter: NavMenuPresenter) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        AppLog.log(presenter.tag, t.message)
    }
}
