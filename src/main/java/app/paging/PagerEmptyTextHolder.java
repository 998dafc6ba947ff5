package app.paging;

import androidx.viewpager.widget.ViewPager;

/**
 * Extends ViewPager.OnPageChangeListener, so implementers take that interface's contract as well.
 */
public interface PagerEmptyTextHolder extends ViewPager.OnPageChangeListener {

    /**
     * Interface fields are implicitly public static final, so initEmptyText runs once when the
     * interface is initialised.
     */
    CharSequence emptyText = initEmptyText();

    static CharSequence initEmptyText() {
        return "";
    }
}
