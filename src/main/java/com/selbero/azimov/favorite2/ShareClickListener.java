/*
 * Click listener for UnfavoritableFavorite that picks a message and shows it in a snackbar on the
 * clicked view, or shows nothing when the message is empty.
 */
package com.selbero.azimov.favorite2;

import android.text.TextUtils;
import android.view.View;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;

class ShareClickListener implements View.OnClickListener {

    final UnfavoritableFavorite owner;

    ShareClickListener(final UnfavoritableFavorite owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        String label;
        // A negative favoriteType such as -1 selects unfavoritableOnFavoriteMessage(-1). Zero or
        // more uses the sync alert text only when the validation dialog setting is on, and
        // otherwise an empty label, so no snackbar appears.
        if (owner.favoriteType < 0) {
            label = AppConfig2.unfavoritableOnFavoriteMessage(owner.favoriteType);
        } else if (AppConfig2.favoriteSyncFavoritableValidationDialog()) {
            label = SemanticStrings.syncFavoritableAlertMessage();
        } else {
            label = "";
        }
        if (!TextUtils.isEmpty(label)) {
            final SnackbarBuilder snackbar = FeedbackFactory.createSnackbar(view);
            snackbar.text(label);
            snackbar.show();
        }
    }

}
