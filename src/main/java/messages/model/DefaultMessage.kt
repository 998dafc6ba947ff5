/*
 * Immutable message model with value equality: two instances are equal when all seven properties
 * match, and hashCode combines the same properties, so equal instances hash alike.
 */
package messages.model

import java.util.Date

class DefaultMessage(
    override val id: String,
    override val title: String,
    override val description: String?,
    override val timeSent: Date,
    override val isRead: Boolean,
    override val isDeleted: Boolean,
    override val expiry: Date?
) : Message2 {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only DefaultMessage instances can be equal; another Message2 implementation with
        // identical values is not.
        if (other !is DefaultMessage) return false

        return this.id == other.id &&
            this.title == other.title &&
            this.description == other.description &&
            this.timeSent == other.timeSent &&
            this.isRead == other.isRead &&
            this.isDeleted == other.isDeleted &&
            this.expiry == other.expiry
    }

    override fun hashCode(): Int {
        // Folds each property in declaration order with multiplier 31; a null description or
        // expiry contributes 0, and each boolean contributes 1 or 0.
        var result = this.id.hashCode()
        result = 31 * result + this.title.hashCode()
        result = 31 * result + (this.description?.hashCode() ?: 0)
        result = 31 * result + this.timeSent.hashCode()
        result = 31 * result + (if (this.isRead) 1 else 0)
        result = 31 * result + (if (this.isDeleted) 1 else 0)
        result = 31 * result + (this.expiry?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DefaultMessage(id=${this.id}, title=${this.title}, description=${this.description}, " +
            "timeSent=${this.timeSent}, read=${this.isRead}, deleted=${this.isDeleted}, expiry=${this.expiry})"
    }
}
