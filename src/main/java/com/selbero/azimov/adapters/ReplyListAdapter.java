/*
 * Shows a session's live-stream messages from a cursor, each row bound by the static bindMessage
 * with author, time, avatar, text and reply count. Setting a pending message adds an extra row at
 * position 0 that shows that message above a total reply count, shifting cursor rows down by one.
 * That header is built fresh in getView and tagged Boolean.TRUE so it is never handed back to
 * CursorAdapter as a reusable row. bindMessage is public so a single record can be bound outside
 * this adapter.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.StringResources;
import com.selbero.azimov.api.MessageRecord;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.userdata.LiveStreamMessages;
import com.selbero.azimov.model.userdata.LiveStreamMessages.ModerationStatus;
import com.selbero.azimov.time.RelativeTimeFormatter.Builder;
import com.selbero.azimov.time.RelativeTimeFormatter.Span;
import com.selbero.azimov.ui.SessionLiveStreamFragment.ItemSelectedListener;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.ImageLoader.ImageRequest;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.ImageUtils.PlaceholderType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReplyListAdapter extends CursorAdapter {
    private Fragment host;
    private String sessionKey;
    private ItemSelectedListener replyCallback;
    private final Context appContext;
    /**
     * When non-null, getCount adds one, getView offsets positions, and bindView passes true for
     * fromNew, so every cursor row hides its reply link too.
     */
    private MessageRecord pendingMessage;

    public ReplyListAdapter(Context context, Fragment lv, String sessionKey, ItemSelectedListener replyCallback) {
        // No cursor is given here, so CursorAdapter reports zero rows until one is supplied.
        super(context, null);
        host = lv;
        this.sessionKey = sessionKey;
        this.replyCallback = replyCallback;
        this.pendingMessage = null;
        // The fragment must already be attached to an activity, or getActivity returns null.
        this.appContext = host.getActivity().getApplicationContext();
    }

    public static View bindMessage(MessageRecord record, View view, Context context, String sessionKey, boolean isReply, ItemSelectedListener replyCallback, int position) {
        // With a null context nothing is bound and the view is returned unchanged.
        if (context != null) {
            TextView textView;
            Attendee att = new Attendee(record.getSerial());
            // The attendee id tag never equals Boolean.TRUE, so rows bound here stay reusable in
            // getView.
            view.setTag(att.getId());
            textView = (TextView) view.findViewById(IdResources.txt_name);
            textView.setTextColor(ResourceUtils2.getThemeColor(context, ColorRes.session_live_primary));
            textView.setText(displayName(record, att, context));
            textView = (TextView) view.findViewById(IdResources.txt_reply);
            textView.setTextColor(ResourceUtils2.getThemeColor(context, ColorRes.session_live_primary));
            TextView textView2 = (TextView) view.findViewById(IdResources.txt_time);
            if (record.isSynchronised()) {
                Date d = DateUtils2.parseDate(record.getTimestamp());
                // An unparseable timestamp leaves the time text as it was, which may be text from
                // a recycled row.
                if (d != null) {
                    String localeStr = AppConfig2.sessionLiveMessageLocale();
                    // A configured locale string overrides the device default.
                    Locale locale = localeStr == null ? Locale.getDefault() : new Locale(localeStr);
                    SimpleDateFormat messageFormat = new SimpleDateFormat(AppConfig2.sessionLiveMessageDateFormat(), locale);
                    Builder formatBuilder = new Builder();
                    formatBuilder.setFormatter(messageFormat);
                    formatBuilder.setMaxSpan(Span.DAYS);
                    formatBuilder.setReferenceTime(d.getTime());
                    // The formatter is anchored at the message time and asked about the current
                    // time, with spans capped at days and the configured pattern and locale as the
                    // formatter.
                    textView2.setText(formatBuilder.build().format(System.currentTimeMillis()));
                }
            } else {
                textView2.setText(StringRes.session_live_stream_message_pending);
            }
            bindProfileImage(record, view, context, att);
            textView = (TextView) view.findViewById(IdResources.txt_message);
            textView.setTextColor(ResourceUtils2.getThemeColor(context, ColorRes.session_live_text_message));
            textView.setText(record.getMessage());
            bindReplies(record, view, context, sessionKey, isReply, replyCallback, position);
        }
        return view;
    }

    /**
     * When fromNew is true the reply link is hidden and the callback and position are
     * never used. This is why the pending header can pass null and -1.
     */
    private static void bindReplies(MessageRecord record, View view, Context context, String sessionKey, boolean fromNew, ItemSelectedListener replyCallback, int position) {
        if (fromNew) {
            view.findViewById(IdResources.ll_reply).setVisibility(View.GONE);
            return;
        }
        view.findViewById(IdResources.ll_reply).setVisibility(View.VISIBLE);
        // The position given to IndexClickListener is the one bindMessage received.
        view.findViewById(IdResources.ll_reply).setOnClickListener(new IndexClickListener(replyCallback, position));
        TextView tvNumReplies = (TextView) view.findViewById(IdResources.txt_num_replies);
        // Each bind runs a query for messages whose original is this record's uuid and closes the
        // cursor right after counting.
        Cursor replies = LiveStreamMessages.getMessagesByOriginal(context, sessionKey, record.getUuid()).query();
        tvNumReplies.setText(String.valueOf(replies.getCount()));
        replies.close();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MessageRecord msg = new MessageRecord(cursor);
        // The position is the cursor row, which is one less than the list position while a pending
        // message is shown.
        bindMessage(msg, view, context, this.sessionKey, this.pendingMessage != null, replyCallback, cursor.getPosition());
    }

    @Override
    public int getCount() {
        int length = 0;
        if (this.pendingMessage != null) {
            length = 1;
        }
        return super.getCount() + length;
    }

    @Override
    public View getView(int index, View view, ViewGroup parentView) {
        // Only the pending header carries Boolean.TRUE, so it is dropped here and CursorAdapter
        // inflates a fresh row instead of reusing the header layout.
        if (!(view == null || view.getTag() == null || !view.getTag().equals(Boolean.TRUE))) {
            view = null;
        }
        if (this.pendingMessage == null) {
            return super.getView(index, view, parentView);
        }
        if (index != 0) {
            // List position 3 maps to cursor row 2.
            return super.getView(index - 1, view, parentView);
        }
        // The first row shows the pending message followed by the reply count.
        int numReplies;
        TextView tvNumReplies;
        LayoutInflater from = LayoutInflater.from(this.appContext);
        View inflate = from.inflate(LayoutIds.session_live_message, parentView, false);
        bindMessage(this.pendingMessage, inflate, this.appContext, this.sessionKey, true, null, -1);
        LayoutInflater from2 = LayoutInflater.from(this.appContext);
        View view2 = from2.inflate(LayoutIds.view_reply_num, parentView, false);
        // The count is all cursor rows; for example 4 rows give the plural form of replies filled
        // with 4.
        numReplies = getCursor().getCount();
        tvNumReplies = (TextView) view2.findViewById(IdResources.txt_num_replies);
        Resources resources = this.appContext.getResources();
        tvNumReplies.setText(resources.getQuantityString(StringResources.replies, numReplies, Integer.valueOf(numReplies)));
        LinearLayout ll = new LinearLayout(this.appContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(inflate);
        ll.addView(view2);
        ll.setTag(Boolean.TRUE);
        return ll;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(LayoutIds.session_live_message, parent, false);
    }

    /**
     * Anonymous messages get the attendee placeholder and moderators a fixed drawable, both with
     * no click; others load the attendee image and open details on click. Clearing the listener
     * matters because recycled views keep the previous row's listener.
     */
    private static void bindProfileImage(MessageRecord record, View view, Context context, Attendee att) {
        ImageView iv = (ImageView) view.findViewById(IdResources.img_profile);
        if (record.isAnonymous()) {
            iv.setImageDrawable(ImageUtils.getPlaceholder(context, PlaceholderType.ATTENDEE));
            iv.setOnClickListener(null);
            return;
        }
        ImageRequest imageRequest;
        if (record.getStatus() == ModerationStatus.MODERATOR) {
            iv.setImageResource(DrawableIds.moderator);
            iv.setOnClickListener(null);
            return;
        }
        imageRequest = ImageRequest.forView(iv, att.getImageUrl());
        imageRequest.placeholder(PlaceholderType.ATTENDEE);
        imageRequest.load();
        iv.setOnClickListener(new DetailClickListener(att));
    }

    /**
     * Anonymity is checked before moderator status, matching bindProfileImage.
     */
    private static String displayName(MessageRecord record, Attendee att, Context context) {
        if (record.isAnonymous()) {
            return SemanticStrings.getStreamAnonymousName();
        }
        if (record.getStatus() == ModerationStatus.MODERATOR) {
            return SemanticStrings.getStreamModeratorName();
        }
        return att.name();
    }

    /**
     * Takes effect on the next getCount and getView; no change notification is sent here.
     */
    public void setPendingMessage(MessageRecord pendingMessage) {
        this.pendingMessage = pendingMessage;
    }
}
