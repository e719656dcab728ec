package unnamed;

/**
 * An app-wide message that EventCenter hands to every open screen (didReceiveEvent / onEvent).
 */
public class LifecycleMessage {
}
