/*
 * Shows the beacon status report as a vertical list. onCreate asks the presenter to start loading,
 * and onCreateView builds a padded RecyclerView with its StatusAdapter. The loaded rows come back
 * through setItems, which hands them to the adapter. The fragment is its own MvpView, so the
 * presenter reports to it directly.
 */
package app.beacon.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritelor.core.fragment.PresenterFragment;
import com.selbero.azimov.util.AppUtil;

import app.core.components.view.BaseView;
import app.core.components.view.MvpView;

import java.util.List;

public class BeaconStatusFragment
        extends PresenterFragment
        implements MvpView<List<Object>> {

    /** The recycler view */
    private RecyclerView recyclerView;

    /** The adapter */
    private StatusAdapter adapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BeaconStatusPresenter) this.presenter).loadStatus();
    }

    @Override
    protected BaseView asBaseView() {
        asListener();
        return this;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // The list is built in code with no layout file, and the 8 dp padding from AppUtil.dpToPx
        // is applied only to the left and right edges.
        this.recyclerView = new RecyclerView(getContext());

        this.adapter = new StatusAdapter();
        int padding = AppUtil.dpToPx(8);
        this.recyclerView.setPadding(padding, 0, padding, 0);
        this.recyclerView.setAdapter(this.adapter);

        // A default LinearLayoutManager lays the rows out vertically, one per HeaderItem or
        // StatusItem.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(manager);

        return this.recyclerView;
    }

    @Override
    protected BeaconStatusPresenter createPresenter() {
        return new BeaconStatusPresenter();
    }

    @Override
    public void setItems(List<Object> items) {
        // Called with the list built by LoadStatusTask; the adapter exists only after onCreateView
        // has run.
        this.adapter.setItems(items);
    }

    protected MvpView<List<Object>> asListener() {
        return this;
    }
}
