/*
 * Lists venue categories and adds a map action to the action bar. Categories load through
 * VenueCategory. A category's detail opens another VenueFragment, or a MasterListFragment as the
 * alternate. When the options menu is built, the superclass items come first and the map item is
 * appended; MapMenuClickListener handles its click.
 */
package com.selbero.azimov.ui;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.VenueCategory;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ImageUtils;

public class VenueFragment extends CategoryListFragment {

  /**
   * Create the loader for the venue categories.
   * 
   */
  @Override
  protected CategoryList createLoader(long categoryId, long parent, String query, boolean map) {
    return VenueCategory.createLoader(getActivity(), parent, query, map);
  }

  /**
   * Add the menu item for the map
   */
  protected void addMapMenuItem(Menu menu) {
    Drawable icon = androidx.core.content.ContextCompat.getDrawable(getContext(), DrawableIds.ic_dialog_map);
    // The icon is tinted with the action bar icon color before it is attached to the item.
    ResourceUtils2.tintDrawable(getContext(), icon, ColorRes.actionbar_icon);

    MenuItem mapMenu =
        menu.add(SemanticStrings.actionbarVenueMapText()).setIcon(icon)
            .setOnMenuItemClickListener(new MapMenuClickListener(this));

    // With the text flag, the title appears beside the icon when there is room; otherwise only the
    // icon shows, always as an action.
    if (AppConfig2.actionbarShowVenueMapText()) {
      MenuItemCompat.setShowAsAction(mapMenu, MenuItem.SHOW_AS_ACTION_ALWAYS
          | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
    else {
      MenuItemCompat.setShowAsAction(mapMenu, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
  }

  /**
   * The class used for the detail screen
   */
  @Override
  protected Class getDetailClass() {
    // Returns this same class, so a category's detail is shown by another VenueFragment.
    return VenueFragment.class;
  }

  /**
   * Get the placeholder for the categories
   */
  @Override
  protected Drawable getThumbnailPlaceholder() {
    return ImageUtils.getPlaceholder(getContext(), ImageUtils.PlaceholderType.VENUE);
  }

  /**
   * The alternate detail class, the {@link MasterListFragment}
   **/
  @Override
  protected Class getAlternateDetailClass() {
    return MasterListFragment.class;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater i1) {
    super.onCreateOptionsMenu(menu, i1);

    addMapMenuItem(menu);
  }

  @Override
  protected String getCategoryType() {
    return "venue_category";
  }

}
