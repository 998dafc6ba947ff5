/*
 * Slides the header up and the footer down by their given heights while the list scrolls towards
 * later items, and back to 0 when it scrolls back. onScroll compares the first visible position
 * and that child's top with the values saved on the previous call, and the direction decides
 * slide(true) or slide(false). Mode and null bars limit which views move.
 */
package com.selbero.azimov.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * Slides a list's header and/or footer out of the way while the list scrolls towards its end, and
 * back in when it scrolls back.
 */
public class FooterScrollListener implements AbsListView.OnScrollListener {
    /**
     * Which of the bars move.
     */
    public enum Mode {
        HEADER,
        FOOTER,
        BOTH
    }

    private final Mode mode;
    private final View header;
    private final int headerHeight;
    private final View footer;
    private final int footerHeight;
    /**
     * -1 means no earlier scroll event, so the first call only records the position and top.
     */
    private int lastFirstVisible = -1;
    private int lastTop;

    public FooterScrollListener(Mode mode, View header, int headerHeight, View footer, int footerHeight) {
        this.mode = mode;
        this.header = header;
        this.headerHeight = headerHeight;
        this.footer = footer;
        this.footerHeight = footerHeight;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        // A list with no children counts as top 0.
        int top = first == null ? 0 : first.getTop();
        if (lastFirstVisible != -1) {
            // Down means a later first item, or the same item whose top moved up (for example -10
            // then -30). An unchanged position and top is neither, so nothing animates.
            boolean down = firstVisibleItem > lastFirstVisible
                    || (firstVisibleItem == lastFirstVisible && top < lastTop);
            boolean up = firstVisibleItem < lastFirstVisible
                    || (firstVisibleItem == lastFirstVisible && top > lastTop);
            if (down) {
                slide(true);
            } else if (up) {
                slide(false);
            }
        }
        // Saved after the comparison so the next call measures against this one.
        lastFirstVisible = firstVisibleItem;
        lastTop = top;
    }

    private void slide(boolean hide) {
        if (header != null && mode != Mode.FOOTER) {
            // The heights come from the constructor and are not measured here; hiding moves each
            // bar fully off by that amount.
            header.animate().translationY(hide ? -headerHeight : 0).start();
        }
        if (footer != null && mode != Mode.HEADER) {
            footer.animate().translationY(hide ? footerHeight : 0).start();
        }
    }
}
