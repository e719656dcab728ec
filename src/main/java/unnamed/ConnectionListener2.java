package unnamed;

/** Hears a web socket connection's events (WebSocketConnection.Factory's callback). */
public interface ConnectionListener2 {
}
