package unnamed;

/** The gather (position collection) session in progress. */
public class GatherSession {
    /** Name of the event that started the session; "" when none. */
    public static volatile String eventName = "";
}
