/*
 * Immutable list item for one event; as a data class, it equals another only when every field
 * matches.
 */
package com.pritelor.multievent.view

import android.net.Uri
import i.e.a.N
import i.e.a.U

data class EventViewModel(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val startDate: U,
    val endDate: U,
    val timeZone: N,
    val thumbImage: Uri?,
    val backgroundImage: Uri?,
    val isActive: Boolean,
    val isLoginRequired: Boolean
) : ListItemModel
