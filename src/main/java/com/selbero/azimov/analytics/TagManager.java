/*
 * Keeps a user's tag selection. Items start from TagStorage for the user serial; select and
 * deselect flip the selected flag on stored items, and every change is pushed to listeners with
 * the full stored set. Deselected items stay in that set, so getSelectedItems and hasSelection
 * filter by isSelected. save writes the set through TagStorage and sends the selected keys to the
 * profile API, and TagSyncCallback passes the comma-joined keys to TagUpdater when the update
 * reports success. findItem builds a ranked tag search query.
 */
package com.selbero.azimov.analytics;

import androidx.loader.content.CursorLoader;

import app.strings.AppConfig2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.SelectableItem;
import com.selbero.azimov.interfaces.SelectionListener;
import com.selbero.azimov.interfaces.SelectionManager;
import com.selbero.azimov.model.TagStorage;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the tag selection of a user
 */
public class TagManager implements SelectionManager {

	/**
	 * Insertion-ordered, so getSelectedItems and save list keys in the order items were first
	 * added; duplicates are decided by SelectableItem's equals.
	 */
	private Set<SelectableItem> selectedTags = new LinkedHashSet<SelectableItem>();
	/**
	 * A plain list: a listener added twice is notified twice, and removeSelectionListener drops
	 * only the first occurrence.
	 */
	private List<SelectionListener> listeners = new ArrayList<SelectionListener>();
	private String userSerial;

	/**
	 * Create manager for logged user
	 * @param serial the logged user
	 */
	public TagManager(String serial) {
		this.userSerial = serial;
		loadSavedTags();
	}

	/**
	 * Load tags saved to profile
	 */
	private void loadSavedTags() {
		TagStorage serialLoader = new TagStorage();

		Collection<SelectableItem> loadSelectedTags = serialLoader.loadSelectedTags(userSerial);
		selectedTags.addAll(loadSelectedTags);
	}


	/**
	 * Notify tag change listeners
	 */
	private void notifyListeners() {
		for (SelectionListener l : listeners) {
			// Listeners receive the live set, not a copy, including items whose flag is false.
			l.onSelectionChanged(selectedTags);
		}
	}

	@Override
	public void removeSelectionListener(SelectionListener listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean hasSelection() {
		return !getSelectedItems().isEmpty();
	}

	@Override
	public void save() {
		// Passes the whole set to TagStorage, including items whose flag is false; only the
		// profile update below is limited to selected items.
		TagStorage tagLoader = new TagStorage();
		tagLoader.saveSelectedTags(selectedTags);

		// save to profile API
		JSONArray profileTagsArray = new JSONArray();
		String serialsList = "";
		// Keys go both into the JSON array and into a comma list, so keys "a" and "b" give
		// ["a","b"] and "a,b".
		for (SelectableItem item : getSelectedItems()) {
			if (serialsList.length() > 0) {
				serialsList += ",";
			}
			profileTagsArray.put(item.getKey());
			serialsList += item.getKey();
		}
		JSONObject newProfileData = new JSONObject();
		try {
			newProfileData.put("tags", profileTagsArray);
			// The comma list travels with the callback, which applies it only when the profile
			// update reports success.
			AttendeeSync.getInstance().sendProfileUpdate(true, new TagSyncCallback(this, serialsList), null, newProfileData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deselect(SelectableItem item) {
		// Matches by key rather than identity, so an equal-keyed copy deselects the stored item;
		// nothing is removed, and listeners are notified even when no key matches.
		for (SelectableItem otherItem : selectedTags) {
			if (otherItem.getKey().equals(item.getKey())) {
				otherItem.setSelected(false);
			}
		}
		notifyListeners();
	}

	@Override
	public CursorLoader findItem(String filter) {
		QueryBuilder query = new QueryBuilder();
		query
				.append(
						"SELECT serial as _id, LIKE(?, tag) * 300 + LIKE(?, tag) * 140 + LIKE(?, tag) * 120 + LIKE(?, tag) * 80 + LIKE(?, tag) * 75 + LIKE(?, tag) * 50 + LIKE(?, tag) * 25 + 0 AS bonus FROM attendees.tag WHERE ((tag LIKE ?)) ORDER BY bonus DESC, tag ASC, serial ASC LIMIT ?");
		query.bindArg(filter);
		query.bindArg(filter + " %");
		query.bindArg("% " + filter + " %");
		query.bindArg("% " + filter);
		query.bindArg(filter + "%");
		query.bindArg("%" + filter);
		query.bindArg("%" + filter + "%");
		query.bindArg("%" + filter + "%");
		// The last placeholder is the row limit taken from configuration.
		query.bindArg(AppConfig2.addTagsSearchLimit());
		CategoryList tags = new CategoryList(Controller.getContext(), query);
		return tags;
	}

	@Override
	public void select(SelectableItem item) {
		// A new item is stored as given and keeps its own flag; if an equal item is already
		// present, every stored item with the same key is flagged selected instead.
		boolean wasAdded = selectedTags.add(item);
		if (wasAdded == false) {
			for (SelectableItem otherItem : selectedTags) {
				if (otherItem.getKey().equals(item.getKey())) {
					otherItem.setSelected(true);
				}
			}
		}
		notifyListeners();
	}

	@Override
	public Collection<SelectableItem> getSelectedItems() {
		// Builds a fresh list of the flagged items in insertion order, so callers can change it
		// without touching the stored set.
		Collection<SelectableItem> selection = new ArrayList<SelectableItem>();
		for (SelectableItem item : selectedTags) {
			if (item.isSelected()) {
				selection.add(item);
			}
		}
		return selection;
	}

	@Override
	public void addSelectionListener(SelectionListener listener) {
		listeners.add(listener);
	}
}
