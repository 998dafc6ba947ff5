/*
 * Picks the drawable for an item's favorite button from its favorite state and its object type, so
 * the Int that compare returns is a resource id, not an ordering result.
 */
package com.zenvonor.intacct

import com.selbero.azimov.types.FavoriteState
import com.selbero.azimov.model.Attendee
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.Entity
import com.selbero.azimov.model.Venue
import com.selbero.azimov.interfaces.ItemComparator

class FavoriteIconMapper : ItemComparator {
    override fun compare(status: FavoriteState, dataObject: DataObject): Int {
        return if (dataObject is Entity ||
            // Entities, attendees and venues use the favorite icon set.
            dataObject is Attendee || dataObject is Venue
        ) {
            // Only FAVORITED selects the filled icon; every other state, here and in the checkmark
            // branch, falls back to the empty one.
            when (status) {
                FavoriteState.FAVORITED -> R.drawable.btn_favorite_1
                else -> R.drawable.btn_favorite_0
            }

        } else {
            when (status) {
                FavoriteState.FAVORITED -> R.drawable.btn_checkmark_on
                else -> R.drawable.btn_checkmark_off
            }
        }
    }
}
