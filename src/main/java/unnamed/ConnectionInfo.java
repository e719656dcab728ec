package unnamed;

import java.net.Socket;

import okhttp3.Handshake;
import okhttp3.Protocol;

public interface ConnectionInfo {

    @NeverNull
    Socket socket();

    @NeverNull
    ConnectionRoute route();

    @NeverNull
    Protocol protocol();

    /**
     * May be null; callers must check before use.
     */
    @MaybeNull
    Handshake handshake();
}
