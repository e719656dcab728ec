/*
 * Describes an open connection by its socket, route and negotiated protocol. The handshake may be
 * null.
 */
package unnamed;

import java.net.Socket;

import okhttp3.Handshake;
import okhttp3.Protocol;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

public interface ConnectionInfo {

    @NotNull
    Socket socket();

    @NotNull
    ConnectionRoute route();

    @NotNull
    Protocol protocol();

    @Nullable
    Handshake handshake();
}
