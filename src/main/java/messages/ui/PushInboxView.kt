/*
 * Marker view type for the push inbox screen, adding nothing to BaseView.
 */
package messages.ui

import app.core.components.view.BaseView

interface PushInboxView : BaseView
