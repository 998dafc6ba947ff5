/*
 * Shows the current user's game header: a profile picture, a themed background, and either their
 * points and rank or a not-logged-in message. Stats come from GameApi.getStats at creation, which
 * returns cached, stored or empty stats at once while a rank request runs. The fragment is
 * subscribed to the event bus from onActivityCreated to onDestroyView. While subscribed, a
 * GameStatsChangedEvent rebinds the stats and an attendee ResetEvent refetches them and rebinds
 * the whole view.
 */
package com.selbero.azimov.gameaction;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.squareup.otto.Subscribe;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.UserProfile;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.Logger;

/**
 * Header view fragment
 *
 */
public class GameHeaderFragment extends Fragment {

    /**
     * The stats to bind
     */
    private GameUserStats stats;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.game_header, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here, after onViewCreated, means the handlers that call getView() only run
        // while a view exists. A registration error is logged instead of thrown, so the header
        // still shows.
        try {
            //register on the event bus
            EventBus.getBus().b(this);
        } catch (IllegalArgumentException ex) {
            Logger.error(this, "BusProvider.register", ex);
        }        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // getStats fires a rank request and returns right away with non-null stats. The request's
        // result arrives later as a GameStatsChangedEvent.
        stats = GameApi.getInstance().getStats();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering along with the view stops the handlers from binding into a destroyed view.
        try {
            //unregister from the event bus
            EventBus.getBus().c(this);
        } catch (IllegalArgumentException ex) {
            Logger.error(this, "BusProvider.unregister", ex);
        }        
    }

    @Subscribe
    public void onAttendeeLogin(final AttendeeSync.ResetEvent callback) {        
        View root = getView();
        // Login state may have changed, so the stats are fetched again and the whole view is
        // rebound, which switches between the stats and not-logged-in layouts.
        stats = GameApi.getInstance().getStats();
        
        bindViews(root);
    }

    /**
     * Whether the user is logged in
     */
    private boolean isLoggedIn() {
        return AttendeeSync.getInstance().hasDb();
    }

    private int getBorderColor() {
        // The color is resolved against the fragment's activity, so this needs the fragment to be
        // attached.
        ResourceUtils2.ThemeColorBuilder borderColorBuilder = ResourceUtils2.ThemeColorBuilder.from(getActivity());
        borderColorBuilder.setColorRes(ColorRes.game_header_roundedBorderColor);        
        
        return borderColorBuilder.build();
    }

    private int getTextColor() {
        ResourceUtils2.ThemeColorBuilder colorBuilder = ResourceUtils2.ThemeColorBuilder.from(getActivity());
        colorBuilder.setColorRes(ColorRes.game_header_textColor);        
        
        int textColor = colorBuilder.build();
        return textColor;
    }

    /**
     * Bind the user's profile picture
     *
     * @param root the view root
     */
    private void bindProfilePicture(View root) {
        RoundedImageView profilePicture = (RoundedImageView) root.findViewById(IdResources.game_header_profile_picture);
        final UserProfile externalProfile = AttendeeSync.getInstance().getExternalProfile();
        // Without an external profile the URL stays null and is still passed to the loader with
        // the placeholder set.
        String imageUrl = null;
        if (externalProfile != null) {
            imageUrl = externalProfile.getPictureUrl();
            // An empty picture URL falls back to the profile's fallback URL.
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = externalProfile.getFallbackPictureUrl();
            }
        }

        ImageLoader.ImageRequest request = ImageLoader.ImageRequest.load(profilePicture, imageUrl);
        request.placeholder(DrawableIds.profile_placeholder);
        request.show();
        profilePicture.setBorderColor(getBorderColor());
    }

    /**
     * Bind the stats view
     */
    private void bindStats(View root) {
        //show the stats layout, hide the not loggedin view
        root.findViewById(IdResources.game_header_stats).setVisibility(View.VISIBLE);
        // The stats and not-logged-in views are toggled as a pair here and in bindNotLoggedIn, so
        // only one of them is visible.
        root.findViewById(IdResources.game_header_not_loggedin).setVisibility(View.GONE);

        int textColor = getTextColor();

        //bind the points label
        TextView pointsTextview = (TextView) root.findViewById(IdResources.game_header_stats_my_points_label);
        pointsTextview.setText(SemanticStrings.actionsGameHeaderScoreHeading());
        pointsTextview.setTextColor(textColor);

        //bind the points value
        TextView pointsValueTextview = (TextView) root.findViewById(IdResources.game_header_stats_my_points_value);
        pointsValueTextview.setTextColor(textColor);
        Integer points = stats.getPoints();
        // A missing score shows as "-".
        pointsValueTextview.setText(points == null ? "-" : points.toString());
        
        // The config flag hides both the label and the value after they are bound.
        if (!AppConfig2.actionsHeaderShowScore()) {
            pointsTextview.setVisibility(View.GONE);
            pointsValueTextview.setVisibility(View.GONE);
        }
        
        //bind the rank label
        TextView rankTextview = (TextView) root.findViewById(IdResources.game_header_stats_my_rank_label);
        rankTextview.setTextColor(textColor);

        //bind the rank value
        TextView rankValueTextview = (TextView) root.findViewById(IdResources.game_header_stats_my_rank_value);
        rankValueTextview.setTextColor(textColor);
        Integer rank = stats.getRank();
        String rankStr = (rank == null ? "-" : rank.toString());
        Integer usersTotal = stats.getTotalUsers();
        String userTotalStr = (usersTotal == null ? "-" : usersTotal.toString());
        // Example: rank 4 of 120 users shows "4/120", and an unknown rank with 120 users shows
        // "-/120".
        rankValueTextview.setText(rankStr + "/" + userTotalStr);

        ImageView rankBg = (ImageView) root.findViewById(IdResources.game_header_stats_my_rank_bg);
        Drawable rankBgDrawable = null;
        // The rank background view is optional in the layout, so it is null-checked.
        if (rankBg != null) {
            //set a different background if user is first, second, third or top10
            if (rank != null && rank == 1) {
                ResourceUtils2.DrawableBuilder rankBackgroundBuilder = ResourceUtils2.DrawableBuilder.from(getActivity());
                rankBackgroundBuilder.setDrawableRes(DrawableIds.game_header_stats_my_rank_first_bg);                
                rankBgDrawable = rankBackgroundBuilder.build();
            } else if (rank != null && rank == 2) {
                ResourceUtils2.DrawableBuilder rankBackgroundBuilder = ResourceUtils2.DrawableBuilder.from(getActivity());
                rankBackgroundBuilder.setDrawableRes(DrawableIds.game_header_stats_my_rank_second_bg);                
                rankBgDrawable = rankBackgroundBuilder.build();
            } else if (rank != null && rank == 3) {
                ResourceUtils2.DrawableBuilder rankBackgroundBuilder = ResourceUtils2.DrawableBuilder.from(getActivity());
                rankBackgroundBuilder.setDrawableRes(DrawableIds.game_header_stats_my_rank_third_bg);                
                rankBgDrawable = rankBackgroundBuilder.build();
                
            } else if (rank != null && rank <= 10) {
                ResourceUtils2.DrawableBuilder rankBackgroundBuilder = ResourceUtils2.DrawableBuilder.from(getActivity());
                rankBackgroundBuilder.setDrawableRes(DrawableIds.game_header_stats_my_rank_top10_bg);
               
                rankBgDrawable = rankBackgroundBuilder.build();
            }

            rankBg.setImageDrawable(rankBgDrawable);
        }
                
        if (!AppConfig2.actionsHeaderShowRank()) {
            rankTextview.setVisibility(View.GONE);
            rankValueTextview.setVisibility(View.GONE);
            if (rankBg != null) {
                rankBg.setVisibility(View.GONE);
            }
        }        
    }

    private void bindBackground(View root) {
        //add background drawable from proper color id
        View gameHeader = root.findViewById(IdResources.game_header);
        // Falls back to the root when the layout has no game_header view.
        View bgView = gameHeader != null ? gameHeader : root;
        ResourceUtils2.DrawableBuilder bgBuilder = ResourceUtils2.DrawableBuilder.from(getActivity());
        // A color resource id is passed as the drawable resource for the background.
        bgBuilder.setDrawableRes(ColorRes.game_header_bgColor);
        ResourceUtils.setBackgroundDrawable(bgView, bgBuilder.build());
    }

    @Subscribe
    public void onGameUserGlobalStatsChanged(final GameStatsChangedEvent event) {        
        // Only the stats part is rebound; the picture and background are left as they are.
        stats = event.getStats();
        
        bindStats(getView());
    }

    /**
     * Bind the "not logged in" view
     */
    private void bindNotLoggedIn(View root) {
        //show the not loggedin layout hide the stats view
        TextView notLoggedIn = (TextView) root.findViewById(IdResources.game_header_not_loggedin);
        notLoggedIn.setVisibility(View.VISIBLE);
        root.findViewById(IdResources.game_header_stats).setVisibility(View.GONE);

        notLoggedIn.setTextColor(getTextColor());
        // Gravity comes from an integer resource, so the text alignment is configurable.
        notLoggedIn.setGravity(ResourceUtils2.getGravity(AppIntegerIds.game_header_textGravity));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This is the first bind; later binds come from bus events.
        bindViews(view);
    }

    /**
     * Bind the views
     *
     * @param root the root view
     */
    private void bindViews(View root) {
        bindProfilePicture(root);
        bindBackground(root);
        
        if (isLoggedIn()) {
            bindStats(root);
        } else {
            bindNotLoggedIn(root);
        }
    }
}
