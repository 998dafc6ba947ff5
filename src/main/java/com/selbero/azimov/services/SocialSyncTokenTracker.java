/*
 * Watches Facebook profile changes. When AttendeeSync reports that it needs an update, it sends
 * the new profile's user info to AttendeeSync.
 */
package com.selbero.azimov.services;

import android.text.TextUtils;

import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.selbero.azimov.interfaces.PreferenceStore;

import java.util.Map;

class SocialSyncTokenTracker extends ProfileTracker {

  final FacebookManager facebookManager;

  SocialSyncTokenTracker(FacebookManager facebookManager) {
    this.facebookManager = facebookManager;
  }

  @Override
  protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

    PreferenceStore store = com.selbero.azimov.model.PreferenceStore.getInstance();

    // With no store, the account counts as unlinked, which lets the sync go ahead.
    String syncedId;
    if (store != null) {
      syncedId = store.getString2("Sync_social_network_id", null);
    } else {
      syncedId = null;
    }

    //If it's the same user, don't sync over and over; only sync an unlinked account or the same Facebook user
    if (AttendeeSync.getInstance().needsUpdate() && currentProfile != null && !currentProfile.equals(oldProfile)
        && (TextUtils.isEmpty(syncedId) || syncedId.equals("fb:::" + currentProfile.getId()))) {
      // Example: a stored id of fb:::42 matches only a profile whose id is 42; any other non-empty
      // stored id blocks the sync.
      Map params = this.facebookManager.buildUserInfo(currentProfile);
      AttendeeSync.getInstance().updateProfile(params, null, new ProfileUpdateCallback2(this));
    }
  }
}
