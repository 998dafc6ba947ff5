package app.push

/**
 * Titles the push inbox shows when it has no messages and when it cannot load them.
 */
data class InboxEmptyViewData(val emptyTitle: String?, val errorTitle: String?)
