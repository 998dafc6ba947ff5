package com.selbero.azimov.nav;

import com.selbero.azimov.interfaces.SelectableItem;

/**
 * A tag shown by its name, as a match card lists the tags a match rests on; the name is its key.
 */
public class Tag implements SelectableItem {

    private final String name;
    private boolean selected;

    public Tag(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getKey() {
        return name;
    }
}
