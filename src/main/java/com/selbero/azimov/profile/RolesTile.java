/*
 * Profile tile whose title lists the user's roles, read once from SyncPrefs when the tile is
 * built, or shows a fixed title when there are none. It sets its own text color and an icon
 * fallback. It is available only when the attendee database exists, and it hands clicks to
 * RolesClickListener, which reads the same roles list.
 */
package com.selbero.azimov.profile;

import android.content.Context;
import android.view.View;

import app.strings.SemanticStrings;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SyncPrefs;

import java.util.List;

public class RolesTile extends Tile {
    /**
     * Field initializers run after super(title) and before the rest of the constructor body, so
     * roles is already set when buildRolesText runs.
     */
    List<String> roles = SyncPrefs.getUserRoles();
    public RolesTile(String title) {
        super(title);
        // Replaces the title passed to the constructor.
        this.title = buildRolesText();
        // Overrides the default text color that Tile set.
        textColor =Controller.getApplication().getResources().getColor(ColorRes.my_profile_roles_tile_text_color);
    }
    private String buildRolesText() {
        String text;
        if (roles.size() > 0) {
            StringBuilder rolesBuilder = new StringBuilder();
            // Roles are joined with ", ": roles a, b and c give "a, b, c", and a single role gives
            // just that role.
            rolesBuilder.append(roles.get(0));
            for (int i = 1; i < roles.size(); i++) {
                rolesBuilder.append(", ");
                rolesBuilder.append(roles.get(i));
            }

            //show them as a comma separated list
            text = rolesBuilder.toString();
        } else {
            text = SemanticStrings.myProfileRolesTileTitle();
        }

        return text;
    }
    @Override
    protected String getBackgroundName() {
        return "my_profile_roles_tile_bg_image";
    }

    @Override
    public int getBadgeCount(){
        // Same result as Tile, which returns textColor.
        return super.getBadgeCount();
    }

    @Override
    public int getPadding() {
        int icon = super.getPadding();
        // A name-based icon set through setSubtitle takes priority; 0 means none was resolved, so
        // the roles icon is used.
        return icon == 0 ? DrawableIds.ic_my_profile_roles : icon;
    }

    @Override
    public Nav getRoute() {
        return Nav.copyRoute("/roles");
    }

    @Override
    public boolean isAvailable(Context context) {
        return AttendeeSync.getInstance().hasDb();
    }

    @Override
    public View.OnClickListener getClickListener(androidx.fragment.app.FragmentActivity activity) {
        return new RolesClickListener(this, activity);
    }

}
