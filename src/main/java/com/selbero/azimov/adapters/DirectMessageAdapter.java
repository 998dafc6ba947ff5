package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.ui.DirectMessageFragment;
import com.selbero.azimov.ui.DirectMessagesFragment;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.ImageUtils;

import java.util.Date;

/**
 * Direct messages, from the inbox queries: columns 0 id, 1 other party's attendee id, 2 sent by
 * the user (1) or received (0), 3 text, 4 time stamp. In the inbox (one row per conversation)
 * a row shows the other party and opens the conversation when tapped; in a conversation a row
 * shows who wrote the message.
 */
public class DirectMessageAdapter extends BaseCursorAdapter {

    private static final int OTHER_ID = 1;
    private static final int SENT = 2;
    private static final int MESSAGE = 3;
    private static final int TIMESTAMP = 4;

    private final boolean inbox;

    public DirectMessageAdapter(Fragment fragment) {
        super(fragment.getContext(), null);
        this.inbox = fragment instanceof DirectMessagesFragment;
        if (inbox) {
            setListener(new OpenConversationListener());
        }
    }

    @Override
    protected int getLayoutId(Cursor cursor) {
        return LayoutIds.social_message;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        long otherId = cursor.getLong(OTHER_ID);
        boolean sent = cursor.getInt(SENT) == 1;
        setRowTag(view, Long.valueOf(otherId));

        // The author: the other party, unless the user wrote the message in a conversation.
        String name;
        String pictureUrl;
        if (sent && !inbox) {
            name = AttendeeSync.getInstance().getUserDisplayName();
            Attendee user = AttendeeSync.getInstance().getCurrentUser();
            pictureUrl = user != null ? user.getPictureUrl() : null;
        } else {
            Attendee other = new Attendee(otherId);
            name = other.name();
            pictureUrl = other.getPictureUrl();
        }
        setText((TextView) view.findViewById(IdResources.tv_name), name);
        setText((TextView) view.findViewById(IdResources.tv_message), cursor.getString(MESSAGE));

        Date date = DateUtils2.parse(cursor.getString(TIMESTAMP));
        setText((TextView) view.findViewById(IdResources.tv_time), date == null ? null
                : DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS));

        setImage((ImageView) view.findViewById(IdResources.riv_thumb), pictureUrl,
                ImageUtils.getPlaceholder(context, ImageUtils.PlaceholderType.ATTENDEE));
        setVisible(view.findViewById(IdResources.iv_picture), false);
    }

    /** Opens the conversation with the other party whose id tags the row. */
    private static class OpenConversationListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof Long) {
                DirectMessageFragment.openConversation((Long) tag);
            }
        }
    }
}
