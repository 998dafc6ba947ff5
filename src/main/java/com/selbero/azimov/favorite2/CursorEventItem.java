/*
 * Snapshots one row of an event cursor at construction time: its start date, a one-row
 * MatrixCursor copy and an EventItem2 keyed by _id. The item can therefore be bound after the
 * source cursor has moved. bindView draws through the weakly held ViewTags holder and makes a tap
 * on the content layout post a Nav for that event.
 */
package com.selbero.azimov.favorite2;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.interfaces.DateItemView;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Implements a {@link DateItemView} for a single event row
 */
public class CursorEventItem implements DateItemView {

  private Context context = Controller.getContext();
  private final WeakReference<ViewTags> holderRef;
  private Cursor rowCursor;
  private Date date;
  private final EventItem2 eventKey;

  public CursorEventItem(Cursor rowCursor, ViewTags holder) {
    holderRef = new WeakReference<>(holder);
    int index = rowCursor.getColumnIndex("time_start");
    date = CursorUtils.getDate(rowCursor, index);

    // copy the current row into a standalone cursor
    MatrixCursor cursor = new MatrixCursor(rowCursor.getColumnNames());
    // Every value is copied with getString, so the snapshot holds text even for integer columns.
    Object[] cols = new Object[rowCursor.getColumnCount()];
    for (int i = 0; i < rowCursor.getColumnCount(); i++) {
      cols[i] = rowCursor.getString(i);
    }
    cursor.addRow(cols);
    cursor.moveToFirst();
    this.rowCursor = cursor;

    // The _id comes from the source cursor, so the caller must not move it until the constructor
    // returns.
    eventKey = new EventItem2(
        rowCursor.getInt(rowCursor.getColumnIndex("_id"))
    );
  }

  @Override
  public View bindView(final View view) {
    final ViewTags holder = holderRef.get();
    // Once the holder has been collected, a blank View is returned, with no binding and no click
    // listener.
    if (holder == null) {
      return new View(Controller.getContext());
    }
    View result = view;
    // A missing view, or one without the view-holder tag, is replaced by a new view from the
    // holder.
    if (result == null || result.getTag(IdResources.tag_view_holder_id) == null) {
      result = holder.newView(context, rowCursor, null);
    }
    // A single-column snapshot is not bound; the view keeps whatever newView produced.
    if (rowCursor.getColumnCount() > 1) {
      holder.bindView(result, context, rowCursor);
    }

    // The listener is set again on each bind, so a recycled view opens this item's event, not the
    // one it showed before.
    result.findViewById(IdResources.content_layout).setOnClickListener(
        clickedView -> ReplaceInfoUtil.post(new Nav(eventKey)));
    return result;
  }

  @Override
  public Date getDate() {
    return date;
  }
}
