/*
 * RecyclerView adapter for inbox rows: it inflates each row into a MessageViewHolder that shares
 * the adapter's time formatter and color provider, and supplies a DiffUtil callback built from the
 * old and new lists.
 */
package messages.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.pritelor.mvi.view.BaseListAdapter
import com.selbero.azimov.LayoutIds
import push.inbox.presenter.MessageViewModel
import app.inbox.color.UnreadColorProvider

open class MessageAdapter(
    protected val sentTimeFormatter: MessageFactory,
    protected val theme: UnreadColorProvider
) : BaseListAdapter<MessageViewModel>() {

    override fun createDiffCallback(
        oldList: List<MessageViewModel>,
        newList: List<MessageViewModel>
    ): DiffUtil.Callback {
        return MessageAdapter.DiffCallback(oldList, newList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; viewType
        // is ignored, so every row uses the same layout.
        return MessageViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.row_push_inbox, parent, false),
            sentTimeFormatter,
            theme
        )
    }

    protected open class DiffCallback(
        oldList: List<MessageViewModel>,
        newList: List<MessageViewModel>
    ) : BaseListAdapter.ListDiffCallback<MessageViewModel>(oldList, newList) {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldMessage = this.oldItems[oldItemPosition]
            val newMessage = this.newItems[newItemPosition]

            // Rows count as the same item when their ids match, even if title, read state or other
            // fields differ.
            return oldMessage.id == newMessage.id
        }
    }

}
