/*
 * Draws the tick marks and number labels under the certificate slider once it has a measured
 * width; NotchLayoutListener posts it while the notch container is empty. One 1-pixel mark goes at
 * each slider step, marks at each major interval are 5 dp tall, and each major mark gets a centred
 * label unless it would overlap the previous label.
 */
package app.certificate.claim;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.view.AzimovTextView;

class NotchDrawer implements Runnable {
    final NotchLayoutListener listener;
    final RelativeLayout notches;
    final RelativeLayout labels;

    NotchDrawer(NotchLayoutListener listener, RelativeLayout notches, RelativeLayout labels) {
        this.listener = listener;
        this.notches = notches;
        this.labels = labels;
    }

    @Override
    public void run() {

        // Dynamically remove redundant padding and set left and right padding to half of the thumb size
        int thumbSize = ResourceUtils.getThumbWidth(listener.fragment.getContext(), listener.slider);
        // Half the thumb on each side lines the first and last marks up with the thumb centre at
        // the track ends.
        int paddingPx = thumbSize / 2;

        notches.setPadding(paddingPx, 0, paddingPx - 1, 0);

        int listWidth = listener.slider.getMeasuredWidth() - thumbSize;

        int seekbarMax = listener.slider.getMax();
        // E.g. a 600 px slider with a 40 px thumb leaves 560 px, which over a max of 20 gives 28
        // px per step.
        double step_length = (double) listWidth / seekbarMax;//value of space between notches
        // Major interval in steps, e.g. values[0] of 0.5 gives 20, so steps 0, 20 and 40 get tall
        // marks and labels.
        double notchLengthToDraw = (listener.values[0] / 0.5) * 20;
        int color = ResourceUtils2.getThemeColor(listener.fragment.getContext(), ColorRes.row_title_textColor);

        for (int i = 0; i <= seekbarMax; i++) {
            View tt = new View(listener.fragment.getContext());
            tt.setBackgroundColor(color);

            int heightNodeToDraw = i % notchLengthToDraw == 0 ? AppUtil.dpToPx(5) : 1;
            RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(1, heightNodeToDraw);
            tp.setMargins((int) (i * (step_length)), 0, 0, 0);
            notches.addView(tt, tp);
        }

        int lastMaxLabelXPosition = 0;

        for (int i = 0; i <= seekbarMax; i++) {
            if (i % notchLengthToDraw == 0) {
                final TextView textView = new AzimovTextView(listener.fragment.getContext());
                textView.setTextColor(color);
                // Each step is half a value unit, so step 40 is labelled 20.
                String stepText = String.format("%.0f", (double) i / (1 / 0.5));
                textView.setText(stepText);
                float textWidth = textView.getPaint().measureText(stepText);

                RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                // Centres the label on its mark plus 1 px, e.g. 20 + 20 × 28 − 16 / 2 + 1 = 573.
                int labelOffset = (int) (paddingPx + (i * step_length) - (textWidth / 2) + 1);
                // A label starting at or before the right edge of the last placed one is skipped,
                // as is a first label whose offset is not above 0.
                if (labelOffset > lastMaxLabelXPosition) {
                    tp.setMargins(labelOffset, 0, 0, 0);
                    labels.addView(textView, tp);

                    lastMaxLabelXPosition = (int) (labelOffset + textWidth);
                }
            }
        }
    }
}
