package app.core.screens;

import app.core.components.Component;

/**
 * A screen-level component (a feature with its own screen): the product initialises it, maps its
 * path to its screen class and registers its menu item parameters with the navigation.
 */
public interface BaseComponent extends Component {

    /**
     * Sets the feature up (its routes and the like).
     */
    default void init() {
    }

    /**
     * The Nav path under which the feature's screen is reached.
     */
    String getPath();

    /**
     * The screen that shows the feature.
     */
    androidx.fragment.app.Fragment getDelegate();

    /**
     * What the side menu needs to show the feature's items.
     */
    app.menu.drawer.ViewHolderFactory getParams();
}
