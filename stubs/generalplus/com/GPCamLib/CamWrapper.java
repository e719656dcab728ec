// Stand-in for the GeneralPlus SDK's CamWrapper (native libGPCam, no registry serves it): talks to the camera over TCP (our protocol, README).
package generalplus.com.GPCamLib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Frames to the camera: int cmdIndex, byte mode, byte cmdId, int length, data. Frames back: int
 * cmdIndex, byte type (2 ACK, 3 error), byte mode, byte cmdId, int length, data. Every reply goes to
 * the view handler as message 0 with the bundle CmdIndex, CmdType, CmdMode, CmdID, DataSize, Data.
 * Status: 0 idle, 1 connecting, 2 connected, 3 connection lost.
 */
public class CamWrapper {
    public static boolean bIsDefault;
    private static CamWrapper instance;

    private final AtomicInteger nextIndex = new AtomicInteger();
    private final Map<Integer, String> fileNames = new ConcurrentHashMap<>();
    private final Map<Integer, int[]> fileSizes = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> fileTimes = new ConcurrentHashMap<>();
    private final Map<Integer, String> requests = new ConcurrentHashMap<>();
    private final Map<Integer, OutputStream> downloads = new ConcurrentHashMap<>();
    private volatile int status;
    private volatile Socket socket;
    private DataOutputStream out;
    private volatile Handler handler;
    private String downloadPath = ".";
    private String fileNameMapping = "";
    private boolean newFile;
    private boolean supportPWlength;

    public CamWrapper() {
        instance = this;
    }

    public static CamWrapper getComWrapperInstance() {
        if (instance == null) instance = new CamWrapper();
        return instance;
    }

    public void SetViewHandler(Handler handler, int id) {
        this.handler = handler;
    }

    public void SetGPCamSetDownloadPath(String path) {
        downloadPath = path;
    }

    public boolean GPCamSetFileNameMapping(String mapping) {
        fileNameMapping = mapping;
        return true;
    }

    public void setIsNewFile(boolean value) {
        newFile = value;
    }

    public void setIsSupportPWlength(boolean value) {
        supportPWlength = value;
    }

    public int GPCamGetStatus() {
        return status;
    }

    public void GPCamConnectToDevice(String host, int port) {
        GPCamDisconnect();
        status = 1;
        new Thread(() -> {
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(host, port), 3000);
                synchronized (this) {
                    socket = s;
                    out = new DataOutputStream(s.getOutputStream());
                }
                status = 2;
                read(s);
            } catch (IOException e) {
                status = 3;
            }
        }, "GPCam").start();
    }

    public void GPCamDisconnect() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        status = 0;
    }

    public void GPCamClearCommandQueue() {
    }

    public int GPCamCheckFileMapping() { return send(0, 7, new byte[0]); }
    public int GPCamSendGetStatus() { return send(0, 1, new byte[0]); }
    public int GPCamSendVendorCmd(byte[] data, int size) { return send(255, 0, java.util.Arrays.copyOf(data, size)); }
    public int GPCamSendSetMode(int mode) { return send(0, 0, new byte[]{(byte) mode}); }
    public int GPCamSendRestartStreaming() { return send(0, 4, new byte[0]); }
    public int GPCamSendGetSetPIP(int type) { return send(0, 8, new byte[]{(byte) type}); }
    public int GPCamSendRecordCmd() { return send(1, 0, new byte[0]); }
    public int GPCamSendAudioOnOff(boolean off) { return send(1, 1, new byte[]{(byte) (off ? 1 : 0)}); }
    public int GPCamSendCapturePicture() { return send(2, 0, new byte[0]); }
    public int GPCamSendStartPlayback(int index) { return send(3, 0, le16(index)); }
    public int GPCamSendPausePlayback() { return send(3, 1, new byte[0]); }
    public int GPCamSendStopPlayback() { return send(3, 6, new byte[0]); }
    public int GPCamSendDeleteFile(int index) { return send(3, 8, le16(index)); }
    public int GPCamSendGetParameter(int id) { return send(4, 0, le32(id, new byte[0])); }
    public int GPCamSendSetParameter(int id, int size, byte[] data) { return send(4, 1, le32(id, java.util.Arrays.copyOf(data, size))); }

    public void SetGPCamSendGetParameterFile(String name) {
        requests.put(nextIndex.get() & 0xffff, name);
        send(0, 2, name.getBytes(StandardCharsets.UTF_8));
    }

    public int GPCamSendGetFullFileList() {
        fileNames.clear();
        return send(3, 2, new byte[0]);
    }

    public void GPCamSetNextPlaybackFileListIndex(int index) {
        send(3, 3, le16(index));
    }

    public int GPCamSendGetFileThumbnail(int index) { return send(3, 4, le16(index)); }

    public int GPCamSendGetFileRawdata(int index) {
        String name = fileNames.get(index);
        if (name == null) return -1;
        requests.put(nextIndex.get() & 0xffff, name);
        return send(3, 5, le16(index));
    }

    public void GPCamAbort(int cmdIndex) {
        closeDownload(cmdIndex);
        send(254, 0, le16(cmdIndex));
    }

    public int GPCamGetFileIndex(int i) { return fileNames.containsKey(i) ? i : -1; }
    public String GPCamGetFileName(int i) { return fileNames.get(i); }
    public int GPCamGetFileSize(int i) { int[] s = fileSizes.get(i); return s == null ? 0 : s[0]; }

    public void GPCamGetFileTime(int i, byte[] time) {
        byte[] t = fileTimes.get(i);
        if (t != null) System.arraycopy(t, 0, time, 0, Math.min(t.length, time.length));
    }

    private int send(int mode, int cmdId, byte[] data) {
        int index = nextIndex.getAndIncrement() & 0xffff;
        synchronized (this) {
            if (socket == null) return -1;
            try {
                out.writeInt(index);
                out.writeByte(mode);
                out.writeByte(cmdId);
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            } catch (IOException e) {
                status = 3;
                return -1;
            }
        }
        return index;
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int index = in.readInt();
                int type = in.readUnsignedByte();
                int mode = in.readUnsignedByte();
                int cmdId = in.readUnsignedByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                deliver(index, type, mode, cmdId, receive(index, type, mode, cmdId, data));
            }
        } catch (IOException e) {
            if (socket == s) status = 3;
        }
    }

    /** What the SDK keeps of a reply (menu file, file list, thumbnail, download) and what it hands on. */
    private byte[] receive(int index, int type, int mode, int cmdId, byte[] data) throws IOException {
        if (type != 2) return data;
        if (mode == 0 && cmdId == 2) {
            String name = requests.remove(index);
            if (name != null) write(new File(downloadPath, name), data);
            return new byte[0];
        }
        if (mode == 3 && cmdId == 3) {
            // start (LE16), count, then per file: index (LE16), size in KB (LE32), time (6 bytes), name length, name
            int p = 3;
            for (int n = 0; n < (data[2] & 0xff); n++) {
                int i = u16(data, p);
                fileSizes.put(i, new int[]{u16(data, p + 2) | u16(data, p + 4) << 16});
                fileTimes.put(i, java.util.Arrays.copyOfRange(data, p + 6, p + 12));
                int len = data[p + 12] & 0xff;
                fileNames.put(i, new String(data, p + 13, len, StandardCharsets.UTF_8));
                p += 13 + len;
            }
            return java.util.Arrays.copyOf(data, 3);
        }
        if (mode == 3 && cmdId == 4) {
            int i = u16(data, 0);
            String name = fileNames.get(i);
            File file = new File(downloadPath, "thumb_" + (name == null ? i : name) + ".jpg");
            write(file, java.util.Arrays.copyOfRange(data, 2, data.length));
            return pathReply(i, file);
        }
        if (mode == 3 && cmdId == 5) {
            String name = requests.get(index);
            if (name == null) return null;
            File file = new File(downloadPath, name);
            if (data[0] == 1) {
                closeDownload(index);
                requests.remove(index);
                byte[] reply = pathReply(u16(data, 1), file);
                byte[] done = new byte[reply.length + 1];
                done[0] = 1;
                System.arraycopy(reply, 0, done, 1, reply.length);
                return done;
            }
            OutputStream o = downloads.get(index);
            if (o == null) {
                o = new FileOutputStream(file);
                downloads.put(index, o);
            }
            o.write(data, 2, data.length - 2);
            return new byte[]{0, data[1]};
        }
        return data;
    }

    private void closeDownload(int index) {
        OutputStream o = downloads.remove(index);
        if (o != null) {
            try {
                o.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void deliver(int index, int type, int mode, int cmdId, byte[] data) {
        Handler h = handler;
        if (h == null || data == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("CmdIndex", index);
        bundle.putInt("CmdType", type);
        bundle.putInt("CmdMode", mode);
        bundle.putInt("CmdID", cmdId);
        bundle.putInt("DataSize", data.length);
        bundle.putByteArray("Data", data);
        Message message = h.obtainMessage(0);
        message.setData(bundle);
        h.sendMessage(message);
    }

    private static byte[] pathReply(int index, File file) {
        byte[] path = file.getAbsolutePath().getBytes(StandardCharsets.UTF_8);
        byte[] reply = new byte[4 + path.length];
        reply[0] = (byte) index;
        reply[1] = (byte) (index >> 8);
        reply[2] = (byte) path.length;
        reply[3] = (byte) (path.length >> 8);
        System.arraycopy(path, 0, reply, 4, path.length);
        return reply;
    }

    private static void write(File file, byte[] data) throws IOException {
        try (FileOutputStream o = new FileOutputStream(file)) {
            o.write(data);
        }
    }

    private static int u16(byte[] d, int p) {
        return (d[p] & 0xff) | (d[p + 1] & 0xff) << 8;
    }

    private static byte[] le16(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }

    private static byte[] le32(int v, byte[] rest) {
        byte[] b = new byte[4 + rest.length];
        b[0] = (byte) v;
        b[1] = (byte) (v >> 8);
        b[2] = (byte) (v >> 16);
        b[3] = (byte) (v >> 24);
        System.arraycopy(rest, 0, b, 4, rest.length);
        return b;
    }
}
