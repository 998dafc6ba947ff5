package com.selbero.azimov.model.status;

import android.content.Context;

import com.selbero.azimov.model.userdata.UserDataDatabase;

/**
 * The state of an item in the user's data: its favourite state, by the item's type
 */
public final class ObjectStatus {

    private ObjectStatus() {
    }

    /**
     * @return the favourite state of the item, or -1 for a type without favourites
     */
    public static int getStatus(final Context context, final String type, final long id) {
        return UserDataDatabase.resolveId(context, type, id);
    }
}
