package app.matches.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selbero.azimov.view.BottomBarView;
import com.selbero.azimov.view.emptyview.EmptyView;

/**
 * The match list as its screen sees it: lifecycle callbacks, the list adapter, the empty view,
 * the header container and the bottom bar.
 */
public interface TagSelectionView {

    void onCreate(Bundle savedInstance);

    void onStart();

    void onRestoreState(Bundle savedInstance);

    void onSaveState(Bundle savedInstance);

    void onResume();

    void pause();

    void onStop();

    void onDestroy();

    /**
     * @return the adapter that lists the matches
     */
    BaseAdapter getAdapter();

    /**
     * Loads the matches again.
     */
    void reload();

    /**
     * @return whether the list's own empty view is used
     */
    boolean isEmptyEnabled();

    /**
     * @return the view shown while nothing is listed
     */
    EmptyView createEmptyView();

    /**
     * Attach the header views to the provided container.
     *
     * @param itemViewContainer the container
     */
    void attachTo(ViewGroup itemViewContainer);

    /**
     * @param bottomBar the bottom bar
     */
    void setBottomBar(BottomBarView bottomBar);
}
