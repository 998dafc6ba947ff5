package app.certificate.claim;

import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.view.AzimovLinearLayout;

class NotchLayoutListener implements AzimovLinearLayout.LayoutListener {

    final CertificateClaimFragment fragment;
    final AzimovLinearLayout layout;
    final SeekBar slider;
    final double[] values;

    NotchLayoutListener(CertificateClaimFragment fragment, AzimovLinearLayout layout, SeekBar slider, double[] values) {
        this.fragment = fragment;
        this.layout = layout;
        this.slider = slider;
        this.values = values;
    }

    /**
     * Runs after each layout pass. Ticks are drawn only while the notch layout is empty, so
     * repeated layouts never duplicate them.
     */
    @Override
    public void onLayoutComplete() {
        // Finds the relative layout responsible to display the notches and the corresponding labels
        RelativeLayout notches = (RelativeLayout) layout.findViewById(IdResources.rl_certificate_slider_notches);
        RelativeLayout labels = (RelativeLayout) layout.findViewById(IdResources.rl_certificate_slider_notches_text);

        // If no notches have been drawn, draw all the notches and the labels
        if (notches.getChildCount() == 0) {
            // Posted to the notch view, so drawing runs from its message queue rather than inside
            // this layout callback.
            notches.post(new NotchDrawer(this, notches, labels));
        }
    }
}
