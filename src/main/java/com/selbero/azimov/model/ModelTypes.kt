/*
 * Maps a data object to its analytics type name, with fixed names for four classes and the
 * lowercased type for all others.
 */
package com.selbero.azimov.model

fun DataObject.modelTypeName(): String {
    return when (this) {
        is EventItem2 -> "session"
        is Attendee -> "attendee"
        is Venue -> "venue"
        is Entity -> "entity"
        else -> {
            type.lowercase(java.util.Locale.getDefault())

        }
    }
}
