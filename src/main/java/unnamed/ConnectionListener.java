package unnamed;

/** Hears a connection's state: 0 connected, 1 disconnected, 2 connecting, 3 connect failed, 4 broken. */
public interface ConnectionListener {
    void onStateChanged(int state);
}
