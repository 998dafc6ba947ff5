package com.selbero.azimov.model;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The social messages that the user liked on this device while the app runs, so that a list
 * shows a like at once, before the feed brings it back from the server, and the likes and unlikes
 * that the server has still to take.
 */
public final class LikeCache {
    private static final LikeCache instance = new LikeCache();

    private final Set<String> liked = new HashSet<>();
    /** message id to the like (true) or unlike (false) that waits to be sent */
    private final Map<String, Boolean> pending = new LinkedHashMap<>();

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
        pending.put(messageId, isLiked);
    }

    /** The likes and unlikes still to be sent, by message id */
    public synchronized Map<String, Boolean> getPending() {
        return new LinkedHashMap<>(pending);
    }

    /** The server took the like or unlike; a later tap on the message stays pending */
    public synchronized void setSent(String messageId, boolean isLiked) {
        pending.remove(messageId, isLiked);
    }
}
