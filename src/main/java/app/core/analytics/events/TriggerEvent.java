package app.core.analytics.events;

/**
 * An event about something a trigger (such as a beacon) set off. It names the device and the
 * action that fired; {@link #buildEvent} makes the event that is sent, labelled with the id and
 * the description of what fired.
 */
public class TriggerEvent extends AnalyticsEvent {
    private final Object device;
    private final Object trigger;

    public TriggerEvent(final String category, final String action, final Object device,
            final Object trigger) {
        super(category, action, null);
        this.device = device;
        this.trigger = trigger;
    }

    public Object getDevice() {
        return device;
    }

    public Object getTrigger() {
        return trigger;
    }

    /**
     * @return the event to send: this event's category, the action, and a label made of the id
     * and the description
     */
    public AnalyticsEvent buildEvent(final String action, final String id, final String description) {
        String label = id;
        if (description != null && description.length() > 0) {
            label = id == null ? description : id + " - " + description;
        }
        return new AnalyticsEvent(getCategory(), action, label);
    }

    public AnalyticsEvent build(final String action, final String id, final String description) {
        return buildEvent(action, id, description);
    }
}
