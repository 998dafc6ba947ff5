/*
 * Describes one button of a bottom bar and builds it through a fluent builder. The builder holds a
 * label and icon given up front, plus an optional text colour, tag, click listener and target bar.
 * Setters return the builder, and their many aliases route into onClick, setView or setTextColor.
 * show, and every alias of it, copies the builder's fields into a new ActionItem and, when a bar
 * was set, passes the item to that bar's addItem. A Runnable passed as the click action is wrapped
 * in RunClickListener, so the item always exposes a View.OnClickListener.
 */
package com.selbero.azimov.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.selbero.azimov.view.BottomBarView;

/**
 * One button of a {@link BottomBarView}: a label, an optional icon and text colour, a tag and
 * what a tap runs. Made and added to its bar by an {@link ActionItemBuilder}.
 */
public class ActionItem {
    private final CharSequence label;
    private final Drawable icon;
    /**
     * Boxed so that null can mean the builder never set a colour; setTextColor boxes the int it
     * receives.
     */
    private final Integer textColor;
    private final Object tag;
    private final View.OnClickListener clickListener;

    /**
     * Copies the builder's current values, so setter calls made on the builder afterwards do not
     * change an item already made.
     */
    ActionItem(ActionItemBuilder builder) {
        this.label = builder.label;
        this.icon = builder.icon;
        this.textColor = builder.textColor;
        this.tag = builder.tag;
        this.clickListener = builder.clickListener;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public Object getTag() {
        return tag;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Builds an item and adds it to the bar it is attached to (show, build, add, attach or
     * create). Without a bar the item is only made.
     */
    public static class ActionItemBuilder {
        final CharSequence label;
        final Drawable icon;
        Integer textColor;
        Object tag;
        View.OnClickListener clickListener;
        /**
         * Stays null unless setView or one of its aliases is called, in which case show only makes
         * the item and adds it nowhere.
         */
        BottomBarView bar;

        public ActionItemBuilder(CharSequence label, Drawable icon) {
            this.label = label;
            this.icon = icon;
        }

        public ActionItemBuilder setOnClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public ActionItemBuilder onClick(Runnable action) {
            // A null Runnable clears the listener instead of being wrapped, so RunClickListener is
            // never built around null here.
            return setOnClickListener(action == null ? null : new RunClickListener(action));
        }

        public ActionItemBuilder setOnClick(Runnable action) {
            return onClick(action);
        }

        public ActionItemBuilder setAction(Runnable action) {
            return onClick(action);
        }

        public ActionItemBuilder setClickAction(Runnable action) {
            return onClick(action);
        }

        public ActionItemBuilder setClickListener(Runnable action) {
            return onClick(action);
        }

        public ActionItemBuilder setView(BottomBarView bar) {
            this.bar = bar;
            return this;
        }

        public ActionItemBuilder attachTo(BottomBarView bar) {
            return setView(bar);
        }

        public ActionItemBuilder setAnchor(BottomBarView bar) {
            return setView(bar);
        }

        public ActionItemBuilder setBottomBar(BottomBarView bar) {
            return setView(bar);
        }

        public ActionItemBuilder setParent(BottomBarView bar) {
            return setView(bar);
        }

        /**
         * Writes the same field as setTag, so whichever of the two is called last decides the tag.
         */
        public ActionItemBuilder setIdentifier(String tag) {
            this.tag = tag;
            return this;
        }

        public ActionItemBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public ActionItemBuilder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public ActionItemBuilder setColor(int color) {
            return setTextColor(color);
        }

        /**
         * Each call makes a fresh item, so calling it twice with a bar set hands that bar two
         * separate items through addItem.
         */
        public ActionItem show() {
            ActionItem item = new ActionItem(this);
            if (bar != null) {
                bar.addItem(item);
            }
            return item;
        }

        public ActionItem build() {
            return show();
        }

        public ActionItem add() {
            return show();
        }

        public ActionItem attach() {
            return show();
        }

        public ActionItem create() {
            return show();
        }
    }

    /**
     * The same builder under its shorter name.
     */
    public static class Builder extends ActionItemBuilder {
        public Builder(CharSequence label, Drawable icon) {
            super(label, icon);
        }
    }

    /**
     * Adapts a Runnable to a click listener; the clicked view passed to onClick is ignored.
     */
    static class RunClickListener implements View.OnClickListener {
        final Runnable action;

        RunClickListener(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            action.run();
        }
    }
}
