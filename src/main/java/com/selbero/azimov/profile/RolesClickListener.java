/*
 * Click handler for the roles tile. With at least one role it posts the roles route; with none it
 * starts the login hook, whose result goes to a no-op callback.
 */
package com.selbero.azimov.profile;

import android.app.Activity;
import android.view.View;

import com.selbero.azimov.favorite.NoOpBooleanCallback;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.ReplaceInfoUtil;

class RolesClickListener implements View.OnClickListener{
    final RolesTile tile;
    final androidx.fragment.app.FragmentActivity activity;
    RolesClickListener(RolesTile tile,androidx.fragment.app.FragmentActivity activity){
        this.tile = tile;
        this.activity = activity;
    }
    @Override
    public void onClick(View view){

        if (tile.roles.size() > 0) {
            //navigate to the roles screen if the user has roles,
            // otherwise show the login
        ReplaceInfoUtil.post(tile.getRoute());
        } else {
            // The FragmentActivity is cast to Activity for onLoginHook. The roles list is the one
            // read when the tile was built, so logging in does not change it for this tile.
            AttendeeSync.getInstance().onLoginHook((Activity) activity,new NoOpBooleanCallback());
    }
}
}
