package com.selbero.azimov.model;

import java.util.HashSet;
import java.util.Set;

/**
 * The social messages that the user liked on this device while the app runs, so that a list
 * shows a like at once, before the feed brings it back from the server.
 */
public final class LikeCache {
    private static final LikeCache instance = new LikeCache();

    private final Set<String> liked = new HashSet<>();

    private LikeCache() {
    }

    public static LikeCache getInstance() {
        return instance;
    }

    public synchronized boolean isLiked(String messageId) {
        return messageId != null && liked.contains(messageId);
    }

    public synchronized void setLiked(String messageId, boolean isLiked) {
        if (messageId == null) {
            return;
        }
        if (isLiked) {
            liked.add(messageId);
        } else {
            liked.remove(messageId);
        }
    }
}
