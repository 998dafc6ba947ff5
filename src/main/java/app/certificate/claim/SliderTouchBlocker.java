/*
 * Consumes every touch on the view it is attached to by returning true, so the view's own touch
 * handling, such as slider dragging, never runs.
 */
package app.certificate.claim;

import android.view.MotionEvent;
import android.view.View;

class SliderTouchBlocker implements View.OnTouchListener {

    final CertificateClaimFragment fragment;

    SliderTouchBlocker(CertificateClaimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
