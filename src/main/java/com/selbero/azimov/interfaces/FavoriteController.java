package com.selbero.azimov.interfaces;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.view.FavoriteView;

/**
 * Basic favorite controller interface.
 */
public interface FavoriteController {

    /**
     * Bind a model to the view.
     *
     * @param model    the current model
     * @param container the container
     */
    void bindView(FavoriteEvent model, FavoriteView container);

    /**
     * Passed to createFavorite, which binds it to change events of the FavoriteState it builds.
     * Separate from FavoriteAction, which setAction installs as a special action and takes no
     * arguments.
     */
    interface FavoriteListener {
        /**
         * Receives only the new flag, not the model or state; callers needing more must keep the
         * controller and read getModel or getFavorite.
         */
        void onFavoriteChanged(boolean isFavorite);
    }

    /**
     * Set the current controller label.
     *
     * @param label the label
     */
    void setLabel(String label);

    /**
     * @return the model
     */
    DataObject getModel();

    /**
     * Check if the current controller is enabled or not.
     *
     * @return true if the controller is enabled
     */
    boolean isEnabled();

    /**
     * @return true if the controller is currently visible, false otherwise
     */
    boolean isVisible();

    /**
     * Get the icon.
     *
     * @return the icon or null
     */
    Drawable getIcon();

    /**
     * @return the current favorite state
     */
    FavoriteState getFavorite();

    /**
     * @return a label to use in the view
     */
    String getLabel();

    /**
     * @return a description object, may differ from {@link #getLabel()}
     */
    String getDescription();

    /**
     * Create a favorite state.
     *
     * @param listener the listener to bind the changed events from the build state
     * @param activity the current activity
     * @param type     the type to build as
     * @return the current favorite state
     */
    FavoriteState createFavorite(FavoriteListener listener, Activity activity, int type);

    /**
     * @return true if this item is a favorite, otherwise false.
     */
    boolean isFavorite();

    /**
     * Create a click listener.
     *
     * @param view the view
     * @param host the host
     * @return the click listener
     */
    View.OnClickListener createClickListener(androidx.fragment.app.FragmentActivity host, FavoriteView view);

    /**
     * Set a special action.
     *
     * @param action the action to run
     */
    void setAction(FavoriteAction action);

    /**
     * A favorite action.
     */
    interface FavoriteAction {
        /**
         * Run the action.
         */
        void run();
    }
}
