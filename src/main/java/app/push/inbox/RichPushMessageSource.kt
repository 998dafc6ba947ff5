package app.push.inbox

import com.urbanairship.UAirship
import com.urbanairship.j.j_2
import io.reactivex.Flowable
import messages.local.MessageLocalDataSource
import messages.model.DefaultMessage
import messages.model.Message2
import java.util.Date
import java.util.concurrent.Callable

/**
 * The inbox messages that the push service keeps on the device. Each subscription reads the
 * inbox as it is then.
 */
open class RichPushMessageSource : MessageLocalDataSource {

    override val messages: Flowable<List<Message2>>
        get() = Flowable.defer(Callable { Flowable.just(read().map { toMessage(it) }) })

    override val unreadCount: Flowable<Int>
        get() = Flowable.defer(Callable { Flowable.just(read().count { !it.m() }) })

    protected open fun read(): List<j_2> = UAirship.C().m().messages

    protected open fun toMessage(message: j_2): Message2 =
        DefaultMessage(message.f(), message.j() ?: "", null, Date(message.h()), message.m(), false, null)
}
