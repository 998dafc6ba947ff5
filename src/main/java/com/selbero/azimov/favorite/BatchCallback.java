/*
 * Runs favorite creation over a shared list of controllers, one at a time. Each result that is not
 * favorited removes the next controller and passes this object back as its listener. When the list
 * runs out, the owner's own item is created. A favorited result stops the chain and shows the
 * conflict removal error snackbar.
 */
package com.selbero.azimov.favorite;

import app.strings.SemanticStrings;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;

import java.util.List;

/**
 * A batch operation callback
 *
 */
class BatchCallback implements FavoriteController.FavoriteListener {

    final FavoriteActionBase owner;
    /**
     * This is the same list that processQueue started from, and it shrinks in place through
     * remove(0).
     */
    final List items;

    BatchCallback(FavoriteActionBase owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onFavoriteChanged(boolean favorite) {

        if (!favorite) {
            if (items.isEmpty()) {
                // The null listener ends the chain, so the owner's item gets no further callback.
                owner.favoriteManager.createFavorite(null, owner.activity, 1);
            } else {
                ((FavoriteController) items.remove(0)).createFavorite(this, owner.activity, 0);
            }
        } else {
            SnackbarBuilder builder = FeedbackFactory.createSnackbar(owner.view);
            builder.text(SemanticStrings.registrationConflictRemovalError());
            builder.show();
        }
    }

}
