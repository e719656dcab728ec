package unnamed;

/** A W18 camera controller: started once connected, then given each result of the native session. */
public interface MessageListener {
    void onMessage(RtnMessage msg);

    default void start() { onStart(); }

    default void onStart() { start(); }
}
