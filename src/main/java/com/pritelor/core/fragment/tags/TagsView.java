package com.pritelor.core.fragment.tags;

import app.core.components.view.MvpView;

import java.util.Collection;

/**
 * Tag lists arrive as results, and clicks come back through onTagClicked.
 */
public interface TagsView extends MvpView<Collection<Tag>> {

    /**
     * Called when a tag is clicked
     *
     * @param tag tag id
     */
    void onTagClicked(String tag);
}
