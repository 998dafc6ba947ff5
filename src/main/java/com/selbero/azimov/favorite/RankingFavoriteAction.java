/*
 * Adds a one-time informational popup to the normal favorite click flow. The popup is shown only
 * when a config flag allows it, a stored first-time flag is still set, and the item is currently
 * unfavorited. The flag is cleared after showing, so later clicks skip it. The inherited favorite
 * flow always runs afterwards.
 */
package com.selbero.azimov.favorite;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.strings.AppConfig2;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.view.AzimovTextView;
import com.selbero.azimov.view.FavoriteView;

/**
 * Facilitates marking/unmarking a Schedule item as a favorite and pops up the ranking popup (for the first time)
 *
 */
public class RankingFavoriteAction extends FavoriteAction {


    /**
     * Default constructor
     *
     * @param fm       The favorite manager
     * @param activity The activity
     * @param view     The view
     */
    public RankingFavoriteAction(FavoriteController fm, androidx.fragment.app.FragmentActivity activity, FavoriteView view) {
        super(fm, activity, view);
    }

    /**
     * Shows the ranking popup
     */
    private void showRankingPopup() {
        // Check if favorite popup should be enabled
        if (!AppConfig2.favoriteDegreeShowPopup()) {
            // Returning here leaves the first-time flag untouched, so if the config is enabled
            // later, the popup can still appear once.
            return;
        }

        PreferenceStore prefs = PreferenceStore.getInstance();

        // Also check if this is the first time
        if (prefs.getBoolean("RANKING_POPUP_firsttime", true)) {
            // Show the popup

            LinearLayout ll = new LinearLayout(activity);
            ll.setOrientation(LinearLayout.VERTICAL);

            // 10 dp is converted to pixels for the padding. The same dp value is reused below as
            // the text's top margin.
            int marginPX = AppUtil.dpToPx(10);
            ll.setPadding(marginPX, marginPX, marginPX, marginPX);
            ll.setBackgroundColor(Color.WHITE);

            ImageView iv = new ImageView(activity);

            // build the drawable
            ResourceUtils2.DrawableBuilder builder =
                    ResourceUtils2.DrawableBuilder.create(activity);
            builder.setResId(DrawableIds.favorite_degree_popup);

            iv.setImageDrawable(builder.build());

            // WRAP_CONTENT with CENTER gravity centers the image horizontally inside the vertical
            // layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            ll.addView(iv, params);


            AzimovTextView azimovTextView = new AzimovTextView(activity);
            azimovTextView.setText(activity.getString(StringRes.favorite_ranking_popup_message));
            // The size is given in dip, so the 18 scales with screen density like the dp spacing.
            azimovTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            azimovTextView.setGravity(Gravity.CENTER);
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.setMargins(0, AppUtil.dpToPx(10), 0, 0);
            ll.addView(azimovTextView, params);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setView(ll);
            alertDialogBuilder.create();

            // show a dialog
            alertDialogBuilder.setPositiveButton(StringRes.close, null);
            // show() on the builder creates and shows a dialog, so the Close button set just above
            // is included.
            alertDialogBuilder.show();

            // The key defaults to true when absent. Writing false after the dialog is shown means
            // the popup appears once, even though the dialog does not block this method.
            prefs.putBoolean("RANKING_POPUP_firsttime", false);
        }
    }

    @Override
    protected void onFavoriteClicked(View clicked) {

        // The state is read before super toggles it, so the popup only accompanies the
        // unfavorited-to-favorite path.
        if (favoriteManager.getFavorite() == FavoriteState.UNFAVORITED) {
            showRankingPopup();
        }
        // This runs whether or not the popup was shown, so the popup only adds to the normal flow
        // and does not replace it.
        super.onFavoriteClicked(clicked);
    }

}
