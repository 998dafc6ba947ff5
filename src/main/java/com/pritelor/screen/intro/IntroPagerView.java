package com.pritelor.screen.intro;

import app.core.components.view.BaseView;
import com.selbero.azimov.model.Intro;

import java.util.List;

/**
 * View for the intro pager
 */
public interface IntroPagerView extends BaseView {

    /**
     * Show the done, the pages are done, finish the whole thing
     */
    void done();

    /**
     * Show page at position
     */
    void showPage(int position);

    /**
     * Show the pages and move to the position
     * This needs to happen when the pages are loaded
     */
    void showPages(List<Intro> pages);

}
