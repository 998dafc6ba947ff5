package com.selbero.azimov.interfaces;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.favorite.ItemCallback;

import org.json.JSONObject;

/**
 * Besides the section methods below, inherits its supertype typed with Cursor; getId applies only
 * when the section has an id.
 */
public interface SectionItem extends androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * NOT_ATTACHED is separate from HIDDEN, so a section can be hidden while attached or simply
     * not attached.
     */
    enum SectionState {
        VISIBLE, HIDDEN, NOT_ATTACHED
    }

    /**
     * @return the current id of the item if applicable
     */
    long getId();

    /**
     * @return the state of the item
     */
    SectionState getState();

    /**
     * Detach the current section.
     */
    void onDetach();

    /**
     * @return the current data key
     */
    String getKey();

    /**
     * Create a view for this section.
     *
     * @param container the container view
     * @return the created view to add
     */
    View createView(ViewGroup container);

    /**
     * @return true if this section is set to expanded, false otherwise
     */
    boolean isExpanded();

    /**
     * Collapse a section.
     */
    void collapse();

    /**
     * @return true if this section is visible, false otherwise
     */
    boolean isVisible();

    /**
     * @return true if this item can be selected
     */
    boolean isSelectable();

    /**
     * Get the label of this section.
     *
     * @return the label of the model
     */
    String getLabel();

    /**
     * Bind the section to a callback.
     *
     * @param callback the callback response to bind to
     */
    void bindTo(ItemCallback callback);

    /**
     * @return the current json object
     */
    JSONObject toJson();

    /**
     * Notifies the model that it has been attached.
     */
    void onAttach();
}
