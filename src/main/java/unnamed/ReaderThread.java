/*
 * Runs one blocking loop that reads whole frames from the socket until cancelled. Each frame's
 * topic picks a command object, its JSON payload is parsed into that command, and the handler gets
 * it through onNotify. Transport problems go to the handler's onResult instead: code 4 for a bad
 * header, code 2 when the stream fails while not cancelled.
 */
package unnamed;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Reads the device's frames ("CTP:", topic length (2, little-endian), topic, payload length (4),
 * JSON payload) from the socket; each becomes the topic's command, parsed, for the handler.
 */
public class ReaderThread extends Thread {
    private final Socket socket;
    private final DeviceMessageListener handler;
    private volatile boolean cancelled;

    public ReaderThread(Socket socket, DeviceMessageListener handler) {
        super("ReaderThread");
        this.socket = socket;
        this.handler = handler;
    }

    public void cancel() {
        // The flag is set before interrupting, so a read that fails after cancel is not reported
        // as code 2.
        cancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (!cancelled) {
                byte[] head = new byte[4];
                // readFully blocks until all bytes arrive; end of stream throws EOFException,
                // which ends the loop.
                in.readFully(head);
                // A wrong header is reported, and the next four bytes are read as a new header
                // without skipping the rest of the frame.
                if (!"CTP:".equals(new String(head, StandardCharsets.US_ASCII))) {
                    handler.onResult(ResponseBuilder.create().setCode(4).setMessage("bad frame"));
                    continue;
                }
                byte[] len2 = new byte[2];
                in.readFully(len2);
                byte[] topic = new byte[ByteUtils.bytesToInt(len2)];
                in.readFully(topic);
                byte[] len4 = new byte[4];
                in.readFully(len4);
                byte[] payload = new byte[ByteUtils.bytesToInt(len4)];
                in.readFully(payload);
                String name = new String(topic);
                BaseCmd command = CommandFactory.createCommand(name);
                command.setTopic(name);
                // An empty payload skips parsing, but the bare command is still delivered.
                if (payload.length > 0) {
                    int ret = BaseCmd.parsePayload(command, new String(payload));
                    // A non-zero parse result is only logged; the command goes to the handler
                    // anyway.
                    if (ret != 0) {
                        Logger3.warn("ReaderThread", "handle response failure: " + ret);
                    }
                }
                handler.onNotify(command);
            }
        } catch (IOException e) {
            if (!cancelled) {
                handler.onResult(ResponseBuilder.create().setCode(2).setMessage("Socket closed"));
            }
        }
    }
}
