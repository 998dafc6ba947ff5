package com.selbero.azimov.store;

import com.selbero.azimov.model.FeedItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The social messages of this run, kept by uuid: the posts the user writes (pending until they
 * are sent), the messages fetched from the server, and the banner messages of each page. Every
 * change raises the revision, so readers can tell when to reload. All instances share one store.
 */
public class BannerRevisionStore {

    private static final BannerRevisionStore INSTANCE = new BannerRevisionStore();

    private static final Map<String, FeedItem> ITEMS = new LinkedHashMap<>();
    private static final Map<String, Boolean> PENDING = new LinkedHashMap<>();
    private static final Map<String, List<String>> PAGE_BANNERS = new LinkedHashMap<>();
    /** uuids of messages deleted here whose delete the server has not confirmed yet */
    private static final List<String> REMOVALS = new ArrayList<>();
    private static int revision = 0;

    private String page;

    public static BannerRevisionStore getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the message, replacing one with the same uuid.
     *
     * @param pending true while the message still has to be sent to the server
     * @param banner  true when the message is a banner of the page set with setPage
     */
    public void save(final FeedItem item, final boolean pending, final boolean banner) {
        if (item == null || item.getUuid() == null) {
            return;
        }
        synchronized (ITEMS) {
            ITEMS.put(item.getUuid(), item);
            PENDING.put(item.getUuid(), pending);
            if (banner) {
                String key = page == null ? "" : page;
                List<String> uuids = PAGE_BANNERS.get(key);
                if (uuids == null) {
                    uuids = new ArrayList<>();
                    PAGE_BANNERS.put(key, uuids);
                }
                if (!uuids.contains(item.getUuid())) {
                    uuids.add(item.getUuid());
                }
            }
            revision++;
        }
    }

    /**
     * The message with this uuid, or null
     */
    public FeedItem findItem(final String uuid) {
        synchronized (ITEMS) {
            return uuid == null ? null : ITEMS.get(uuid);
        }
    }

    public void delete(final String uuid) {
        synchronized (ITEMS) {
            if (uuid != null && ITEMS.remove(uuid) != null) {
                if (!Boolean.TRUE.equals(PENDING.remove(uuid)) && !REMOVALS.contains(uuid)) {
                    REMOVALS.add(uuid);
                }
                for (List<String> uuids : PAGE_BANNERS.values()) {
                    uuids.remove(uuid);
                }
                revision++;
            }
        }
    }

    /**
     * The messages not sent yet, oldest first
     */
    public List<FeedItem> getPending() {
        List<FeedItem> out = new ArrayList<>();
        synchronized (ITEMS) {
            for (Map.Entry<String, Boolean> entry : PENDING.entrySet()) {
                if (entry.getValue()) {
                    out.add(ITEMS.get(entry.getKey()));
                }
            }
        }
        return out;
    }

    /**
     * Every message kept, in the order it was first saved
     */
    public List<FeedItem> getAll() {
        synchronized (ITEMS) {
            return new ArrayList<>(ITEMS.values());
        }
    }

    /**
     * Raised on every change
     */
    public int getRevision() {
        synchronized (ITEMS) {
            return revision;
        }
    }

    public void setPage(final String page) {
        this.page = page;
    }

    /**
     * The feed of the page set with setPage (a hashtag filter; none: every message), as it is
     * now: the messages kept, not their comments, with the page's banner messages
     */
    public List<FeedItem> getChangedBanners() {
        List<FeedItem> out = new ArrayList<>();
        synchronized (ITEMS) {
            String key = page == null ? "" : page;
            List<String> uuids = PAGE_BANNERS.get(key);
            for (FeedItem item : ITEMS.values()) {
                boolean onPage = key.isEmpty() || item.getHashtags() != null && item.getHashtags().contains(key.replace("#", ""));
                if ((item.getParentUuid() == null && onPage) || (uuids != null && uuids.contains(item.getUuid()))) {
                    out.add(item);
                }
            }
        }
        return out;
    }

    /**
     * Keeps a message that was posted: with pending false it no longer waits to be sent.
     *
     * @param sent true once the server has the message (it then stays off the pending list)
     */
    public void sendMessage(final FeedItem item, final boolean pending, final boolean sent) {
        save(item, pending && !sent, false);
    }

    /**
     * Keeps the messages fetched from the server, as sent.
     *
     * @param notifyEmpty with no messages, still raise the revision so readers reload
     */
    public void storeMessages(final List<FeedItem> items, final boolean notifyEmpty, final boolean sent) {
        if (items == null || items.isEmpty()) {
            if (notifyEmpty) {
                synchronized (ITEMS) {
                    revision++;
                }
            }
            return;
        }
        for (FeedItem item : items) {
            save(item, !sent && isPending(item), false);
        }
    }

    private boolean isPending(final FeedItem item) {
        synchronized (ITEMS) {
            return Boolean.TRUE.equals(PENDING.get(item.getUuid()));
        }
    }

    /**
     * The messages still to be sent, with their pictures
     */
    public List<FeedItem> getMessages() {
        return getPending();
    }

    /**
     * The uuids of the messages deleted here that the server still has to delete
     */
    public List<String> getPendingMessageIds() {
        synchronized (ITEMS) {
            return new ArrayList<>(REMOVALS);
        }
    }

    /**
     * The server has deleted the message: forget it for good
     */
    public void removeMessage(final String uuid) {
        delete(uuid);
        synchronized (ITEMS) {
            REMOVALS.remove(uuid);
        }
    }
}
