/*
 * Holds the last detected value set through updateItem and draws its b text in white at a fixed
 * spot on the overlay. The id field is kept only for callers.
 */
package com.pritelor.core.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Shows the value of one detected code on the overlay.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private final Paint textPaint = new Paint();
    private int id;
    /**
     * Volatile, because updateItem may run on another thread than draw.
     */
    private volatile c.h.a.b.l.a.a_2 barcode;

    public BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(36.0f);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The code shown, or null before the first update.
     */
    public c.h.a.b.l.a.a_2 getData() {
        return barcode;
    }

    public void updateItem(c.h.a.b.l.a.a_2 barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local, so the null checks and the drawing use the same object even if
        // updateItem runs in between.
        c.h.a.b.l.a.a_2 current = barcode;
        if (current != null && current.b != null) {
            // Drawn at x 24, baseline 48, in 36-pixel text.
            canvas.drawText(current.b, 24.0f, 48.0f, textPaint);
        }
    }
}
