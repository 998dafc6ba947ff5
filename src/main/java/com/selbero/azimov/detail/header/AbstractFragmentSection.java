/*
 * Hosts a swappable fragment inside a detail section. createView2 builds a FrameLayout carrying
 * the subclass's container id. reloadContent fills that frame with either the subclass's
 * createFragment() result or a LoginPlaceholderFragment, depending on whether AttendeeSync has an
 * attached database whose timestamp yields an Attendee with a serial. collapse and the two bus
 * events rerun that choice and make sure the item's session is joined. These events arrive only
 * while the section is registered on the EventBus, which happens in onStart and onRestoreState and
 * ends in onStop.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.Enableable2;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.interfaces.PositionSetter;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.types.SectionType;
import com.selbero.azimov.ui.LoginPlaceholderFragment;

public abstract class AbstractFragmentSection extends DetailsSection implements LifecycleAware, PositionSetter {

    /**
     * Written by setPosition and read only when createView2 builds the frame, so a later
     * setPosition does not move an existing view.
     */
    protected int topMargin;
    /**
     * The fragment last committed by swapFragment; it is compared by class name to skip repeat
     * swaps and queried by handleBackPressed.
     */
    private Fragment fragment;


    public AbstractFragmentSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }


    @Override
    public void onCreate() {

    }

    /**
     * Joins the live session for this item unless SessionLiveApi reports a recent join, so
     * repeated collapses and bus events do not join again each time.
     */
    private void ensureAttendeeLoaded() {
        final SessionLiveApi session = SessionLiveApi.getInstance();
        if (!session.hasRecentlyJoined(this.item)) {
            session.joinSession(this.item);
        }
    }


    /**
     * Chooses what the container should show and hands it to swapFragment; strictSwap is passed
     * through so event-driven reloads can stop when the frame is not in the activity's views.
     */
    protected void reloadContent(boolean strictSwap) {
        //get the db
        boolean hasDatabase = AttendeeSync.getInstance().hasDb();
        boolean isDbAttached = AttendeeSync.getInstance().isDbAttached();

        Fragment fragment = null;
        Bundle args = new Bundle();
        // All three checks must hold for the real content; a database that is present but
        // detached, or an Attendee from its timestamp without a serial, gives the placeholder.
        if (hasDatabase && isDbAttached && new Attendee(AttendeeSync.getInstance().getDbTimestamp()).hasSerial()) {
            //we can create the agenda to swap
            fragment = createFragment();
            args.putString("details_session_id", SessionLiveApi.getSessionKey(this.item));
        } else {
            //we can create the placeholder
            fragment = new LoginPlaceholderFragment();
            // The placeholder's title and picture come from the subclass through getTitle and
            // getPictureResId.
            args.putString("KEY_TITLE", getTitle());
            args.putInt("KEY_PICTURE_RES_ID", getPictureResId());
        }
        fragment.setArguments(args);
        swapFragment(fragment, strictSwap);
    }

    @Override
    public void onStart() {
        EventBus.register(this);
    }

    @Override
    protected View createView2(final ViewGroup container) {

        final FrameLayout frame = new FrameLayout(container.getContext());
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //the top margin is set
        params.setMargins(0, topMargin, 0, 0);

        frame.setLayoutParams(params);
        // swapFragment replaces into this id and, for strict swaps, looks it up to confirm the
        // frame is attached.
        frame.setId(getContainerId());

        return frame;
    }


    protected abstract int getContainerId();

    @Override
    public boolean handleBackPressed() {
        // Back is consumed only when the hosted fragment passes the isVisible check, implements
        // Enableable2 and reports itself enabled.
        if (fragment != null && fragment.isVisible()
                && fragment instanceof Enableable2) {
            return ((Enableable2) fragment).isEnabled2();
        }
        return false;
    }


    /**
     * Badge text built from the unread count for this item and the subclass's attendance source: 3
     * unread gives "(3)", and 0 gives an empty string.
     */
    @Override
    public String getKey() {
        //we check how many unread
        int unreadCount = SessionLiveApi.getInstance().getUnreadCount(this.item, getAttendanceSource());
        if (unreadCount > 0) {
            return "(" + unreadCount + ")";
        } else {
            return "";
        }
    }

    @Override
    public void onDestroy() {
    }


    protected abstract SectionType getAttendanceSource();


    protected abstract int getPictureResId();

    protected abstract Fragment createFragment();


    protected abstract String getTitle();


    /**
     * Joining comes before reloading, so the session is requested even when the placeholder ends
     * up shown; the non-strict reload does not check that the frame exists.
     */
    @Override
    public void collapse() {
        //ensure that the session is joined and that the agenda is reloaded
        ensureAttendeeLoaded();
        // if no db is found, display the login screen
        reloadContent(false);
    }

    /**
     * The strict reload skips the swap when this section's frame is not currently in the
     * activity's view hierarchy.
     */
    @com.squareup.otto.Subscribe
    protected void onAttendeeDbDownload(final AttendeeSync.DbAttachedEvent event) {
        reloadContent(true);
        ensureAttendeeLoaded();
    }

    @com.squareup.otto.Subscribe
    protected void onAttendeeLogin(final AttendeeSync.ResetEvent event) {
        reloadContent(true);
        ensureAttendeeLoaded();
    }


    @Override
    public boolean isExpanded() {
        return false;
    }


    @Override
    public boolean isVisible() {
        return false;
    }


    @Override
    public boolean isSelectable() {
        return true;
    }


    @Override
    public void setPosition(final int position) {
        this.topMargin = position;
    }

    @Override
    public void onStop() {
        EventBus.unregister(this);
    }


    /**
     * Does nothing without an activity. A fragment of the same class as the current one is
     * dropped, so a reload with the same outcome keeps the existing instance and its first
     * arguments.
     */
    private void swapFragment(final Fragment fragment, boolean strictSwap) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (fragment != null
                && (this.fragment == null || !fragment.getClass().getName()
                .equals(this.fragment.getClass().getName()))) {

            // Checked before this.fragment is updated, so a skipped strict swap leaves the old
            // fragment recorded and a later reload can try again.
            if (strictSwap && activity.findViewById(getContainerId()) == null) {
                //our fragment was not attached, stop
                return;
            }
            this.fragment = fragment;
            final FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(getContainerId(), fragment);
            // commitAllowingStateLoss lets the swap run after the activity has saved its state,
            // but such a change may not survive a state restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSaveState(final Bundle outState) {
    }

    /**
     * Registers here as well as in onStart, so the bus subscriptions are active after a restore.
     */
    @Override
    public void onRestoreState(final Bundle savedInstanceState) {
        //ensure that the event bus is active
        EventBus.register(this);
    }

    @Override
    public void onRestart(final Bundle savedInstanceState) {
    }


}
