/*
 * Binds one scheduled event, held as an ItemTable, to a row view in a date-ordered list. The row
 * shows the date range, name, subtitle, favorite control, optional thumbnail and image, a
 * highlight background and a reminder button. The activity is held weakly, and bindView needs it
 * alive for inflation, the favorite control and the reminder dialog. Row taps post the item
 * through ReplaceInfoUtil. The reminder button opens ReminderPickerFragment through
 * showReminderDialog.
 */
package com.selbero.azimov.favorite2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.strings.AppConfig2;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.interfaces.DateItemView;
import com.selbero.azimov.interfaces.Session;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.ItemTable;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.ui.ReminderPickerFragment;
import com.selbero.azimov.util.AgendaUtil;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.view.FavoriteView;

import java.lang.ref.WeakReference;
import java.util.Date;

public class EventRow implements DateItemView {
    private final ItemTable item;
    private boolean compactMode = false;

    private final WeakReference<FragmentActivity> activityRef;

    public EventRow(ItemTable item, FragmentActivity activity) {
        this.item = item;
        this.activityRef = new WeakReference<FragmentActivity>(activity);

        // Compact mode is on when either the left image or the category color is enabled for the
        // schedule. It is read once here, not on each bind.
        compactMode = AppConfig2.enableEventLeftImageInSchedule() || AppConfig2.enableCategoryColorInSchedule();
    }

    private String dateText() {
        return EventItem2.formatTimeRange(
                item.getStartDate(),
                item.getEndDate(),
                null
        );
    }

    @Override
    public View bindView(View v) {
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            // With the activity gone, a blank View is returned instead of the row, so the list
            // still gets a non-null view.
            return new View(Controller.getContext());
        }

        // itemName holds the formatted start-to-end time range, which goes into the date field.
        String itemName = dateText();

        if (v == null) {
            // A recycled v is reused as is, so every field below is set again on each bind.
            v = View.inflate(activity, getLayoutId(), null);
        }

        FavoriteView isFavorite = (FavoriteView) v.findViewById(IdResources.favorite);

        isFavorite.bind(item, "", activity);

        if (!TextUtils.isEmpty(item.getColor())) {
            // item.getColor() must be a string Color.parseColor accepts, such as #RRGGBB. An empty
            // color leaves the separator color as it was.
            isFavorite.setSeparatorColor(Color.parseColor(item.getColor()));
        }

        isFavorite.setCompact(compactMode);

        ((TextView) v.findViewById(IdResources.date)).setText(itemName);
        ((TextView) v.findViewById(IdResources.name)).setText(item.name());
        ((TextView) v.findViewById(IdResources.subtitle)).setText(item.getSubtitle());

        // Each bind sets a new listener that captures this row's item, replacing the one from an
        // earlier binding.
        v.setOnClickListener(view -> {
            ReplaceInfoUtil.post(
                    item
            );
        });

        View thumbnailLayout = v.findViewById(IdResources.thumbnail_layout);
        if (!AppConfig2.showMeetingRowThumbnail()) {
            thumbnailLayout.setVisibility(View.GONE);
        }

        // load the registration image
        ImageView regImage = (ImageView) v.findViewById(IdResources.img_registration);

        String imageUrl = item.getImageUrl();
        if ( regImage != null && !TextUtils.isEmpty(imageUrl) ) {
            regImage.setImageDrawable(
                    ResourceUtils2.loadDrawable(imageUrl, true)
            );
        } else if (regImage != null) {
            // Clearing the drawable keeps a recycled row from showing the previous item's image.
            regImage.setImageDrawable(null);
        }

        View contentLayout = v.findViewById(IdResources.content_layout);
        ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.from(activity);
        builder.setHighlightColor(ColorRes.meeting_row_highlight);

        ResourceUtils.setBackgroundDrawable(contentLayout, builder.build());

        final ImageButton reminderButton = (ImageButton) v.findViewById(IdResources.reminder);
        final View reminderSeparator = v.findViewById(IdResources.reminder_separator);

        final Session session = item.getSession();

        // The reminder button appears only when reminders are enabled and the item has a session
        // that has not started.
        if (AppConfig2.enableReminders() && session != null && !session.hasStarted()) {
            reminderButton.setVisibility(View.VISIBLE);
            reminderSeparator.setVisibility(View.VISIBLE);

            reminderButton.setOnClickListener(view -> {
                showReminderDialog(activity, item.getSerial());
            });

            AgendaUtil.updateReminderButton(session, reminderButton);
        } else {
            reminderButton.setVisibility(View.GONE);
            reminderSeparator.setVisibility(View.GONE);
            // Removing the listener keeps a hidden, recycled button from opening a dialog for an
            // older item.
            reminderButton.setOnClickListener(null);
        }

        return v;
    }

    /**
     * Protected so a subclass can bind into another layout. That layout must provide the views
     * bindView uses without a null check, such as favorite, date, name, thumbnail_layout and the
     * reminder views.
     */
    protected int getLayoutId() {
        return LayoutIds.event_row;
    }

    @Override
    public Date getDate() {
        // The start date is the date DateItemView callers get for this row.
        return item.getStartDate();
    }

    /**
     * Show the reminder picker dialog for the given serial
     */
    public static void showReminderDialog(FragmentActivity activity, long serial) {
        ReminderPickerFragment fragment = new ReminderPickerFragment();
        Bundle args = new Bundle();
        args.putLong("reminder_serial", serial);
        fragment.setArguments(args);
        // The serial reaches ReminderPickerFragment as the long argument reminder_serial, and the
        // dialog is shown under the tag dialog.
        fragment.show(activity.getSupportFragmentManager(), "dialog");
    }
}
