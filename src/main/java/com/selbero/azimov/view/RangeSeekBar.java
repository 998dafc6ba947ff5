/*
 * A two-thumb slider whose bounds and selection are kept as doubles and turned back into T only
 * when read, by rounding in toValue. toX and toValueAt map values to x and back on a track inset
 * by the padding and a thumb radius at each end, so the thumbs stay inside the view. A touch picks
 * the nearer thumb and moves it in whole steps. The listener hears the range when the touch ends,
 * and on every move if notifyWhileDragging is set.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with two thumbs that select a range of whole values between a minimum and a maximum.
 * Dragging a thumb moves it to the nearest value; the listener is told the range when the drag
 * ends, and while dragging when asked to.
 *
 * @param <T> the type of the values (shown as whole numbers)
 */
public class RangeSeekBar<T extends Number> extends View {
    private final T absoluteMin;
    private final T absoluteMax;
    /**
     * The bounds as doubles; all position and clamping math uses these.
     */
    private final double min;
    private final double max;
    /**
     * The selection starts as the full range.
     */
    private double selectedMin;
    private double selectedMax;
    private boolean notifyWhileDragging;
    private ScrollHelper.ScrollChangeListener<T> listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    /**
     * 0 none, 1 the lower thumb, 2 the upper thumb.
     */
    private int pressedThumb;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.min = absoluteMin.doubleValue();
        this.max = absoluteMax.doubleValue();
        this.selectedMin = min;
        this.selectedMax = max;
        float density = getResources().getDisplayMetrics().density;
        // The thumb radius also sets the view's height and the track insets.
        thumbRadius = 12 * density;
        linePaint.setColor(0xFFBBBBBB);
        linePaint.setStrokeWidth(2 * density);
        rangePaint.setColor(0xFF3F51B5);
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(0xFF3F51B5);
        setFocusable(true);
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(ScrollHelper.ScrollChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getAbsoluteMinValue() {
        return absoluteMin;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMax;
    }

    public T getSelectedMinValue() {
        return toValue(selectedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(selectedMax);
    }

    /**
     * Selects the lower value (kept within the range and not above the upper value).
     */
    public void setSelectedMinValue(T value) {
        // Clamped below the upper value and then up to the minimum: with min 0 and selectedMax 50,
        // a value of 70 gives 50 and -5 gives 0.
        selectedMin = Math.max(min, Math.min(value.doubleValue(), selectedMax));
        invalidate();
    }

    /**
     * Selects the upper value (kept within the range and not below the lower value).
     */
    public void setSelectedMaxValue(T value) {
        // The mirror of setSelectedMinValue: at most max and at least the current lower value.
        selectedMax = Math.min(max, Math.max(value.doubleValue(), selectedMin));
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private T toValue(double value) {
        // Rounds, then boxes as the same kind of number as absoluteMin; for Integer bounds, 3.5 is
        // returned as Integer 4.
        long rounded = Math.round(value);
        Number number;
        if (absoluteMin instanceof Integer) {
            number = (int) rounded;
        } else if (absoluteMin instanceof Long) {
            number = rounded;
        } else if (absoluteMin instanceof Short) {
            number = (short) rounded;
        } else if (absoluteMin instanceof Byte) {
            number = (byte) rounded;
        } else if (absoluteMin instanceof Float) {
            number = (float) rounded;
        } else {
            // Any other Number type comes back as a Double.
            number = (double) rounded;
        }
        return (T) number;
    }

    private float toX(double value) {
        // For width 300, no padding and radius 24, the track is 252 wide, so the middle value
        // lands at 24 + 126 = 150.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // Equal bounds put every value at the left end rather than dividing by zero.
        double fraction = max == min ? 0 : (value - min) / (max - min);
        return (float) (getPaddingLeft() + thumbRadius + fraction * width);
    }

    private double toValueAt(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // Before layout, or when the view is narrower than two thumbs, every touch maps to min.
        if (width <= 0) {
            return min;
        }
        double fraction = (x - getPaddingLeft() - thumbRadius) / width;
        // The fraction is kept within 0 to 1 so touches past either end land on that end, and the
        // result is rounded: from 0 to 10, 0.46 gives 4.6, which rounds to 5.
        fraction = Math.max(0, Math.min(1, fraction));
        return Math.round(min + fraction * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thumb's diameter plus vertical padding, and the width is whatever the
        // parent offers.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(toX(min), y, toX(max), y, linePaint);
        float left = toX(selectedMin);
        float right = toX(selectedMax);
        canvas.drawLine(left, y, right, y, rangePaint);
        canvas.drawCircle(left, y, thumbRadius, thumbPaint);
        canvas.drawCircle(right, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - toX(selectedMin));
                float toRight = Math.abs(x - toX(selectedMax));
                // Thumbs at the same x tie. A touch left of them, or both thumbs at max, picks the
                // lower thumb, since an upper thumb at max could not move either way. Otherwise
                // the upper thumb is picked.
                if (toLeft == toRight) {
                    pressedThumb = x < toX(selectedMin) || selectedMin >= max ? 1 : 2;
                } else {
                    pressedThumb = toLeft < toRight ? 1 : 2;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The thumb jumps to the touch on the down event, so a tap alone moves it.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a release: the final position is kept and the listener is
                // told with inProgress false.
                if (pressedThumb != 0) {
                    moveThumb(x);
                    pressedThumb = 0;
                    notifyListener(false);
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumb(float x) {
        double value = toValueAt(x);
        if (pressedThumb == 1) {
            // A lower thumb dragged past the upper one stops at it, and the reverse holds for the
            // upper thumb, so the thumbs never cross.
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
        if (notifyWhileDragging) {
            notifyListener(true);
        }
    }

    private void notifyListener(boolean inProgress) {
        if (listener != null) {
            // The listener gets the values rounded to T through toValue.
            listener.onChanged(getSelectedMinValue(), getSelectedMaxValue(), inProgress);
        }
    }
}
