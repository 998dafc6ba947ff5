// Stand-in for Urban Airship's RichPushMessage under its shrunk name (push host, not rebuilt): one
// inbox message as a caller hands it in (id, title, body URL, sent time), with its read state.
package com.urbanairship.j;

public final class j_2 {
    private final String messageId;
    private final String title;
    private final String messageBodyUrl;
    private final long sentDateMs;
    private boolean read;

    public j_2(String messageId, String title, String messageBodyUrl, long sentDateMs) {
        this.messageId = messageId;
        this.title = title;
        this.messageBodyUrl = messageBodyUrl;
        this.sentDateMs = sentDateMs;
    }

    /** getMessageId */
    public String f() {
        return messageId;
    }

    /** getTitle */
    public String j() {
        return title;
    }

    /** getSentDateMS */
    public long h() {
        return sentDateMs;
    }

    /** isRead */
    public synchronized boolean m() {
        return read;
    }

    /** markRead */
    public synchronized void r() {
        read = true;
    }

    /** markUnread */
    public synchronized void s() {
        read = false;
    }

    public String getMessageBodyUrl() {
        return messageBodyUrl;
    }
}
