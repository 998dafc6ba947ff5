/*
 * Builds a new header view on every bind, showing DateUtils2's formatting of the stored date with
 * 5dp padding. The passed view only supplies a context, with the app context used when it is null,
 * and the view itself is never reused.
 */
package com.selbero.azimov.favorite2;

import android.view.View;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.DateItemView;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.ImageUtils;

import java.util.Date;

/**
 * Implements a {@link DateItemView} that simply displays the date
 */
public class DateHeaderItem implements DateItemView {

  private Date date;
  private int padding = AppUtil.dpToPx(5);

  public DateHeaderItem(Date date) {
    this.date = date;
  }

  @Override
  public View bindView(View view) {
    ImageUtils.ActionLinkBuilder builder = ImageUtils.ActionLinkBuilder.create(
        view != null ? view.getContext() : Controller.getContext(), DateUtils2.formatDate(date));
    builder.setPadding(padding);
    return builder.build();
  }

  @Override
  public Date getDate() {
    return date;
  }
}
