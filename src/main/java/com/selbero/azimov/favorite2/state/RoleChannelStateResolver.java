package com.selbero.azimov.favorite2.state;

import android.text.TextUtils;

import com.selbero.azimov.favorite2.AllowedRecord;
import com.selbero.azimov.interfaces.ChannelStateResolver;
import com.selbero.azimov.services.SyncPrefs;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A policy is active when the user holds one of the roles its restriction names. The restriction
 * is a JSON object whose keys set to 1 are roles, or a single role name; an empty restriction is
 * always active.
 */
public class RoleChannelStateResolver extends ChannelStateResolver {

    @Override
    protected boolean isActive(AllowedRecord policy) {
        String restriction = policy.getRestriction();
        if (TextUtils.isEmpty(restriction)) {
            return true;
        }
        try {
            JSONObject roles = new JSONObject(restriction);
            Iterator<String> keys = roles.keys();
            while (keys.hasNext()) {
                String role = keys.next();
                if (roles.optInt(role) == 1 && SyncPrefs.hasUserRole(role)) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            return SyncPrefs.hasUserRole(restriction);
        }
    }
}
