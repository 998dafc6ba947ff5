/*
 * Builds the intent that starts NavActivity. The Builder collects the toolbar colors, toolbar
 * visibility and blocking flag into a Bundle keyed by NavActivity's public constants. launch then
 * adds the target Uri under the activity's navigation key and starts the activity. The Builder's
 * defaults equal the fallbacks NavActivity uses when an extra is absent.
 */
package com.pritelor.core.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.selbero.azimov.ColorRes

/**
 * Helper class that can launch a navigation screen.
 */
class NavLauncher private constructor(private val extras: Bundle) {

    fun launch(context: Context, uri: Uri) {
        val navIntent = Intent(context, NavActivity::class.java).apply {
            // This literal key must match NavActivity's private NAV_URI; if one changes without
            // the other, the activity throws when it loads.
            putExtra("navigation", uri)
            putExtras(this@NavLauncher.extras)
        }
        ContextCompat.startActivity(context, navIntent, null)
    }


    class Builder {

        private var toolbarColorRes: Int = ColorRes.actionbar_bg

        private var toolbarTextColorRes: Int = ColorRes.actionbar_textColor

        private var showToolbar = true

        private var blocking = false


        fun setToolbarColorRes(toolbarColorRes: Int): Builder {
            this.toolbarColorRes = toolbarColorRes
            return this
        }

        fun setToolbarTextColorRes(toolbarTextColorRes: Int): Builder {
            this.toolbarTextColorRes = toolbarTextColorRes
            return this
        }

        fun setShowToolbar(show: Boolean): Builder {
            showToolbar = show
            return this
        }

        /**
         * A blocking screen cannot be left with back (the terms of use must be answered).
         */
        fun setBlocking(blocking: Boolean): Builder {
            this.blocking = blocking
            return this
        }

        /**
         * Each build creates a new Bundle, so one Builder can produce several launchers with
         * different settings.
         */
        fun build() = NavLauncher(Bundle().apply {
            putInt(NavActivity.TOOL_BAR_COLOR_RES, toolbarColorRes)
            putInt(NavActivity.TOOL_BAR_TEXT_COLOR_RES, toolbarTextColorRes)
            putBoolean(NavActivity.SHOW_TOOL_BAR, showToolbar)
            putBoolean(NavActivity.BLOCKING, blocking)
        })
    }
}
