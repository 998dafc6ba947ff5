/*
 * Arranges children left to right in lines of at most maxLines lines, hiding every child that
 * would start a line past that limit. When children are hidden, the ellipse wrapper is told the
 * hidden count and its view is placed at the end of the last shown line. onMeasure decides which
 * children are visible, and onLayout then places only the visible children using the same wrapping
 * rule. The ellipse view is attached as an ordinary child during measure, and that child is
 * skipped when the flowing children are placed.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.interfaces.ViewWrapper;

/**
 * A flow layout of at most a given number of lines. Children that do not fit are hidden and the
 * ellipse view, told how many were hidden, ends the last line.
 */
public class EllipseFlowLayout extends ViewGroup {
    /**
     * Unlimited until set; onMeasure compares it with its line counter, so a value of 1 keeps
     * everything on the first line.
     */
    private int maxLines = Integer.MAX_VALUE;
    private ViewWrapper ellipse;
    /**
     * The view currently attached as the ellipse child, compared on each measure with what the
     * wrapper returns so that a swapped view is detected.
     */
    private View ellipseView;
    /**
     * Four density-independent pixels, used both between children on a line and between lines.
     */
    private final int spacing;

    public EllipseFlowLayout(Context context) {
        this(context, null);
    }

    public EllipseFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Math.round(4 * getResources().getDisplayMetrics().density);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Sets what ends the last line when children are hidden.
     */
    public void setEllipseView(ViewWrapper ellipse) {
        this.ellipse = ellipse;
        // Clearing the cached view makes the next measure pass attach whatever view the wrapper
        // now returns.
        this.ellipseView = null;
        requestLayout();
    }

    /**
     * Attaches the wrapper's current view as the last child when it differs from the cached one;
     * addViewInLayout is used because this runs inside onMeasure, where a plain addView would
     * request another layout.
     */
    private View ellipseView() {
        if (ellipse == null) {
            return null;
        }
        View view = ellipse.getView();
        if (view != ellipseView) {
            if (ellipseView != null) {
                removeViewInLayout(ellipseView);
            }
            ellipseView = view;
            if (view != null) {
                // A view can have only one parent, so it is first taken out of any other group.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addViewInLayout(view, -1, generateDefaultLayoutParams(), true);
            }
        }
        return ellipseView;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // The ellipse view went with the other children, so forgetting it lets the next measure
        // add it again.
        ellipseView = null;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width means no wrapping at all.
        int available = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        View more = ellipseView();
        int moreWidth = 0;
        if (more != null) {
            measureChild(more, widthMeasureSpec, heightMeasureSpec);
            moreWidth = more.getMeasuredWidth() + spacing;
        }
        int line = 1;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int hidden = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == more) {
                continue;
            }
            // Children hidden by an earlier pass are shown again so that each measure decides from
            // scratch.
            child.setVisibility(VISIBLE);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Once one child is hidden, every later child is hidden too, so a short later child
            // never fills the gap and the shown children stay a leading run in child order.
            if (hidden > 0) {
                hidden++;
                child.setVisibility(GONE);
                continue;
            }
            // The x > 0 test keeps a child wider than the line on a line of its own instead of
            // wrapping to an empty line.
            if (x > 0 && x + w > available) {
                if (line >= maxLines) {
                    hidden++;
                    child.setVisibility(GONE);
                    continue;
                }
                line++;
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        if (more != null) {
            if (hidden > 0) {
                // The count is set before remeasuring because the ellipse view's width may depend
                // on it.
                ellipse.setEllipseSize(hidden);
                measureChild(more, widthMeasureSpec, heightMeasureSpec);
                moreWidth = more.getMeasuredWidth() + spacing;
                // The last shown children make room for the ellipse view.
                for (int i = getChildCount() - 1; i >= 0 && x > 0 && x + moreWidth > available; i--) {
                    View child = getChildAt(i);
                    if (child == more || child.getVisibility() == GONE) {
                        continue;
                    }
                    // Example with 100px available, spacing 4 and three 40px children on one line:
                    // the third is hidden and x is 88; a 20px ellipse gives moreWidth 24, and 88 +
                    // 24 > 100 hides the second, leaving x at 44, where the ellipse fits.
                    x -= child.getMeasuredWidth() + spacing;
                    child.setVisibility(GONE);
                    ellipse.setEllipseSize(++hidden);
                    measureChild(more, widthMeasureSpec, heightMeasureSpec);
                    moreWidth = more.getMeasuredWidth() + spacing;
                }
                more.setVisibility(VISIBLE);
                // The ellipse view sits on the last line, so it counts toward that line's height.
                lineHeight = Math.max(lineHeight, more.getMeasuredHeight());
            } else {
                more.setVisibility(GONE);
            }
        }
        height += lineHeight;
        // The width is the spec's size, not the content width.
        setMeasuredDimension(resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        // Reads the cached field rather than calling ellipseView(), so layout never adds or
        // removes children.
        View more = ellipseView;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Replays the measure pass's wrapping over the visible children only, so the lines
            // break where they were measured.
            if (child == more || child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > available) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + w, getPaddingTop() + y + child.getMeasuredHeight());
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        if (more != null && more.getVisibility() != GONE) {
            // x and y point just past the last shown child and its trailing spacing.
            more.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + more.getMeasuredWidth(),
                    getPaddingTop() + y + more.getMeasuredHeight());
        }
    }
}
