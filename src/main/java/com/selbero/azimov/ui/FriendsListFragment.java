package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import app.db.query.StringLookup;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.adapters.FriendsAdapter;
import com.selbero.azimov.loaders.EventLoaders;
import com.selbero.azimov.util.BottomBarUtil;
import com.selbero.azimov.view.BottomBarView;

/**
 * A fragment which displays the list of all friends
 * 
 * 
 */
public class FriendsListFragment extends FriendsFragment {

  /**
   * No share toggle on the all-friends list.
   */
  @Override
  protected void addShareToggle(c.c.a.a.b_2 list) {
    // do nothing
  }

  /**
   * Hide the bottom bar
   */
  @Override
  protected void addBottomInviteBar() {
    // The bar may be absent from the layout; it is hidden only when found.
    BottomBarView barView = BottomBarUtil.findBottomBar(getView(), IdResources.bbv_bottom_bar);
    if (barView != null) {
      barView.setVisibility(View.GONE);
    }
  }

  /**
   * Return the status to show in the widget
   */
  @Override
  protected String getScheduleStatus() {
    return StringLookup.get("share_my_sched_all_friends");
  }

  /**
   * Create the adapter associated with this fragment
   */
  @Override
  protected void createAdapter() {
    // Row clicks open the friend's profile through FriendClickListener2.
    friendsAdapter = new FriendsAdapter(getActivity(), new FriendClickListener2(this));
  }

  @Override
  public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Every loader id gets the same friends loader; args are not read.
    return EventLoaders.getInstance().createFriendsLoader(getActivity());
  }
}
