/*
 * Shows the favorites list with an empty view whose title, subtitle and icon come from getters
 * that subclasses can override. The list's resume and pause, and the fragment's event-bus
 * registration, follow onStart and onStop. getListName returns the navigation's ad page, or
 * "favorites".
 */
package com.selbero.azimov.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.view.AzimovAdListView;
import com.selbero.azimov.view.emptyview.EmptyView;

public class FavoritesFragment extends BaseNavFragment {
    protected AzimovAdListView favoritesList;

    public String getEmptySubtitle() {
        return getString(StringRes.no_favorites_subtitle);
    }

    public String getEmptyTitle() {
        return getString(StringRes.no_favorites_title);
    }

    public Drawable getEmptyIcon() {
        ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.from(getActivity());
        builder.resource(DrawableIds.btn_favorite_0);
        return builder.build();
    }

    /**
     * Falls back to "favorites" when the navigation is null or its ad page is empty; for example,
     * an empty ad page gives "favorites".
     */
    protected String getListName() {
        Nav navigation = getNavigation();
        if (navigation != null) {
            String adPage = navigation.getAdPage();
            if (AppUtil.isNotEmpty(adPage)) {
                return adPage;
            }
        }
        return "favorites";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutIds.fragment_favorites, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.favoritesList = (AzimovAdListView) view.findViewById(IdResources.list_favorites);
        // The empty view is looked up inside the list view, not the fragment's root view.
        EmptyView emptyView = (EmptyView) this.favoritesList.findViewById(IdResources.empty);
        EmptyView.EmptyViewBuilder builder = EmptyView.EmptyViewBuilder.from(emptyView);
        builder.title(getEmptyTitle());
        builder.subtitle(getEmptySubtitle());
        builder.icon(getEmptyIcon());
        // The title, subtitle and icon set above reach the empty view only through this call.
        builder.apply();
        this.favoritesList.setEmptyView(emptyView);
        this.favoritesList.setEmptyState(0);
        this.favoritesList.setEmptyViewEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // favoritesList is assigned only in onViewCreated, so it may still be null here.
        if (this.favoritesList != null) {
            this.favoritesList.resume();
        }
        // Paired with the unregister in onStop, so bus events arrive only while the fragment is
        // started.
        EventBus.register(this);
    }

    @Override
    public void onStop() {
        // This is the reverse of onStart: unregister from the bus first, then pause the list.
        EventBus.unregister(this);
        if (this.favoritesList != null) {
            this.favoritesList.pause();
        }
        super.onStop();
    }
}
