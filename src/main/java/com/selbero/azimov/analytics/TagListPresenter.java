/*
 * Adds a tag header to a screen and chains two cursor loaders behind it. attachTo pads the content
 * view and inflates a header holding a TagView for the given item. onStart restarts loader 1232,
 * whose cursor comes from TagStorage.createTagLoader. When that loader finishes, the first column
 * of every row is joined into a comma-separated list and loader 122 is restarted to query
 * attendees by those values. Its cursor is swapped into the attendee adapter that getAdapter
 * exposes and released again on reset, while the remaining lifecycle callbacks do nothing.
 */
package com.selbero.azimov.analytics;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.adapters.AttendeeCursorAdapter2;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.BottomBarHost;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.interfaces.SelectableItem;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.TagStorage;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.view.BottomBarView;
import com.selbero.azimov.view.TagView;

/**
 * Mix-in that provides a tag view with count loader
 */
public class TagListPresenter implements BottomBarHost, LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Creates the cursor loader for id 1232.
	 */
	private TagStorage serialLoader;
	private final Nav tagHolder;
	private final AttendeeCursorAdapter2 adapter;
	private final LoaderManager loaderManager;
	/**
	 * Passed both to the TagView in attachTo and to the tag loader in onCreateLoader.
	 */
	private SelectableItem listener;
	private final Context context;

	/**
	 * Create tag list presenter
	 * @param loaderManager loader manager
	 * @param listener the selectable item shown by the tag view
	 * @param host the screen host
	 */
	public TagListPresenter(LoaderManager loaderManager, SelectableItem listener, ScreenHost2 host) {
		this.context = host.getContext2();
		this.tagHolder = host.getNavigation();
		this.adapter = new AttendeeCursorAdapter2(host.getActivity());
		this.serialLoader = new TagStorage();
		this.listener = listener;
		this.loaderManager = loaderManager;
	}

	@Override
	public void setBottomBar(BottomBarView bottomBarView) {
		// no op
	}

	@Override
	public void attachTo(ViewGroup contentView) {
		int padding = AppUtil.dpToPx(10);
		contentView.setPadding(padding, padding, padding, padding);

		// attachToRoot is true, so inflate returns contentView itself and the holder is looked up
		// within it.
		ViewGroup tagScrollView = (ViewGroup) LayoutInflater.from(context).inflate(LayoutIds.header_tag_list,
				contentView, true);
		ViewGroup tagHolder = tagScrollView.findViewById(IdResources.layout_tag_holder);
		// this.tagHolder is the host's Nav, not the local view group of the same name declared
		// just above.
		LinearLayout tagRenderer = new TagView(listener, this.tagHolder, null);
		tagRenderer.setOnClickListener(null);
		tagHolder.addView(tagRenderer);
	}

	@Override
	public void onRestoreState(Bundle savedState) {
		// no op
	}

	@Override
	public void onStart() {
		// restartLoader rather than initLoader, so each start drops the old tag cursor and queries
		// again.
		loaderManager.restartLoader(1232, null, this);
	}

	@Override
	public void onStop() {
		// no op
	}

	@Override
	public void onDestroy() {
		// no op
	}

	@Override
	public void onResume() {
		// no op
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onCreate() {
		// no op
	}

	@Override
	public void onRestart(Bundle savedState) {
		// no op
	}

	@Override
	public void onSaveState(Bundle savedState) {
		// no op
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		switch (id) {
			case 122:
				// args is never null here, because loader 122 is restarted only from
				// loadAttendeesForSerials with a bundle.
				return Attendee.queryBySerials(context, args.getString("extra_serials"));
			case 1232:
				return serialLoader.createTagLoader(listener);
			default:
				break;
		}
		// Any other id gets no loader.
		return null;
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		int id = loader.getId();
		switch (id) {
			case 122:
				if (adapter != null) {
					adapter.swapCursor(data);
				}
				break;
			case 1232:
				loadAttendeesForSerials(data);
				break;
			default:
				break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		int id = loader.getId();

		switch (id) {
			case 122:
				if (adapter != null) {
					// Clearing the cursor on reset keeps the adapter from holding one the loader
					// is about to release.
					adapter.swapCursor(null);
				}
			default:
				break;
		}
	}

	/**
	 * Load attendees count for tags
	 * @param data list of tags
	 */
	protected void loadAttendeesForSerials(Cursor data) {
		// Rows "a", "b", "c" become "a,b,c", with a comma before every value except the first; an
		// empty cursor gives "" and loader 122 still runs with it.
		String serials = "";
		while (data.moveToNext()) {
			if (serials.length() != 0) {
				serials += ",";
			}
			serials += data.getString(0);
		}
		Bundle args = new Bundle();
		args.putString("extra_serials", serials);
		// Restarting replaces any earlier attendee query with one for the new list.
		loaderManager.restartLoader(122, args, this);
	}

	@Override
	public View getContentView() {
		return null;
	}
}
