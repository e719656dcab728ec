// Stands in for the JieLi SDK's stream-push interface (screen projection to the camera).
package unnamed;

public interface IStreamPush {
    void create(String device);

    void connect(String destination, int connectTimeout);

    void send(MediaPacket packet);

    boolean sendBytes(int dataType, byte[] data);

    void close();
}
