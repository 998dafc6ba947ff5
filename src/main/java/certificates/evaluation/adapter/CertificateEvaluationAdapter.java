/*
 * RecyclerView adapter for certificate evaluation rows. Each row inflates the
 * row_certificate_evaluation layout into an EvaluationViewHolder and is bound to its
 * CertificateEvent together with the CertificateView, which receives row clicks. setItems replaces
 * the whole list and redraws every row.
 */
package certificates.evaluation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.certificate.CertificateEvent;
import app.feedback.certificate.CertificateView;

import com.selbero.azimov.LayoutIds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Certificate evaluations adapter
 *
 */
public class CertificateEvaluationAdapter extends RecyclerView.Adapter<EvaluationViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before setItems is called.
     */
    private List<CertificateEvent> items = Collections.emptyList();
    private CertificateView listener;

    /**
     * Creates the adapter
     *
     * @param listener the click listener
     */
    public CertificateEvaluationAdapter(CertificateView listener) {
        this.listener = listener;
    }

    @Override
    public EvaluationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(LayoutIds.row_certificate_evaluation, parent,
                false);
        return new EvaluationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EvaluationViewHolder holder, int position) {
        CertificateEvent item = items.get(position);
        holder.bind(item, listener);
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * Sets the items
     *
     * @param items the items
     */
    public void setItems(Collection<CertificateEvent> items) {
        // Copies the collection, so later changes to the caller's collection do not reach the
        // adapter; a null argument throws.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }
}
