package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selbero.azimov.model.ActionItem;

/**
 * The bar of action buttons at the bottom of a screen. Each button is an {@link ActionItem},
 * kept under its tag so it can be replaced or removed.
 */
public class BottomBarView extends LinearLayout {

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Makes the button for the item and adds it to the bar.
     */
    public Button addItem(ActionItem item) {
        Button button = new Button(getContext(), null, android.R.attr.buttonBarButtonStyle);
        button.setText(item.getLabel());
        if (item.getIcon() != null) {
            button.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        }
        if (item.getTextColor() != null) {
            button.setTextColor(item.getTextColor());
        }
        button.setTag(item.getTag());
        button.setOnClickListener(item.getClickListener());
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * Removes the buttons whose tag is the given one.
     */
    public void removeByTag(Object tag) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (tag != null && tag.equals(child.getTag())) {
                removeViewAt(i);
            }
        }
    }

    /**
     * The next button is added under this tag: a button already under it is removed.
     */
    public void setButtonTag(String tag) {
        removeByTag(tag);
    }

    public void clearItems() {
        removeAllViews();
    }

    public void clear() {
        clearItems();
    }

    public void reset() {
        clearItems();
    }

    public void resetState() {
        clearItems();
    }

    public void init() {
        clearItems();
    }

    public void setup() {
        clearItems();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
