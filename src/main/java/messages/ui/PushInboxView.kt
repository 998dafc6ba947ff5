package messages.ui

import app.lib.core.view.BaseView

/**
 * Marks the inbox screen as a BaseView.
 */
interface PushInboxView : BaseView
