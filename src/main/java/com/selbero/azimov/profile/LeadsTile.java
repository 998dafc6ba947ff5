/*
 * Profile tile for the lead list screen. It shows when LeadGenChecker reports lead gen enabled and
 * is labelled with the number of active leads. Its circle and background drawables are picked by
 * resource name.
 */
package com.selbero.azimov.profile;

import android.content.Context;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.model.userdata.Lead;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.LeadGenChecker;
import com.selbero.azimov.ui.LeadListScreen;

public class LeadsTile extends BaseTile {
    public LeadsTile(String title) {
        super(title);
    }

    @Override
    protected String getCircleName() {
        return "my_profile_lead_list_circle";
    }

    @Override
    public Nav getRoute() {
        return Nav.forClass(LeadListScreen.class);
    }

    @Override
    public boolean isAvailable(Context context) {
        return LeadGenChecker.isEnabled(context);
    }
    @Override
    public String getLabel(Context context) {
        // The count becomes text, so 0 active leads gives "0".
        return "" + Lead.countActiveLeads();
    }

    @Override
    public int getPadding() {
        // Fixed drawable id, used in place of Tile's name-based lookup.
        return DrawableIds.ic_my_profile_leads;
    }

    @Override
    protected String getBackgroundName() {
        return "my_profile_leads_bg";
    }

}
