/*
 * Registers one check on both the scroll and the global layout callbacks of the view's tree
 * observer. check works out whether the view is shown on screen and calls the listener only when
 * that differs from the last result. The nullable visible field holds that last result, and stop
 * makes any later callback a no-op.
 */
package c.app.tracking;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches whether a view is visible on screen while its window scrolls or lays out, and tells
 * the listener each time that changes (once at the start too). stop() ends the watch.
 */
public class VisibilityTracker {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean elementDidBecomeVisible);
    }

    private final View view;
    private final VisibilityListener listener;
    private final Rect rect = new Rect();
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::check;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::check;
    /**
     * Null until the first check, so the first check always reports.
     */
    private Boolean visible;
    private boolean stopped;

    public VisibilityTracker(View view, Activity activity, VisibilityListener listener) {
        this.view = view;
        this.listener = listener;
        ViewTreeObserver observer = view.getViewTreeObserver();
        // Listeners are added only to a live observer; adding to a dead one throws.
        if (observer != null && observer.isAlive()) {
            observer.addOnScrollChangedListener(scrollListener);
            observer.addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void check() {
        // A callback already queued when stop ran still reaches here, so the flag keeps it from
        // reporting.
        if (stopped) {
            return;
        }
        // Visible only if the view and its ancestors are shown and some of it is on screen. A view
        // scrolled fully out gives false from getGlobalVisibleRect, and a zero-height rect counts
        // as hidden.
        boolean nowVisible = view.isShown() && view.getGlobalVisibleRect(rect) && rect.height() > 0;
        if (visible == null || visible != nowVisible) {
            visible = nowVisible;
            listener.onVisibilityChanged(nowVisible);
        }
    }

    public void stop() {
        // Set before removing the listeners, so nothing reports after stop even if removal is
        // skipped on a dead observer.
        stopped = true;
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null && observer.isAlive()) {
            observer.removeOnScrollChangedListener(scrollListener);
            observer.removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
