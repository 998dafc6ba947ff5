/*
 * Click handler that opens the "/choose_post_source" screen. The first photo frame drawable id is
 * passed under the "overlay" key.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.View;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

class OverlayOneClickListener implements View.OnClickListener {
   final PickOverlayFragment owner;

   OverlayOneClickListener(PickOverlayFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      Bundle extras = new Bundle();
      extras.putInt("overlay", DrawableIds.photoapp_frame_1);
      Nav nav = new Nav("/choose_post_source");
      // The overlay id goes into the Nav's bundle, so the destination receives it with the
      // navigation.
      nav.mergeBundle(extras);
      ReplaceInfoUtil.post(nav);
   }
}
