package com.selbero.azimov.stores;

import com.selbero.azimov.model.Attendee2;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.store.BannerRevisionStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The comments written here that still have to be posted: the unsent comments of the messages in
 * the message store, less those the server has taken. All instances share one list.
 */
public class CounterStore {

    private static final Set<String> POSTED = new HashSet<>();

    /**
     * The comments not posted yet, message by message
     */
    public List<Attendee2> getAll() {
        List<Attendee2> out = new ArrayList<>();
        for (FeedItem item : BannerRevisionStore.getInstance().getAll()) {
            List<Attendee2> comments = item.getComments();
            if (comments == null) {
                continue;
            }
            synchronized (POSTED) {
                for (Attendee2 comment : comments) {
                    if (!comment.isSent() && !POSTED.contains(comment.getId())) {
                        out.add(comment);
                    }
                }
            }
        }
        return out;
    }

    /**
     * The server has the comment: it leaves the list
     */
    public void remove(final String uuid) {
        synchronized (POSTED) {
            POSTED.add(uuid);
        }
    }
}
