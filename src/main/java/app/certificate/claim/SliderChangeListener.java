/*
 * Drives the certificate slider, where each progress step equals 0.5 in value. During a drag the
 * counter shows progress times 0.5; on release the value is snapped to the nearest multiple of
 * values[0] and passed to the fragment's updateSlider.
 */
package app.certificate.claim;

import android.widget.SeekBar;
import android.widget.TextView;

import java.math.BigDecimal;

class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {

    final CertificateClaimFragment fragment;
    final TextView counterView;
    final double[] values;
    final SeekBar slider;

    SliderChangeListener(CertificateClaimFragment fragment, TextView counterView, double[] values, SeekBar slider) {
        this.fragment = fragment;
        this.counterView = counterView;
        this.values = values;
        this.slider = slider;
    }

    /**
     * E.g. values[0] of 1 and progress 5 (2.5) climbs to 3, then compares 2.5 − 2 with 3 − 2.5;
     * the tie keeps 3. values[0] must be positive or the loop never ends.
     */
    private double snap(int progress) {
        double stepSize = .5;

        double result = 0;
        double stepValue = values[0];
        while (result < stepSize * progress) {
            result += stepValue;
        }

        double newProgress;

        // Overshooting the maximum steps back one increment, e.g. max 20 (10.0), values[0] of 3
        // and progress 19 (9.5) climb to 12 and return 9.
        if (result > slider.getMax() * stepSize) {
            result = result - values[0];
        } else {
            newProgress = Math.max(0, result - values[0]);

            // If distance to the newProgress is smaller than distance to the result -> use the newProgress
            if (stepSize * progress - newProgress < result - stepSize * progress) {
                result = newProgress;
            }
        }
        return result;
    }

    private void updateCounter(int progress) {
        double stepSize = .5;
        // Computes progress times 0.5 in BigDecimal, e.g. progress 7 shows 3.5.
        BigDecimal step = BigDecimal.valueOf(stepSize);
        BigDecimal bd = BigDecimal.valueOf(progress).multiply(step);
        fragment.setCounterText(counterView, bd.doubleValue());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateCounter(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Intentionally blank
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        double snappedProgress = snap(seekBar.getProgress());
        // Snaps only when the touch ends, so the counter follows the raw progress during a drag.
        fragment.updateSlider(seekBar, counterView, snappedProgress, .5);
    }
}
