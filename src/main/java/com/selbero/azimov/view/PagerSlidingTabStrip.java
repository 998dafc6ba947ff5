/*
 * Builds one tab view per adapter page in a horizontal LinearLayout and draws an underline under
 * the current page. setViewPager registers PageListener on the pager and builds the tabs. The
 * pager's scroll and selection events then update selectedPosition and selectionOffset, scroll the
 * strip and redraw it. onDraw blends the underline between the current tab and the next one by
 * that offset, and each event goes on to the delegate listener after the strip has updated.
 * Changing shouldExpand or allCaps rebuilds every tab.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager, one per page, titled by the adapter's page titles. A tap on a
 * tab turns the pager to it; the selected tab is underlined and scrolled into view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    protected final LinearLayout tabsContainer;
    protected ViewPager pager;
    /**
     * The same pager as {@link #pager}.
     */
    ViewPager viewPager;
    /**
     * During a swipe this is the left page reported by onPageScrolled, not yet the selected page.
     */
    int selectedPosition;
    /**
     * Fraction from 0 to 1 of the way to the next tab, used only by onDraw.
     */
    private float selectionOffset;
    private ViewPager.OnPageChangeListener delegateListener;
    private boolean shouldExpand;
    private boolean allCaps = true;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private final PageListener pageListener = new PageListener();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport stretches the container to the strip's width, which the weighted tabs of
        // shouldExpand need to share it.
        setFillViewport(true);
        // The underline is drawn in onDraw, which a ViewGroup skips unless willNotDraw is cleared.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // 3dp underline and 16dp padding; at density 2 these are 6px and 32px.
        indicatorHeight = Math.round(3 * density);
        tabPadding = Math.round(16 * density);
        TypedValue accent = new TypedValue();
        int color = 0xFF666666;
        // The theme's accent is used only when it resolves to a plain color value; otherwise the
        // grey default stays.
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && accent.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            color = accent.data;
        }
        indicatorPaint.setColor(color);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        this.viewPager = pager;
        // Removing first keeps a repeated setViewPager with the same pager from registering the
        // listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        notifyDataSetChanged();
    }

    /**
     * Builds the tabs again from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Cleared first, so without a pager or adapter the strip is left empty.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View tab = createTabView(i);
            tab.setFocusable(true);
            tab.setOnClickListener(new TabTapListener(i));
            // When expanding, tabs share the width equally by weight; otherwise each is as wide as
            // its text and padding.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, i, lp);
        }
        // The selection follows the pager's current item after each rebuild.
        selectedPosition = pager.getCurrentItem();
        updateTabStates();
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
    }

    /**
     * @return the view of the tab at the position: by default a text of the page's title
     */
    protected View createTabView(int position) {
        // Needs a pager with an adapter, which notifyDataSetChanged checks before calling it.
        PagerAdapter adapter = pager.getAdapter();
        CharSequence title = adapter.getPageTitle(position);
        TextView tab = new TextView(getContext());
        // A null title gives an empty tab instead of failing.
        tab.setText(title == null ? "" : title);
        tab.setAllCaps(allCaps);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        return tab;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public View getTabAt(int position) {
        return tabsContainer.getChildAt(position);
    }

    /**
     * Scrolls so that the tab at the position, moved on by offset pixels, is in view.
     */
    void scrollToTab(int position, int offset) {
        // Out-of-range positions and an empty strip are ignored.
        if (getTabCount() == 0 || position < 0 || position >= getTabCount()) {
            return;
        }
        // Past the first tab the target is pulled back by three paddings so the earlier tab stays
        // partly visible: with padding 32, left 400 and offset 50, scrollX is 450 - 96 = 354.
        int scrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            scrollX -= tabPadding * 3;
        }
        scrollTo(scrollX, 0);
    }

    private void updateTabStates() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Only the selected state is set, so each tab view's own selected style shows it.
            tabsContainer.getChildAt(i).setSelected(i == selectedPosition);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when selectedPosition no longer fits the rebuilt tabs.
        if (isInEditMode() || getTabCount() == 0 || selectedPosition >= getTabCount()) {
            return;
        }
        View current = tabsContainer.getChildAt(selectedPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // With offset 0.25, a current left of 0 and a next left of 200, the underline starts at
        // 50.
        if (selectionOffset > 0f && selectedPosition < getTabCount() - 1) {
            View next = tabsContainer.getChildAt(selectedPosition + 1);
            left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
        }
        int height = getHeight();
        // The bar runs along the bottom edge, indicatorHeight tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    class TabTapListener implements OnClickListener {
        final int position;

        TabTapListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The strip itself updates through PageListener once the pager reports the change.
            pager.setCurrentItem(position);
        }
    }

    class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            View tab = getTabAt(position);
            if (tab != null) {
                // The pixel offset is the fraction times the current tab's width, so the strip
                // scrolls smoothly along with the swipe.
                scrollToTab(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // The tabs' selected states change only here and on a rebuild, not during a drag.
            updateTabStates();
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager settles, the strip snaps to the current tab with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToTab(pager.getCurrentItem(), 0);
            }
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
