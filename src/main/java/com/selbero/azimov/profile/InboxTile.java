/*
 * Profile tile for the inbox. It shows only when both messaging checks pass, is labelled with the
 * unread count, and routes to a copy of the "/inbox" route.
 */
package com.selbero.azimov.profile;

import android.content.Context;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.model.userdata.InboxStats;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeMessagingApi;

public class InboxTile extends BaseTile {

    public InboxTile(String title) {
        super(title);
    }

    @Override
    protected String getCircleName() {
        return "my_profile_inbox_circle";
    }

    @Override
    public Nav getRoute() {
        return Nav.copyRoute("/inbox");
    }

    @Override
    public boolean isAvailable(Context context) {
        return AttendeeMessagingApi.hasInstantFlag(context) && AttendeeMessagingApi.isInstantAllowed();
    }

    @Override
    public String getLabel(Context context) {
        // Concatenating with an empty string turns the count into text, so 3 unread becomes "3".
        return "" + InboxStats.countUnread(context);
    }

    @Override
    public int getPadding() {
        // Fixed drawable id, used in place of Tile's lookup by iconResourceName.
        return DrawableIds.ic_my_profile_inbox;
    }

    @Override
    protected String getBackgroundName() {
        return "my_profile_inbox_bg";
    }

}
