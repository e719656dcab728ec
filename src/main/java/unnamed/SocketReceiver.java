/*
 * Runs a receive loop on its own thread that turns each UDP datagram into a command for the
 * listener. The socket is held weakly, and the loop ends with error code 2 once the socket is
 * released or a receive fails; execute asks the loop to stop by interrupting. Each datagram must
 * pass a marker check, a topic length and a payload length that fit, and then the command that
 * CommandFactory builds for the topic is parsed and handed to onResponse.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class SocketReceiver extends NamedThread{
    public final WeakReference<DatagramSocket> socketRef;
    public final ResponseListener2 listener;
    public SocketReceiver(DatagramSocket socket, ResponseListener2 listener){
        socketRef = new WeakReference<>(socket);
        this.listener = listener;
    }

    @Override
    public void execute() {
        interrupt();
    }

    /**
     * Code 4 marks malformed or short data, while socket problems use code 2.
     */
    public final void sendError(String message){
        listener.onError(ResponseBuilder.create()
                .setCode(4)
                .setMessage(message));
    }

    @Override
    public void run() {
        final byte[] buf = new byte[2048];
        while (!isInterrupted()){
            DatagramSocket socket = socketRef.get();
            if(null == socket){
                Logger3.error(className, "Socket is null");
                listener.onError(ResponseBuilder.create()
                        .setCode(2)
                        .setMessage("Socket is null"));
                break;
            }
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                e.printStackTrace();
                listener.onError(ResponseBuilder.create()
                        .setCode(2)
                        .setMessage("Socket closed"));
                // Sets the interrupt flag so the loop stops after this pass; the packet length
                // stays at the full 2048, so the check below skips the rest.
                Thread.currentThread().interrupt();
            }
            int dataSize = packet.getLength();
            // Empty datagrams are polled again after 10 ms.
            if(dataSize <= 0){
                SystemClock.sleep(10);
                continue;
            }

            byte[] socketReceivedData = packet.getData();
            // Datagrams filling all 2048 bytes are dropped, as is the pass after a receive
            // failure.
            if(socketReceivedData == null || socketReceivedData.length <= 0 || dataSize >= socketReceivedData.length){
                continue;
            }
            byte[] resultBuf = new byte[dataSize];
            System.arraycopy(socketReceivedData, 0, resultBuf, 0, dataSize);
            //解析数据  4（builder）+2（topic_len）+ ？（topic）+4（payload len） + ？（data）
            if(resultBuf.length > 10){
                byte[] buf4 = new byte[4];
                System.arraycopy(resultBuf, 0, buf4, 0, buf4.length);
                String builder = new String(buf4);
                // Packets whose first four bytes do not match the marker are dropped after a 100
                // ms pause.
                if("".equals(builder)){
                    byte[] buf2 = new byte[2];
                    System.arraycopy(resultBuf, 4, buf2, 0, buf2.length);
                    int topicLen = ByteUtils.bytesToInt(buf2);
                    // header, topic and payload length must all fit in the packet
                    if(topicLen <= 0 || topicLen + 10 > resultBuf.length){
                        continue;
                    }
                    // For example, a topic length of 5 needs at least 15 bytes: 4 + 2 + 5 + 4.
                    byte[] topicBuf = new byte[topicLen];
                    System.arraycopy(resultBuf, 6, topicBuf, 0, topicLen);
                    String topic = new String(topicBuf);
                    if(TextUtils.isEmpty(topic)){
                        sendError("Topic is empty");
                        continue;
                    }
                    BaseCmd command = CommandFactory.createCommand(topic);
                    command.setTopic(topic);
                    byte[] buf4_1 = new byte[4];
                    System.arraycopy(resultBuf, topicLen + 6, buf4_1, 0, buf4_1.length);
                    int payloadLen = ByteUtils.bytesToInt(buf4_1);
                    // A zero or negative payload length delivers the command without parsing.
                    if(payloadLen > 0){
                        // The payload must fit after the length field; with 40 bytes and a 5-byte
                        // topic, at most 25.
                        if(payloadLen > resultBuf.length - topicLen - 10){
                            continue;
                        }
                        //Pay load
                        byte[] buf_50k = new byte[payloadLen];
                        System.arraycopy(resultBuf, topicLen + 10, buf_50k, 0, buf_50k.length);
                        String payload = new String(buf_50k);
                        if(TextUtils.isEmpty(payload)){
                            Logger3.warn(className, "payload is empty");
                        }
                        Logger3.info(className, "receive: Topic="+topic+", Payload: "+payload);
                        // A nonzero parse result is only logged, and the command is still
                        // delivered.
                        int ret = BaseCmd.parsePayload(command, payload);
                        if(ret != 0){
                            Logger3.warn(className, "handle response failure: " + ret);
                        }
                    }
                    listener.onResponse(command);
                }else{
                    SystemClock.sleep(100);
                }
            }else{
                sendError("The data received not enough");
            }
        }
    }
}
