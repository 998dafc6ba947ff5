/*
 * Foreground colour span whose alpha comes from a separate float, so text can be faded by calling
 * setAlpha and redrawing; the span's own colour supplies only the red, green and blue parts.
 */
package com.selbero.azimov.view;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class AlphaForegroundColorSpan extends ForegroundColorSpan {
    private float alpha;

    public AlphaForegroundColorSpan(int color) {
        super(color);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    private int computeAlphaColor() {
        int baseColor = getForegroundColor();
        // Alpha 0.5 gives (int) 127.5 = 127. The field starts at 0, so the text is fully
        // transparent until setAlpha is called.
        return Color.argb((int) (alpha * 255), Color.red(baseColor),
                Color.green(baseColor), Color.blue(baseColor));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(computeAlphaColor());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(alpha);
    }
}
