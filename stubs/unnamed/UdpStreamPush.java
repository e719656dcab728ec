// Stands in for the JieLi SDK's UDP push engine: one datagram a frame (TcpStreamPush's form) to the camera's port TcpStreamPush.PORT.
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public final class UdpStreamPush implements IStreamPush {
    private DatagramSocket socket;

    @Override
    public void create(String device) {
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
            socket = null;
        }
    }

    @Override
    public void connect(String destination, int connectTimeout) {
        if (socket == null) create(null);
        try {
            if (socket != null) socket.connect(new InetSocketAddress(destination, TcpStreamPush.PORT));
        } catch (IOException e) {
            close();
        }
    }

    @Override
    public void send(MediaPacket packet) {
        sendBytes(packet.type, packet.data);
    }

    @Override
    public boolean sendBytes(int dataType, byte[] data) {
        if (socket == null || !socket.isConnected()) return false;
        byte[] frame = TcpStreamPush.frame(dataType, data);
        try {
            socket.send(new DatagramPacket(frame, frame.length));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void close() {
        if (socket != null) socket.close();
        socket = null;
    }
}
