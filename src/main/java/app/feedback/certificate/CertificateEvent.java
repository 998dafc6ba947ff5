/*
 * Immutable holder for one answered event in the certificate list, with its id, name, subtitle,
 * start time and score, all set once in the constructor and read through getters.
 */
package app.feedback.certificate;

/**
 * EventItem DTO
 */
public class CertificateEvent {

    private final long eventId;
    private final String name;
    private final String subtitle;
    private final String timeStart;
    /**
     * Kept as text; EventLoadTask fills it from the first element of the stored answer, or "0.0"
     * when there is none.
     */
    private final String score;

    public CertificateEvent(long eventId, String name, String subtitle, String timeStart, String score) {
        this.eventId = eventId;
        this.name = name;
        this.subtitle = subtitle;
        this.timeStart = timeStart;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getScore() {
        return score;
    }

    public long getEventId() {
        return eventId;
    }
}
