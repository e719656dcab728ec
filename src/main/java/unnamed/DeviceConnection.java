/*
 * Declares a command connection's operations: connecting to a host and port, registering state and
 * response listeners, sending commands with an int callback or sending raw messages, querying its
 * state, and several ways of ending it.
 */
package unnamed;

import android.os.Message;

import com.jieli.lib.dv.control.json.bean.CmdInfo;

/** A command connection to a JieLi device. */
public interface DeviceConnection {
    boolean connect(String address, int port);

    String getHost();

    void addConnectionListener(ConnectionListener listener);

    void removeConnectionListener(ConnectionListener listener);

    void addResponseListener(ResponseListener listener);

    void removeResponseListener(ResponseListener listener);

    void sendCommand(CmdInfo cmdInfo, IntCallback callback);

    void sendMessage(Message message);

    int getState();

    boolean isConnected();

    void disconnect();

    void close();

    void destroy();

    void release();
}
