/*
 * Finds the row's four views once at construction and fills them from a MessageViewModel on each
 * bind, formatting the sent time relative to the moment of binding.
 */
package messages.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pritelor.mvi.view.ItemViewHolder
import com.selbero.azimov.IdResources
import push.inbox.presenter.MessageViewModel
import app.inbox.color.UnreadColorProvider

open class MessageViewHolder(itemView: View, protected val sentTimeFormatter: MessageFactory, protected val theme: UnreadColorProvider) :
    ItemViewHolder<MessageViewModel>(itemView) {

    /**
     * The !! makes construction throw if the inflated layout lacks any of these four ids.
     */
    protected val unreadIcon: ImageView = itemView.findViewById(IdResources.iv_message_unread)!!
    protected val titleView: TextView = itemView.findViewById(IdResources.tv_message_title)!!
    protected val timeView: TextView = itemView.findViewById(IdResources.tv_message_time)!!
    protected val descriptionView: TextView = itemView.findViewById(IdResources.tv_message_description)!!

    override fun bind(item: MessageViewModel) {

        // INVISIBLE rather than GONE keeps the icon's space, so read and unread rows lay out
        // alike.
        this.unreadIcon.visibility = if (item.read) View.INVISIBLE else View.VISIBLE
        this.unreadIcon.setColorFilter(this.theme.getIndicatorColor())
        this.titleView.text = item.title
        this.descriptionView.text = item.description

        // Uses the clock at bind time, so the label stays as it was until the row is bound again.
        val formattedTime = this.sentTimeFormatter.createMessage(
            item.timeSent,
            System.currentTimeMillis()
        )
        this.timeView.text = formattedTime.text
        this.timeView.contentDescription = formattedTime.contentDescription

        // A new listener is set on every bind, replacing the one left from the row's previous
        // item.
        this.itemView.setOnClickListener(RichPushClickListener(item))
    }

}
