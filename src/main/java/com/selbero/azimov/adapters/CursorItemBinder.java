/*
 * Binds one cursor row to an event list row, building on ViewTags and its click listener. A filter
 * value passed at construction decides the row layout: when a row's value matches it, the date
 * view is hidden and the time range is written into the name view; otherwise the value replaces
 * the name and the time goes into the date view. The row's tag holds either the venue serial or
 * the event id, chosen by configuration. The thumbnail is shown and loaded only when configuration
 * enables it.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.strings.AppConfig2;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.RowViewHolder;

/**
 * Adapter for creating event views
 * 
 */
public class CursorItemBinder extends ViewTags
{
  protected final DataObject filter;

  public CursorItemBinder(FragmentActivity context, DataObject filter, View.OnClickListener listener)
  {
    super(context, listener);

    headersEnabled = false;
    this.filter = filter;

  }

  /**
   * Treats a null filter or a null value as a match. Example: with filter name "Keynote",
   * "Keynote" matches and "Lunch" does not.
   */
  private boolean matchesFilter(String filterOn)
  {
    return filter == null || filterOn == null || filterOn.equals(filter.name());
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor)
  {
    super.bindView(view, context, cursor);

    // A click listener reading the tag gets a venue serial in one mode and an event id in the
    // other, both boxed as Long.
    if (AppConfig2.indexScheduleSectionFallthroughToVenue())
    {
      // sets the venue as the tag
      long serial = cursor.getLong(EventItem.getColumnMap().getColumnIndex("venue.serial"));
      getTagTarget(view).setTag(Long.valueOf(serial));
    }
    else
    {
      // sets the event item as the tag
      long serial = cursor.getLong(EventItem.getColumnMap().getColumnIndex("_id"));
      getTagTarget(view).setTag(Long.valueOf(serial));
    }
  }

  @Override
  protected void bindNameAndDate(RowViewHolder holder, String filterName)
  {
    TextView date = (TextView) holder.findView(IdResources.date);
    TextView name = (TextView) holder.findView(IdResources.name);

    boolean matchesFilter = matchesFilter(filterName);

    // show the filter value as the name if it differs from the filter
    if (!matchesFilter)
    {
      setText(name, filterName);
    }

    // Hide date if the filter value matches the value
    setVisible(date, !matchesFilter);
  }

  @Override
  protected void bindSubtitle(EventItem item, String filterName, final RowViewHolder holder)
  {
    String time = EventItem.formatTimeRange(item.getStartTime(), item.getEndTime(), filterName);

    // Tests the item's own name rather than filterName, so the time lands in the name view only
    // when that view was left free.
    TextView timeView = (TextView) holder.findView(matchesFilter(item.name()) ? IdResources.name : IdResources.date);
    setText(timeView, time);
  }

  @Override
  protected void bindThumbnail(Context context, final RowViewHolder holder, String image_url)
  {
    final boolean showEventThumb = AppConfig2.indexDetailsShowEventRowThumbnail();

    // sets the visibility of the thumbnail layout
    View thumb_layout = holder.findView(IdResources.thumbnail_layout);
    setVisible(thumb_layout, showEventThumb);

    // When disabled, the image is never requested, not just hidden.
    if (showEventThumb)
    {
      ImageView image = (ImageView) holder.findView(IdResources.thumbnail);
      Drawable cPlaceholder = ImageUtils.getPlaceholder(context, ImageUtils.PlaceholderType.EVENT);
      loadThumbnail(image, image_url, cPlaceholder);
    }
  }

}
