/*
 * Holds one certificate evaluation row: the name, subtitle, date and credits text views are looked
 * up once and refilled from a CertificateEvent on each bind. Binding also puts the credits icon
 * above the credits text and replaces the row's click listener, so a recycled row reports clicks
 * for its newest item.
 */
package certificates.evaluation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.certificate.CertificateEvent;
import app.feedback.certificate.CertificateView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;

/**
 * Certificate evaluation view holder
 *
 */
public class EvaluationViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView subtitleView;
    private TextView dateView;
    private TextView creditsView;

    /**
     * Creates the holder
     *
     * @param itemView the view
     */
    public EvaluationViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(IdResources.name);
        subtitleView = (TextView) itemView.findViewById(IdResources.subtitle);
        dateView = (TextView) itemView.findViewById(IdResources.date);
        creditsView = (TextView) itemView.findViewById(IdResources.credits);
    }

    /**
     * Binds the item to the holder
     *
     * @param item     the item
     * @param listener the listener
     */
    public void bind(CertificateEvent item, CertificateView listener) {
        // Set the values
        nameView.setText(item.getName());
        subtitleView.setText(item.getSubtitle());
        dateView.setText(item.getTimeStart());
        creditsView.setText(item.getScore());

        // Set the image
        Context context = Controller.getContext();
        // Uses the app-wide Controller context rather than the row's own; the drawable is fetched
        // again on every bind.
        Drawable d = ContextCompat.getDrawable(context, DrawableIds.credits);
        // The top slot draws the icon above the text at its intrinsic size.
        creditsView.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

        // Set the click listener
        itemView.setOnClickListener(new EvaluationClickListener(this, listener, item));
    }
}
