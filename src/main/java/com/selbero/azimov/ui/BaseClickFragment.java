package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * Base fragment that can open an item by its id.
 */
public abstract class BaseClickFragment extends AbstractCursorFragment {
    /**
     * click handler for the items
     */
    protected View.OnClickListener clickListener = new ItemClickListener4(this);

    /**
     * Posts a navigation to the id's EventItem2 through ReplaceInfoUtil; this class does not open
     * the item itself.
     */
    protected void openItem(long itemId) {
        ReplaceInfoUtil.post(new Nav(new EventItem2(itemId)));
    }
}
