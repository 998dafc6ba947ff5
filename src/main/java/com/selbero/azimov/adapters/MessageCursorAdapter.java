/*
 * Abstract base for message rows. Subclasses supply readItem for the sender and readMessage for
 * the text. bindView binds the sender's thumbnail and name only when readItem returns a sender,
 * then always binds the message text. formatDate is offered to subclasses for showing message
 * times.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.util.DateUtils2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class MessageCursorAdapter extends BaseCursorAdapter {
	
    private final DateFormat dateFormat;
    private final DateFormat timeFormat;
	private final Fragment fragment;



	public MessageCursorAdapter(Fragment fragment, 
			View.OnClickListener listener) {

		// fragment.getActivity() serves as both the context and the activity.
		super(fragment.getActivity(), null, listener);

		// The fragment must be attached when the adapter is built, since its activity serves as
		// both the context and the activity.
		this.activity = fragment.getActivity();
		this.fragment = fragment;

		// Both formats use the default locale; the date form adds the abbreviated month and day in
		// front of the hh:mma time.
		this.dateFormat = new SimpleDateFormat("MMM d, hh:mma");
		this.timeFormat = new SimpleDateFormat("hh:mma");
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {    	
    	super.bindView(view, context, cursor);

    	// sender
    	
    	Attendee sender = readItem(cursor);

    	// A null sender skips the thumbnail and sender-name binding for this row.
    	if (sender!= null) {
    		ImageView thumbnailView = (ImageView)view.findViewById(IdResources.thumbnail);
    		bindItemThumbnail(context, sender, thumbnailView);
    		bindSender(sender, (TextView)view.findViewById(IdResources.sender_name));
    	}
    	
    	// message
    	
    	String message = readMessage(cursor);
		setText((TextView)view.findViewById(IdResources.message), message);

	}

	protected String formatDate(String date) {
		// Parses the date with DateUtils2, then compares it with DateUtils2.now().
		Date d = DateUtils2.parseDate(date);

		// A message from the same day shows only the time in hh:mma form; older messages also show
		// the month and day.
		if (DateUtils2.isSameDay(d, DateUtils2.now())) {
			return timeFormat.format((d));
		} 

		return dateFormat.format((d));
	}


	protected void bindSender(Attendee sender, TextView textView) {
		
		// Senders without a serial are shown under the configured opted-out name in place of their
		// own.
		setText(textView, 
				sender.hasSerial() ? sender.name() :
					SemanticStrings.optedOutAttendeeName());
		
	}
	
	protected abstract Attendee readItem(Cursor cursor);
	protected abstract String readMessage(Cursor cursor);
	

	protected void bindItemThumbnail(Context context, 
			Attendee sender, ImageView thumbnailView) {

		// A thumbnail tap toggles the sender's favorite state, and only if the sender has a
		// serial.
		final ItemClickListener4 listener = new ItemClickListener4(this,
				sender);

		// The thumbnail source is the sender's summary, with the attendee placeholder shown
		// meanwhile.
		loadThumbnail(thumbnailView, sender.getSummary(), 
				ImageUtils.getPlaceholder(context, ImageUtils.PlaceholderType.ATTENDEE));

		thumbnailView.setOnClickListener(listener);

	}

}
