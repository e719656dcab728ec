package unnamed;

/** One IoCtrl command for the native session: session id, command number, payload and its size. */
public class IoCtrlMessage {
    public final int sid;
    public final int cmd;
    public final byte[] data;
    public final int size;

    public IoCtrlMessage(int sid, int cmd, byte[] data, int size) {
        this.sid = sid;
        this.cmd = cmd;
        this.data = data;
        this.size = size;
    }

    public int getSid() { return sid; }

    public int getCmd() { return cmd; }

    public byte[] getData() { return data; }

    public int getSize() { return size; }

    @Override
    public String toString() {
        return "IoCtrlMessage{sid=" + sid + ", cmd=" + cmd + ", size=" + size + "}";
    }
}
