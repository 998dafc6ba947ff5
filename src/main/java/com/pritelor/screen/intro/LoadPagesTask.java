/*
 * Loads the Intro records for one IntroPage off the main thread and hands them to
 * IntroPagerPresenter; a null page type yields an empty list.
 */
package com.pritelor.screen.intro;

import android.os.AsyncTask;

import com.selbero.azimov.model.Intro;
import com.selbero.azimov.model.Intro.IntroPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Load async pages by type
 */
class LoadPagesTask extends AsyncTask<IntroPage, Void, List<Intro>> {

    final IntroPagerPresenter presenter;

    LoadPagesTask(IntroPagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected List<Intro> doInBackground(IntroPage... params) {
        IntroPage pageType = params[0];
        List<Intro> allPages = new ArrayList<>();

        if (pageType != null) {
            allPages = Intro.findByPage(pageType);
        }
        return allPages;
    }

    @Override
    protected void onPostExecute(List<Intro> introList) {
        super.onPostExecute(introList);
        IntroPagerView view = presenter.getView();
        // onPostExecute runs on the main thread, and when the view has been detached the loaded
        // list is dropped. Otherwise the full list is kept for later re-filtering, and the enabled
        // pages up to the first mandatory one go to the view.
        if (view != null) {
            presenter.allPages = introList;
            presenter.pages = presenter.filterEnabled(presenter.allPages);
            view.showPages(presenter.pages);
        }
    }
}
