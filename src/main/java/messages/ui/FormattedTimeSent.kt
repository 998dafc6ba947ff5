/*
 * Holds a sent-time label in two forms, the visible text and the spoken content description, with
 * value equality over both strings.
 */
package messages.ui

class FormattedTimeSent(val text: String, val contentDescription: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormattedTimeSent) return false

        return this.text == other.text &&
            this.contentDescription == other.contentDescription
    }

    override fun hashCode(): Int {
        // Combines both strings with multiplier 31, matching equals.
        var result = this.text.hashCode()
        result = 31 * result + this.contentDescription.hashCode()
        return result
    }

    override fun toString(): String {
        return "FormattedTimeSent(text=${this.text}, contentDescription=${this.contentDescription})"
    }
}
