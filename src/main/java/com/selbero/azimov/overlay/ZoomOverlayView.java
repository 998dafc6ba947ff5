/*
 * Shows a photo under a fixed overlay bitmap, letting the user pinch to scale and drag to pan the
 * photo. It composites both into an overlay-sized bitmap that getMerged returns. fitToView sets a
 * starting scale that covers the overlay and centres the photo, and touch input then changes the
 * scale and offsets. onDraw clamps working copies of these so the photo always covers the overlay.
 * setOverlay must run before the first draw with both images present, because it creates the merge
 * canvas.
 */
package com.selbero.azimov.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ZoomOverlayView extends View {

    private ScaleGestureDetector scaleDetector;

    /**
     * Stored scale and offsets are raw gesture results; onDraw clamps local copies and never
     * writes the clamped values back.
     */
    private float scale = 1f;
    private float touchStartY;
    private float touchStartX;
    /**
     * Position of the photo's top-left corner within the overlay bitmap, in overlay pixels; values
     * above 0 are treated as 0 when drawing.
     */
    private float offsetX;
    private float offsetY;
    private float startOffsetY;
    private float startOffsetX;
    private boolean dragging = false;
    private Bitmap photo;
    private Bitmap overlay;
    /**
     * The overlay-sized target that onDraw composites into and getMerged hands out; each
     * setOverlay call recreates it.
     */
    private Bitmap mergedBitmap;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private Canvas mergeCanvas;

    public ZoomOverlayView(Context context) {
        super(context, null, 0);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * Holds the result of the most recent draw, or null before setOverlay.
     */
    public Bitmap getMerged() {
        return mergedBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (overlay == null || photo == null) {
            return;
        }

        float localScale = scale; 
        float localOffsetX = offsetX; 
        float localOffsetY = offsetY; 
        float photoWidth = photo.getWidth();
        float photoHeight = photo.getHeight();
        float viewWidth = overlay.getWidth();
        float viewHeight = overlay.getHeight();

        // Scale is raised to cover the overlay when the photo would fall short on either axis; for
        // example, a 200x100 photo over a 400x400 overlay takes max(2, 4) = 4.
        if (photoWidth * localScale < viewWidth || photoHeight * localScale < viewHeight) {
            localScale = viewWidth / photoWidth;
            float temp = viewHeight / photoHeight;
            if (localScale < temp) localScale = temp;
        }

        // Offsets are clamped so no gap shows at the left or top edge, then shifted so none shows
        // at the right or bottom. For example, width 800 at offsetX -500 ends at 300, which is
        // under 400, so offsetX becomes -400.
        if (localOffsetX > 0f) localOffsetX = 0f;
        if (localOffsetY > 0f) localOffsetY = 0f;

        float effectiveWidth = photoWidth * localScale;
        float effectiveHeight = photoHeight * localScale;
        float dx = localOffsetX + effectiveWidth;
        float dy = localOffsetY + effectiveHeight;

        if (dx < viewWidth) {
            localOffsetX += viewWidth - dx;
            dx = viewWidth;
        }

        if (dy < viewHeight) {
            localOffsetY += viewHeight - dy;
            dy = viewHeight;
        }

        setRect(this.srcRect, 0, 0, (int) photoWidth, (int) photoHeight);
        setRect(this.dstRect, (int) localOffsetX, (int) localOffsetY, (int) dx, (int) dy);

        // Cleared on each pass, so pixels from the previous frame don't show through.
        mergeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mergeCanvas.drawBitmap(photo, this.srcRect, this.dstRect, null);
        mergeCanvas.drawBitmap(overlay, 0, 0, null);

        // The merged bitmap is then stretched to the view's own size.
        setRect(this.srcRect, 0, 0, mergeCanvas.getWidth(), mergeCanvas.getHeight());
        setRect(this.dstRect, 0, 0, getWidth(), getHeight());
        canvas.drawBitmap(mergedBitmap, this.srcRect, this.dstRect, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event first, and dragging is ignored while a pinch is in
        // progress.
        scaleDetector.onTouchEvent(ev);

        if (!scaleDetector.isInProgress()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = ev.getX();
                    touchStartY = ev.getY();
                    startOffsetX = offsetX;
                    startOffsetY = offsetY;
                    dragging = true;
                    break;

                // Lifting any finger ends the drag; panning resumes only after a fresh first
                // touch-down.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        // Adds the finger travel since touch-down to the offset held at that
                        // moment, so each move is measured from the drag's start.
                        offsetX = startOffsetX + ev.getX() - touchStartX;
                        offsetY = startOffsetY + ev.getY() - touchStartY;
                        invalidate();
                    }
                    break;
            }
        }

        // Returns true for every event, so this view keeps receiving the rest of each gesture.
        return true;
    }

    public void setOverlay(Bitmap bitmap) {
        overlay = bitmap;
        // The merged bitmap matches the overlay's size and pixel config; the bitmap argument must
        // not be null.
        mergedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        mergeCanvas = new Canvas(mergedBitmap);
        fitToView();
        postInvalidate();
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
        fitToView();
        postInvalidate();
    }

    public void fitToView() {
        if (overlay == null || photo == null) {
            return;
        }

        float pw = (float) photo.getWidth();
        float ph = (float) photo.getHeight();

        float vw = (float) overlay.getWidth();
        float vh = (float) overlay.getHeight();

        // For a cover fit the larger ratio wins and the scaled photo is centred. For example, a
        // 200x100 photo over 400x400 gives scale 4, offsetX (400 - 800) / 2 = -200 and offsetY 0.
        float wRatio = vw / pw;
        float hRatio = vh / ph;

        scale = wRatio < hRatio ? hRatio : wRatio;

        offsetX = (vw - pw * scale) / 2f;
        offsetY = (vh - ph * scale) / 2f;
    }

    private void setRect(Rect rect, int left, int top, int right, int bottom) {
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale is multiplied with no bounds here; only the lower bound is enforced, inside
            // onDraw.
            scale *= detector.getScaleFactor();
            invalidate();
            return true;
        }
    }
}
