package com.pritelor.core.fragment.tags;

/**
 * Reports a missing user id to the view
 */
class TagsErrorNotifier implements Runnable {

    /**
     * Runs on the main thread. The exception is only passed to showError and never thrown, and it
     * is dropped if no view is attached.
     */
    final TagsLoadTask task;

    TagsErrorNotifier(TagsLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        TagsView view = task.presenter.getView();
        if (view != null) {

            view.showError(new NullPointerException());
        }
    }
}
