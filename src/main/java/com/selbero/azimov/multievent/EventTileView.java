/*
 * Builds one event tile. populateTile inflates the tile layout into this FrameLayout, then sizes
 * and styles the icon, title, date subtitle and background image from EventTileConfig, and makes a
 * tap report the event to the EventSelectListener. The tile starts at the fixed width and height
 * passed in and switches to wrap its content vertically once the background image loads. The
 * constructor only stores its inputs, so nothing appears until populateTile is called.
 */
package com.selbero.azimov.multievent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.selbero.azimov.BoolResources;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.DateFormatUtils;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.view.AzimovTextView;
import com.selbero.azimov.view.ResizableImageView;

import java.util.Locale;

/**
 * The EventItem tile view
 *
 */
@SuppressLint("ViewConstructor")
public class EventTileView extends FrameLayout {
	/**
	 * Initial tile height in pixels; replaced by WRAP_CONTENT after a successful background load.
	 */
	private int height;
	/**
	 * Fixed tile width, used both for the layout and as the width requested in the proxied image
	 * URL.
	 */
	private int width;

	private EventItem event;

	private EventTileConfig config;

	private EventSelectListener clickHandler;

	public EventTileView(Context context, EventItem event, int height, int width, EventSelectListener clickHandler) {
		super(context);
		this.event = event;
		this.config = new EventTileConfig(context);
		this.height = height;
		this.width = width;
		this.clickHandler = clickHandler;
	}

	public void populateTile() {
		View view = LayoutInflater.from(getContext()).inflate(LayoutIds.view_pid_tile, this, true);

		//Load all the config options
		int padding = config.getPadding();
		int subPadding = config.getInnerPadding();
		int iconHeight = config.getIconSize();
		int iconWidth = config.getIconSize();

		//Set the general padding for the entire layout
		view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		view.setPadding(padding, padding, padding, padding);

		//Load the icon
		ResizableImageView iconView = view.findViewById(IdResources.pid_tile_thumb);
		// The icon is made square from the single icon size, with a drawable built around the app
		// icon as fallback serving as its placeholder until the thumbnail loads.
		if (config.isThumbnailShown()) {
			iconView.setVisibility(VISIBLE);
			iconView.getLayoutParams().height = iconHeight;
			iconView.getLayoutParams().width = iconWidth;

			ResourceUtils2.DrawableBuilder drawBuilder = ResourceUtils2.DrawableBuilder.from(getContext());
			drawBuilder.setFallback(DrawableIds.app_icon);
			Drawable icon = drawBuilder.build();

			ImageLoader.ImageRequest request = ImageLoader.ImageRequest.with(iconView, event.getThumbnailUrl());
			request.setPlaceholder(icon);
			request.start();

		} else {
			iconView.setVisibility(View.GONE);
		}

		//Load the title
		AzimovTextView titleView = view.findViewById(IdResources.pid_tile_title);
		if (config.isTitleShown()) {
			titleView.setTextColor(config.getTitleColor());
			titleView.setTextSize(config.getTitleTextSize());
			titleView.setGravity(config.getTitleGravity());
			if (config.isTitleCapitalized()) {
				titleView.setText(event.getTitle().toUpperCase());
			} else {
				titleView.setText(event.getTitle());
			}
		} else {
			titleView.setVisibility(GONE);
		}
		titleView.setLines(config.getTitleMaxLines());

		//Load the subtitle
		AzimovTextView subtitleView = view.findViewById(IdResources.pid_tile_subtitle);
		if (config.isSubtitleShown()) {
			subtitleView.setTextColor(config.getSubtitleColor());
			subtitleView.setTextSize(config.getSubtitleTextSize());
			subtitleView.setGravity(config.getSubtitleAlignment());
			// The subtitle always holds the formatted date range, upper-cased when configured.
			String text = formatDateRange(event.getStartDate(), event.getEndDate());
			if (config.isSubtitleCapitalized()) {
				subtitleView.setText(text.toUpperCase());
			} else {
				subtitleView.setText(text);
			}
		} else {
			subtitleView.setVisibility(GONE);
		}
		subtitleView.setLines(config.getSubtitleMaxLines());

		//Load the background
		ResizableImageView bgView = view.findViewById(IdResources.pid_tile_background);
		RelativeLayout bgHolder = view.findViewById(IdResources.pid_details_layout);
		bgHolder.setPadding(subPadding, subPadding, subPadding, subPadding);

		ResourceUtils2.DrawableBuilder drawBuilder = ResourceUtils2.DrawableBuilder.from(getContext());
		drawBuilder.setFallback(DrawableIds.pid_tile_placeholder);
		Drawable placeholder = drawBuilder.build();

		// When an image URL exists, it is percent-encoded and wrapped in the proxy URL together
		// with the tile width, and Locale.US keeps the width in ASCII digits. Otherwise url stays
		// empty and the event's background URL is loaded as is.
		String url = "";
		if (event.getImageUrl() != null) {
			url = String.format(Locale.US, "https://util.imageproxy.example/proxy/image/?url=%s&width=%d", Uri.encode(event.getImageUrl()), this.width);
		}
		ImageLoader.ImageRequest request = ImageLoader.ImageRequest.with(bgView, TextUtils.isEmpty(url) ? event.getBackgroundUrl() : url);
		request.setPlaceholder(placeholder);
		// On a successful load the tile stops forcing its initial height and wraps the image while
		// keeping its width. On failure the placeholder keeps the original size.
		request.setLoadListener((result) -> {
			if (result) {
				view.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
				view.getLayoutParams().width = this.width;
			}
		});
		request.start();

		//Setup the onClick listener
		setOnClickListener(view1 -> {
			clickHandler.onEventSelected(event);
		});
	}

	/**
	 * Formats the start/end dates into one coherent format
	 *
	 * @param startDate Start date
	 * @param endDate   End date
	 * @return Formatted date
	 */
	private String formatDateRange(String startDate, String endDate) {
		String startMonth = DateFormatUtils.reformatMonth(startDate);
		String startDay = DateFormatUtils.reformatDay(startDate);
		String startYear = DateFormatUtils.reformatYear(startDate);

		String endMonth = DateFormatUtils.reformatMonth(endDate);
		String endDay = DateFormatUtils.reformatDay(endDate);
		String endYear = DateFormatUtils.reformatYear(endDate);

		return formatDateRangeParts(startMonth, startDay, startYear, endMonth, endDay, endYear);
	}

	/**
	 * Formats the parts of the start/end dates into one coherent format
	 *
	 * @param startMonth Start month
	 * @param startDay   Start day
	 * @param startYear  Start year
	 * @param endMonth   End month
	 * @param endDay     End day
	 * @param endYear    End year
	 * @return Formatted date
	 */
	private String formatDateRangeParts(String startMonth, String startDay, String startYear, String endMonth, String endDay, String endYear) {
		String text;
		// When the no-day-numbers flag is set, only the start month and end year appear, as "M,
		// Y", whatever the other parts are.
		if (Controller.getApplication().getResources().getBoolean(BoolResources.CONFIG_multi_event_picker_list_no_day_numbers)) {
			text = startMonth + ", " + endYear;
		} else if (startYear.equals(endYear)) {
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
