/*
 * Shows certificate evaluation events in a RecyclerView as the view half of an MVP pair with a
 * CertificatePresenter. The presenter loads events when the activity is created and on each
 * RefreshEvent from the bus, and answers through showLoading and showEvents, which fill the
 * adapter and switch between the list and an EmptyView. The empty view carries a login action
 * whose sync outcome returns through EvaluationServiceCallback. A row click reaches showEvent with
 * the event id.
 */
package app.certificate.claim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.certificate.CertificateEvent;
import app.feedback.certificate.CertificatePresenter;
import app.feedback.certificate.CertificateView;
import app.feedback.certificate.FeedbackHelper;
import certificates.evaluation.adapter.CertificateEvaluationAdapter;
import app.strings.SemanticStrings;

import com.squareup.otto.Subscribe;

import com.pritelor.core.fragment.MvpFragment;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.events.RefreshEvent;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.view.emptyview.EmptyView;
import com.selbero.azimov.view.emptyview.EmptyView.EmptyViewBuilder;

import java.util.Collection;

/**
 * Certificate evaluations fragment
 *
 */
public class CertificateEvaluationsFragment extends MvpFragment implements CertificateView {

    /**
     * Set in onViewCreated; the null checks on emptyView guard calls made before the view exists.
     */
    private RecyclerView recyclerView;
    private CertificateEvaluationAdapter adapter;
    private EmptyView emptyView;
    /**
     * Provides the label text for the empty view's login action.
     */
    private FeedbackHelper feedbackHelper = new FeedbackHelper();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Subscribe to refresh events
        EventBus.register(this);

        //Load Certificate Events
        ((CertificatePresenter) presenter).loadEvents();
    }

    @Override
    public void onDestroy() {
        // Balances the bus registration in onActivityCreated, so RefreshEvents stop reaching the
        // fragment once it is destroyed.
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Each call creates a new callback bound to this fragment; it reloads events or resets the
     * empty view when the login sync ends.
     */
    protected AttendeeSync.ResultCallback createServiceCallback() {
        return new EvaluationServiceCallback(this);
    }

    /**
     * Starts the empty view hidden, then applies two builders in turn to it: one with the
     * empty-list title and message, one with the sync title, message and login action.
     */
    protected void setupEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);

            EmptyViewBuilder builder = EmptyViewBuilder.forView(emptyView);
            builder.setTitle(SemanticStrings.certificateEvaluationsEmptyTitle());
            builder.setMessage(SemanticStrings.certificateEvaluationsEmptyMessage());
            builder.apply();

            EmptyViewBuilder contentBuilder = EmptyViewBuilder.forView(emptyView);
            contentBuilder.setTitle(SemanticStrings.certificateEvaluationsSyncTitle());
            contentBuilder.setMessage(SemanticStrings.certificateEvaluationsSyncMessage());
            contentBuilder.setLoginAction(getActivity(), feedbackHelper.getLoginLabel(), createServiceCallback());
            contentBuilder.apply();
        }
    }

    /**
     * Shows the list when hasContent is true; otherwise hides it and shows the empty view in a
     * state picked by whether the database is ready. Does nothing while emptyView is null.
     */
    protected void updateContent(boolean hasContent) {
        if (emptyView != null) {
            if (hasContent) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                final int state;

                // The empty state depends on whether the database is ready
                if (AttendeeSync.getInstance().isDbReady()) {
                    state = 0;
                } else {
                    state = 2;
                }
                emptyView.setState(state);

                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        if (presenter != null) {
            ((CertificatePresenter) presenter).loadEvents();
        }
    }

    @Override
    protected CertificatePresenter createPresenter() {
        return new CertificatePresenter();
    }

    @Override
    protected CertificateView getMvpView() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_certificate_evaluations, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        emptyView = (EmptyView) v.findViewById(IdResources.empty_view);

        setupEmptyView();

        recyclerView = (RecyclerView) v.findViewById(IdResources.cert_evals);
        // Rows stack vertically; the adapter gets this fragment so row clicks come back to
        // showEvent.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CertificateEvaluationAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showEvents(Collection<CertificateEvent> events) {
        adapter.setItems(events);
        // An empty collection shows the empty view, e.g. 0 events switch to the empty state and 3
        // events show the list.
        updateContent(events.size() > 0);
    }

    @Override
    public void showLoading() {
        if (emptyView != null) {
            emptyView.setState(EmptyView.STATE_LOADING);
        }
    }

    @Override
    public void showEvent(long id) {
        ReplaceInfoUtil.post(new EventItem2(id));
    }

    @Override
    public void stopRefreshing() {
    }
}
