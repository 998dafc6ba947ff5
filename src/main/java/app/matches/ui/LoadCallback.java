package app.matches.ui;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * Ends the attendee data load started from the match list's empty state: a successful load
 * reloads the list, any other result puts the empty state back in place of the loading state.
 */
class LoadCallback implements BooleanListener {
    private final TagSelectionPresenter presenter;

    LoadCallback(TagSelectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && result) {
            presenter.reload();
        } else {
            presenter.showState(presenter.createEmptyState());
        }
    }
}
