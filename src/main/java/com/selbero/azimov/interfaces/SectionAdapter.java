package com.selbero.azimov.interfaces;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Section adapter.
 */
public interface SectionAdapter {

	/**
	 * @return the number of sections
	 */
	int getCount();

    /**
     * Create a view section.
     *
     * @param parent   the parent
     * @param position the current position within the adapter
     * @param type     the view type
     * @return the view section to return
     */
    View createView(Context parent, int position, int type);

    /**
	 * Set the current sections to use.
	 *
	 * @param sections the sections to use
	 */
	void setSections(List<SectionItem> sections);

    /**
     * Get the index of a section.
     *
     * @param sectionId the section id
     * @return the index of the section
     */
    int indexOf(String sectionId);

    /**
     * Get a view.
     *
     * @param index the index of the view
     * @return the view or null
     */
    View getView(int index);

    /**
     * Remove a section using the provided key.
     *
     * @param key the section to remove
     */
    void removeByKey(String key);

    /**
     * Remove a section using the provided index.
     *
     * @param index the section to remove
     */
    void removeSection(int index);

    /**
     * Get the key of a section.
     *
     * @param position the position of the section
     * @return the key of the section
     */
    String getSectionKey(int position);

    /**
     * Called when the pager shows the section at a position.
     *
     * @param position the position of the section
     */
    void onPageSelected(int position);

    /**
     * Called when the adapter is being destroyed.
     */
    void onDestroy();
}
