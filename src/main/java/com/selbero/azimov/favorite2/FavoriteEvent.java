/*
 * Carries the items whose favorite state changed and a weak reference to the object that posted
 * the event. Receivers use findEntry to test membership by equals and sourceRef to recognise their
 * own events.
 */
package com.selbero.azimov.favorite2;

import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.model.DataObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Event posted when the favorite state of items changes
 */
public class FavoriteEvent {

  public static class FavoriteEntry {

    public final DataObject item;

    public FavoriteEntry(DataObject item) {
      this.item = item;
    }
  }

  /**
   * Starts empty; the list constructor keeps this empty list for a null argument and otherwise
   * stores the caller's list as given, so later changes to that list show through.
   */
  private List<FavoriteEntry> entries = new ArrayList<>();
  /**
   * Held weakly so the event does not keep its sender alive; get() returns null once the sender is
   * collected or when none was given.
   */
  public final WeakReference<Object> sourceRef;

  /**
   * Skips entries with a null item and returns the first entry equal to the argument, or null when
   * none matches.
   */
  public FavoriteEntry findEntry(DataObject item) {
    for (int i = 0; i < entries.size(); i++) {
      FavoriteEntry entry = entries.get(i);
      if (entry.item != null && entry.item.equals(item)) {
        return entry;
      }
    }
    return null;
  }

  public FavoriteEvent(List<FavoriteEntry> entries, Object source) {
    if (entries != null) {
      this.entries = entries;
    }
    this.sourceRef = new WeakReference<>(source);
  }

  /**
   * Needs an exact class match, so an item of a subclass of type does not count.
   */
  public boolean containsItemOfType(Class<?> type) {
    for (int i = 0; i < entries.size(); i++) {
      FavoriteEntry entry = entries.get(i);
      if (entry != null && entry.item != null) {
        if (entry.item.getClass().equals(type)) {
          return true;
        }
      }
    }
    return false;
  }

  public FavoriteEvent(FavoriteState state, DataObject object) {
    this(state, object, null);
  }

  public FavoriteEvent(FavoriteState state, DataObject object, Object source) {
    entries.add(new FavoriteEntry(object));
    this.sourceRef = new WeakReference<>(source);
  }
}
