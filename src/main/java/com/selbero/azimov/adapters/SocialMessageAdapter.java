/*
 * Shows social chat messages in a RecyclerView and triggers ad banner searches while rows are
 * bound. setMessages replaces the list and refreshes all rows, and each row is inflated from the
 * social_message layout. On each bind, notifyNewMessage decides from two stored preference values
 * which message id, if any, to pass to the AdListManager. setEventId picks the preference key
 * suffix, and banner searches happen only once setListener has given a non-null listener.
 */
package com.selbero.azimov.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.analytics.AdListManager;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.util.SocialMessageUtil;
import com.selbero.azimov.viewholders.SocialMessageViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * create the social chat adapter
 */

public class SocialMessageAdapter extends RecyclerView.Adapter<SocialMessageViewHolder> {

    /**
     * When null, binding never triggers a banner search.
     */
    private AdListManager listener;
    private String eventId;

    /**
     * The initial empty list gives a count of zero until setMessages is called.
     */
    List<FeedItem> messages = new ArrayList<FeedItem>();

    @Override
    public SocialMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        final View root = layoutInflater.inflate(LayoutIds.social_message, parent, false /* attachToRoot */);

        return new SocialMessageViewHolder(root);
    }


    @Override
    public void onBindViewHolder(SocialMessageViewHolder holder, int position) {
        FeedItem message = messages.get(position);

        // set the message content
        holder.bind(message);

        // search for a new ad if configured

        notifyNewMessage(message.getMessageId(), position);

    }

    private void notifyNewMessage(String messageId, int position) {
        // The key is the fixed prefix plus the event's suffix; a missing value reads as an empty
        // string.
        String lastMessage = Preferences.getInstance().getString("last_social_message_id" + SocialMessageUtil.keySuffix(eventId), "");

        if (listener != null) {

            String nextMessageIdToFetchAdFor = messageId;

            // If the bound message is the one stored under this key, its own id is searched, at
            // any position.
            if (lastMessage.equals(messageId)) {
                // this is the message we last looked for ads for
            } else {
                // Otherwise only the bottom row searches, using the id stored under
                // getLastMessageIdKey. For example, with 3 messages only position 2 reads that
                // key.
                if (position == getItemCount() - 1) {
                    // for any other message, only search when binding the bottom row
                    nextMessageIdToFetchAdFor =  Preferences.getInstance().getString(SocialMessageUtil.getLastMessageIdKey(eventId), "");
                } else {
                    // Any other row sets null, so no search starts from it.
                    nextMessageIdToFetchAdFor = null;
                }
            }


            // Both null and empty ids are skipped, including an empty value read back from
            // preferences.
            if (!TextUtils.isEmpty(nextMessageIdToFetchAdFor)) {
                listener.searchBanners(nextMessageIdToFetchAdFor);
            }
        }
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setMessages(List<FeedItem> messages) {
        // The adapter keeps the caller's list object, and later reads go through it.
        this.messages = messages;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }



    public void setListener(AdListManager listener) {
        this.listener = listener;
    }
}
