/*
 * Data-class implementation of MessageViewModel with equality over all five fields.
 */
package push.inbox.presenter

import java.util.Date

data class DefaultMessageViewModel(
    override val id: String,
    override val title: String,
    override val description: String,
    override val timeSent: Date,
    override val read: Boolean
) : MessageViewModel
