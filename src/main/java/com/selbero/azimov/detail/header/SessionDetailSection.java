/*
 * Hosts a TwitterSessionFragment for the item's live session inside a FrameLayout that it creates.
 * createView2 gives the frame a fixed id and asks for the fragment at once. showSessionFragment
 * places the fragment into the container with that id and passes the session key from
 * SessionLiveApi as an argument. Event items without a live session id are NOT_ATTACHED; every
 * other item is VISIBLE.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.ui.TwitterSessionFragment;

public class SessionDetailSection extends DetailsSection {
    public SessionDetailSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    protected void showSessionFragment() {
        FragmentActivity activity = getActivity();
        // Without an activity there is no fragment manager, so nothing is shown.
        if (activity == null) {
            return;
        }
        Fragment twitterSessionFragment = new TwitterSessionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("details_session_id", SessionLiveApi.getSessionKey(this.item));
        twitterSessionFragment.setArguments(bundle);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId(), twitterSessionFragment);
        // Committing is skipped while the activity is finishing, so the frame then stays empty.
        if (!activity.isFinishing()) {
            transaction.commit();
        }
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public SectionItem.SectionState getState() {
        // Example: a non-event item is VISIBLE, while an event with an empty live session id is
        // NOT_ATTACHED.
        return (!this.item.isType("event") || !TextUtils.isEmpty(((EventItem2) this.item).getLiveSessionId())) ? SectionItem.SectionState.VISIBLE : SectionItem.SectionState.NOT_ATTACHED;
    }

    @Override
    protected View createView2(ViewGroup viewGroup) {
        FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The frame and the transaction in showSessionFragment must use the same id, and both take
        // it from containerId.
        frameLayout.setId(containerId());
        showSessionFragment();
        return frameLayout;
    }

    private int containerId() {
        return 12452;
    }
}
