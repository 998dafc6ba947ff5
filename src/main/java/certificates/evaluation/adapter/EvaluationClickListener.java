package certificates.evaluation.adapter;

import android.view.View;

import app.feedback.certificate.CertificateEvent;
import app.feedback.certificate.CertificateView;

/**
 * Evaluation click listener
 *
 */
class EvaluationClickListener implements View.OnClickListener {

    final EvaluationViewHolder holder;
    final CertificateView listener;
    final CertificateEvent item;

    /**
     * Creates the listener
     *
     * @param holder   the holder
     * @param listener the listener
     * @param item     the item
     */
    EvaluationClickListener(EvaluationViewHolder holder, CertificateView listener, CertificateEvent item) {
        this.holder = holder;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Reports the item captured at bind time, so a click gives the event id of the row as last
        // bound, not of its current position.
        listener.showEvent(item.getEventId());
    }
}
