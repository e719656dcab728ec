package unnamed;

import com.google.common.base.MoreObjects;

/**
 * Pairs an event with the object it came from.
 */
@DefaultNonNull
public class SourceEvent {
    public final Object source;
    public final Object event;

    /**
     * Creates a source event.
     *
     * @param source the object on which the event initially occurred.
     * @param event the event.
     */
    public SourceEvent(Object source, Object event) {
        // Each argument goes through checkNotNull, and the returned value is what gets stored.
        // @DefaultNonNull marks both fields and the getters as non-null.
        this.source = Preconditions.checkNotNull(source);
        this.event = Preconditions.checkNotNull(event);
    }

    /** Get the event. */
    public Object getEvent() {
        return event;
    }

    /** Get the object on which the event initially occurred. */
    public Object getSource() {
        return source;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("source", source).add("event", event).toString();
    }
}
