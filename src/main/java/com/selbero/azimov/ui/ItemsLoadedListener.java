/*
 * Receives fetched messages for a PrivateMessageFragment and runs ApplyLoadedItemRunnable with
 * them on the main thread.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.services.SocialMessageManager;
import com.selbero.azimov.util.AppUtil;

import java.util.List;

class ItemsLoadedListener implements SocialMessageManager.MessagesCallback {
  final PrivateMessageFragment owner;

  ItemsLoadedListener(PrivateMessageFragment uf) {
    owner = uf;
  }

  @Override
  public void onMessages(List<FeedItem> items) {
    AppUtil.runOnMainThread(new ApplyLoadedItemRunnable(this, items));
  }
}
