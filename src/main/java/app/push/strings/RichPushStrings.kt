package app.push.strings

import com.selbero.azimov.Settings

/**
 * Texts of the rich push (inbox) screens, read from the settings by name.
 */
open class RichPushStrings {

    /** Title of the error shown when an inbox message cannot be shown. */
    open val detailErrorTitle: String?
        get() = Settings.getString("rich_push_detail_error_title")

    /** Subtitle of the error shown when an inbox message cannot be shown. */
    open val detailErrorSubtitle: String?
        get() = Settings.getString("rich_push_detail_error_subtitle")

    /** Title of the inbox when it holds no messages. */
    open val inboxEmptyTitle: String?
        get() = Settings.getString("rich_push_inbox_empty_title")

    /** Title of the inbox when its messages cannot be loaded. */
    open val inboxErrorTitle: String?
        get() = Settings.getString("rich_push_inbox_error_title")
}
