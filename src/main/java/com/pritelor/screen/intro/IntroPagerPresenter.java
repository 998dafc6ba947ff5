package com.pritelor.screen.intro;

import android.os.Bundle;

import app.core.analytics.events.SettingsEvent;
import app.core.components.injection.CrmPackageInjector;
import app.core.components.presenter.MvpPresenter;
import com.selbero.azimov.model.Intro;
import com.selbero.azimov.model.Intro.IntroPage;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that handles the Intro Pager Fragment
 */
class IntroPagerPresenter extends MvpPresenter<IntroPagerView> {

    private static final String ARG_POSITION = "ARG_POSITION";

    /**
     * Dependency
     */
    private final IntroPage pageType;

    /**
     * List of all pages
     */
    List<Intro> allPages = new ArrayList<>();
    /**
     * List of the enabled pages
     */
    List<Intro> pages = new ArrayList<>();

    /**
     * Current position
     */
    private int position = 0;

    /**
     * Constructor
     */
    IntroPagerPresenter(IntroPage pageType) {
        this.pageType = pageType;
    }

    /**
     * Get last page position
     * or 0 if pages are not set
     */
    int lastPosition() {
        // For an empty list this is -1, so any next position, even 0, counts as past the end.
        return (pages != null) ? (pages.size() - 1) : 0;
    }

    /**
     * Check if change should be allowed from current
     */
    boolean isCurrentPageRequired() {
        // With no pages nothing is required, so back is not swallowed and skip may show.
        if (pages.isEmpty()) {
            return false;
        }
        Intro currentPage = pages.get(currentPosition());
        return currentPage.isMandatory();
    }

    /**
     * Loads pages of requested type and updates UI
     */
    void loadPages() {
        LoadPagesTask task = new LoadPagesTask(this);
        // Runs on the shared TaskExecutor pool; results return through
        // LoadPagesTask.onPostExecute.
        task.executeOnExecutor(TaskExecutor.getDefault().getExecutorService(), pageType);
    }

    /**
     * Skip the all pages and go to last
     */
    void skipAll() {
        IntroPagerView view = getView();
        if (view == null) {
            return;
        }

        if (pages != null) {
            // Moving the pager to the last page stores that position through selectPage.
            view.showPage(lastPosition());

            CrmPackageInjector.getInstance().getAnalyticsTracker().track(
                    new SettingsEvent("/intro", "Skip All", null));
        }
    }

    /**
     * Skip current intro and show next
     */
    void skipCurrent() {
        if (pages != null) {
            Intro currentPage = pages.get(currentPosition());

            CrmPackageInjector.getInstance().getAnalyticsTracker().track(
                    new SettingsEvent("/intro", "Skip", currentPage.getActionText()));
        }
        // Passing the same list advances to the page after the current page's sort order.
        showPages(pages);
    }

    /**
     * Go to next page if there is next page to be shown
     * or call done when finished
     */
    @com.squareup.otto.Subscribe
    public void onNextIntroPage(NextPageEvent event) {
        IntroPagerView view = getView();
        if (view == null) {
            return;
        }
        if (event.skip) {
            skipCurrent();
        } else {
            // Filtering allPages again picks up changes to which pages are enabled.
            List<Intro> pageList = filterEnabled(allPages);
            // view.showPages runs while this.pages still holds the old list; showPages below then
            // finds the current page in that old list before swapping in pageList.
            view.showPages(pageList);
            showPages(pageList);
        }
    }


    /**
     * Retrieve current position
     */
    int currentPosition() {
        // Clamps a large position, e.g. 5 with three pages becomes 2; with no pages it is 0.
        if (position >= pages.size()) {
            position = Math.max(pages.size() - 1, 0);
        }
        return position;
    }

    /**
     * Restore the last viewed POSITION
     */
    void restorePosition(Bundle arg) {
        if (arg != null) {
            // A missing key restores 0; a null bundle keeps the current position.
            position = arg.getInt(ARG_POSITION, 0);
        }
    }


    /**
     * Set the pages to the adapter again
     * AND Mark current page as shown
     */
    private void showPages(List<Intro> pageList) {
        IntroPagerView view = getView();
        if (view == null) {
            return;
        }
        // Example: current sort order 20 in new orders [10, 20, 30] gives 2; if 20 was filtered
        // out, [10, 30] gives 1.
        int nextPosition = 0;
        if (this.pages != null && pageList != null) {
            int position = currentPosition();
            Intro page = this.pages.get(position);
            // The current page is marked shown whether or not the intro then finishes.
            page.markShown();
            int currentOrder = page.getSortOrder();
            for (int i = 0; i < pageList.size(); i++) {
                Intro item = pageList.get(i);
                int itemOrder = item.getSortOrder();
                if (currentOrder == itemOrder) {
                    nextPosition = i + 1;
                    break;
                } else if (itemOrder > currentOrder) {
                    nextPosition = i;
                    break;
                }
            }
        }

        pages = pageList;
        // Past the last page, every page in the new list is marked shown and the view finishes.
        if (nextPosition > lastPosition()) {
            for (Intro intro : this.pages) {
                intro.markShown();
            }
            view.done();
        } else {
            this.position = nextPosition;
            view.showPage(position);
        }
    }

    //================================================================================================================================================================
    // OTHER PUBLIC METHODS
    //================================================================================================================================================================
    @Override
    public void attachView(IntroPagerView view) {
        super.attachView(view);
        // onNextIntroPage receives bus events only while a view is attached.
        EventBus.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.unregister(this);
    }

    //================================================================================================================================================================
    // CUSTOM METHODS
    //================================================================================================================================================================

    /**
     * Set the position
     */
    void setPosition(int position) {
        // No bounds check here; currentPosition clamps when read.
        this.position = position;
    }

    /**
     * Filter the list
     * by only keeping enabled pages
     */
    List<Intro> filterEnabled(List<Intro> list) {
        // Example: enabled [A, B mandatory, C] gives [A, B]. A disabled mandatory page is dropped
        // and does not stop the scan.
        List<Intro> enabled = new ArrayList<>();

        //keep the enabled pages up to the first mandatory one
        for (int i = 0; i < list.size(); i++) {
            Intro intro = list.get(i);

            if (intro.getType2().isEnabled()) {
                enabled.add(intro);

                if (intro.isMandatory()) {
                    //its required, no more pages can be shown after that page
                    return enabled;
                }
            }
        }
        return enabled;
    }

    /**
     * Save the position
     */
    public void savePosition(Bundle arg) {
        if (arg != null) {
            arg.putSerializable(ARG_POSITION, position);
        }
    }

}
