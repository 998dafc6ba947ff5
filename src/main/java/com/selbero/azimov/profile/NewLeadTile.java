/*
 * Profile tile for the lead gen screen, shown when lead gen is enabled. Clicks go through
 * NewLeadClickListener, which hands over to the base Tile listener once the camera check passes.
 */
package com.selbero.azimov.profile;

import android.content.Context;
import android.view.View;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.LeadGenChecker;
import com.selbero.azimov.ui.LeadGenFragment;

public class NewLeadTile extends Tile {
    public NewLeadTile(String title) {
        super(title);
    }

    @Override
    public Nav getRoute() {
        return Nav.forClass(LeadGenFragment.class);
    }

    @Override
    public boolean isAvailable(Context context) {
        return LeadGenChecker.isEnabled(context);
    }


    @Override
    public View.OnClickListener getClickListener(androidx.fragment.app.FragmentActivity activity) {
        return new NewLeadClickListener(this, activity);
    }

    // The standard tile click handling, used once the camera check passed
    View.OnClickListener getDefaultClickListener(androidx.fragment.app.FragmentActivity activity) {
        // Calling this class's getClickListener here would return another NewLeadClickListener and
        // loop back into the camera check, so super is used.
        return super.getClickListener(activity);
    }

    @Override
    protected String getBackgroundName() {
        return "my_profile_add_lead_bg";
    }

    @Override
    public int getPadding() {
        // Fixed drawable id, used in place of Tile's name-based lookup.
        return DrawableIds.profile_tile_new_lead;
    }
}
