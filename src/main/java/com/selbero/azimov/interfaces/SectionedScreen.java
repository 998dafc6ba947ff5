package com.selbero.azimov.interfaces;

import android.view.Menu;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.detail.header.DetailHeaderSection;

import java.util.List;

/**
 * Interface used by sections to provide their functionality
 * depending on the current screen.
 */
public interface SectionedScreen {
    /**
     * @return the current model
     */
    DataObject getModel();

    /**
     * @return a controller used to add view to detail headers
     */
    DetailHeaderSection getAdapterHost();

    /**
     * Enable toolbar menu options.
     *
     * @param menu the menu
     */
    void onCreateMenu(Menu menu);

    /**
     * Refresh the layout setup.
     */
    void refreshSections();

    /**
     * Load the sections fragment.
     */
    void loadSections();

    /**
     * Get the title of the fragment.
     *
     * @return the title.
     */
    String getTitle();

    /**
     * @return the section items
     */
    List<SectionItem> getSections();

    /**
     * Called when the screen is destroyed.
     */
    void onDestroy();
}
