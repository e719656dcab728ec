// Stands in for the JieLi SDK's TCP push engine: frames (type byte, length int LE, data; our own form) to the camera's port PORT.
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TcpStreamPush implements IStreamPush {
    /** The camera's projection port (ours: the code names none). */
    public static final int PORT = 2230;

    private Socket socket;

    /** A frame as both engines write it. */
    static byte[] frame(int dataType, byte[] data) {
        return ByteBuffer.allocate(5 + data.length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) dataType).putInt(data.length).put(data).array();
    }

    @Override
    public void create(String device) {
        socket = new Socket();
    }

    @Override
    public void connect(String destination, int connectTimeout) {
        try {
            if (socket == null) create(null);
            socket.connect(new InetSocketAddress(destination, PORT), connectTimeout);
        } catch (IOException e) {
            close();
        }
    }

    @Override
    public void send(MediaPacket packet) {
        sendBytes(packet.type, packet.data);
    }

    @Override
    public synchronized boolean sendBytes(int dataType, byte[] data) {
        if (socket == null || !socket.isConnected()) return false;
        try {
            OutputStream out = socket.getOutputStream();
            out.write(frame(dataType, data));
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }
}
