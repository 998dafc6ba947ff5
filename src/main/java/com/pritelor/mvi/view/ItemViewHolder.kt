/*
 * Base view holder whose subclasses fill their row from one item in bind.
 */
package com.pritelor.mvi.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder<VM>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: VM)
}
