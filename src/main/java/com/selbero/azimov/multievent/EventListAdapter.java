/*
 * Binds rows of an event cursor to list item views, turning each row into an EventItem and filling
 * in the title, an optional date and city subtitle, an optional thumbnail, a header on the first
 * row, and a highlight background. Each row view carries its EventItem as its tag and gets the
 * shared click listener, so a click handler can read the tapped event from the view. Boolean
 * resources decide which parts appear. formatDateRange shortens the date range when the two dates
 * share year, month or day.
 */
package com.selbero.azimov.multievent;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.selbero.azimov.BoolResources;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.model.store.EventStore;
import com.selbero.azimov.util.DateFormatUtils;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;

public class EventListAdapter extends ResourceCursorAdapter {

	private Context context;
	private View.OnClickListener clickListener;
	/**
	 * Shown only above the row at cursor position 0, and only when non-empty.
	 */
	private String headerText;
	/**
	 * Optional; when null, bindView attaches no long-click listener.
	 */
	private View.OnLongClickListener longClickListener;

	public EventListAdapter(Context context, int flags, Cursor c, View.OnClickListener listener) {
		super(context, flags, c);
		this.context = context;
		this.clickListener = listener;
	}

	public EventListAdapter(Context context, int flags, String headerText, Cursor c, View.OnClickListener listener) {
		this(context, flags, c, listener);
		this.headerText = headerText;
	}

	public EventListAdapter(Context context, int flags, String headerText, Cursor c, View.OnClickListener listener,
			View.OnLongClickListener longListener) {
		this(context, flags, c, listener);
		this.headerText = headerText;
		longClickListener = longListener;
	}

	// Binds the event at the cursor's current row to the given row view
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final TextView titleView = (TextView) view.findViewById(IdResources.title);
		final TextView subtitleView = (TextView) view.findViewById(IdResources.subtitle);

		EventItem event = new EventItem(cursor);

		// Click listeners receive this view and can read the bound EventItem from its tag.
		view.setTag(event);
		view.setOnClickListener(clickListener);
		if (longClickListener != null) {
			view.setOnLongClickListener(longClickListener);
		}
		
		String title = "";
		// A status of 0 prefixes the title with the coming-soon string and a dash. With a null
		// title, the row shows just that prefix or an empty string.
		if (event.getStatus() == 0) {
			title = context.getString(StringRes.multievent_coming_soon) + " – ";
		}
		if (event.getTitle() != null)
			title += event.getTitle();
		titleView.setText(title);

		StringBuilder subtitle = new StringBuilder();
		if (context.getResources().getBoolean(BoolResources.CONFIG_multievent_main_show_dates)) {
			String value = formatDateRange(event.getStartDate(), event.getEndDate());
			subtitle.append(value);
		}
		if ((event.getCity() != null) && context.getResources().getBoolean(BoolResources.CONFIG_multievent_main_show_city)) {
			subtitle.append(" – ");
			subtitle.append(event.getCity());
		}
		// An empty subtitle hides the view with GONE so it takes no space in the row.
		boolean showSubtitle = subtitle.length() > 0;
		if (showSubtitle) {
			subtitleView.setText(subtitle.toString());
			subtitleView.setVisibility(View.VISIBLE);
		} else {
			subtitleView.setVisibility(View.GONE);
		}

		String thumbUrl = event.getThumbnailUrl();
		if (context.getResources().getBoolean(BoolResources.CONFIG_multievent_main_show_thumb)) {
			ImageView thumbView = (ImageView) view.findViewById(IdResources.thumbnail);
			thumbView.setVisibility(View.VISIBLE);

			ImageLoader.ImageRequest imageRequest = ImageLoader.ImageRequest.with(thumbView, thumbUrl);
			imageRequest.setPlaceholder(ImageUtils.placeholderFor(context, ImageUtils.PlaceholderType.GENERIC));
			imageRequest.start();
		}

		LinearLayout headerLayout = (LinearLayout) view.findViewById(IdResources.header_layout);
		if (headerLayout != null) {
			// Cleared on every bind because row views are reused, so a header built for the first
			// row does not stay on a row that now shows another event.
			headerLayout.removeAllViews();
			if (cursor.getPosition() == 0 && !TextUtils.isEmpty(headerText)) {
				ImageUtils.ActionLinkBuilder builder = ImageUtils.ActionLinkBuilder.create(this.context, headerText);
				builder.withPrefix("multievent_");
				headerLayout.addView(builder.build(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				headerLayout.setVisibility(View.VISIBLE);
			} else {
				headerLayout.setVisibility(View.GONE);
			}
		}

		// Both branches set a background so a reused view never keeps the highlight of the event
		// it showed before.
		if (EventStore.getInstance(context).isHighlighted(event.getId())) {
			view.findViewById(IdResources.content_layout).setBackgroundResource(ColorRes.event_row_highlight);
		} else {
			view.findViewById(IdResources.content_layout).setBackgroundResource(DrawableIds.list_item_bg);
		}
	}

	/**
	 * Formats the range from the month, day and year parts of both dates, dropping the parts they
	 * share. With different years both full dates appear. With the same year Y, same month M and
	 * days 4 and 6 the result is "M 4 – 6 , Y", and with the same day it is "M 4 , Y".
	 */
	private String formatDateRange(String startDate, String endDate) {
		String startMonth = DateFormatUtils.reformatMonth(startDate);
		String startDay = DateFormatUtils.reformatDay(startDate);
		String startYear = DateFormatUtils.reformatYear(startDate);

		String endMonth = DateFormatUtils.reformatMonth(endDate);
		String endDay = DateFormatUtils.reformatDay(endDate);
		String endYear = DateFormatUtils.reformatYear(endDate);

		String text = "";

		if (startYear.equals(endYear)) {
			text = startMonth + " " + startDay + " – " + endMonth + " " + endDay + " , " + endYear;
			if (startMonth.equals(endMonth)) {
				text = startMonth + " " + startDay + " – " + endDay + " , " + endYear;
				if (startDay.equals(endDay)) {
					text = startMonth + " " + startDay + " , " + endYear;
				}
			}
		} else {
			text = startMonth + " " + startDay + " , " + startYear + " – " + endMonth + " " + endDay + " , " + endYear;
		}

		return text;
	}
}
