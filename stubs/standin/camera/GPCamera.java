// Stands in for the GeneralPlus (GPCam) dash cam (probed, default 192.168.25.1): the SDK stand-in's command protocol on TCP 8081, its SD card, menu and settings.
package standin.camera;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A plain GPCam camera on 127.0.0.1:8081 (the port the app names), speaking the frames of the
 * CamWrapper stand-in (README): requests int cmdIndex, byte mode, byte cmdId, int length, data;
 * replies int cmdIndex, byte type (2 ACK, 3 error), byte mode, byte cmdId, int length, data. Its SD
 * card is a folder (MOVI####.avi videos, PICT####.jpg photos); it lists, sends (thumbnails, files)
 * and deletes them, keeps its menu settings, mode, recording and audio, clock, and answers every
 * request from that state. A recording that stops leaves a video on the card; a capture a photo.
 */
public final class GPCamera {
    public static final int COMMAND_PORT = 8081;
    static final int PAGE = 8;
    static final long CAPACITY = 8L * 1024 * 1024 * 1024;

    /** Setting id -> {name, type, value names...}; values: id -> current value bytes. */
    private final Map<Integer, String[]> menu = new LinkedHashMap<>();
    private final Map<Integer, byte[]> values = new ConcurrentHashMap<>();
    private final Set<Integer> aborted = ConcurrentHashMap.newKeySet();
    private ServerSocket server;
    private Thread acceptor;
    private File sd;
    private List<File> listed = new ArrayList<>();
    private volatile int mode;
    private volatile boolean recording;
    private volatile long recordStart;
    private volatile boolean audio = true;
    private volatile long clockOffset;
    private final int battery = 80;

    public GPCamera() {
        setting(0, "Resolution", "0", "0", "1080P", "720P");
        setting(5, "Audio", "0", "1", "Off", "On");
        setting(256, "Photo Resolution", "0", "0", "12M", "8M");
        setting(768, "WifiName", "2", "GPCAM-01");
        setting(769, "Password", "2", "12345678");
        setting(519, "Format", "1", "");
        setting(520, "Reset", "1", "");
    }

    private void setting(int id, String name, String type, String value, String... options) {
        String[] def = new String[options.length + 2];
        def[0] = name;
        def[1] = type;
        System.arraycopy(options, 0, def, 2, options.length);
        menu.put(id, def);
        values.put(id, type.equals("0") ? new byte[]{Byte.parseByte(value)} : value.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the camera on 127.0.0.1:8081 with mediaDir as its SD card (created when missing). */
    public synchronized void start(File mediaDir) throws IOException {
        sd = mediaDir;
        sd.mkdirs();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", COMMAND_PORT));
        acceptor = new Thread(this::accept, "gp-camera");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Closes the port; it is free once the accepting thread has woken up and left. */
    public synchronized void stop() {
        try {
            if (server != null) server.close();
            if (acceptor != null) acceptor.join(5000);
        } catch (IOException ignored) {
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        GPCamera camera = new GPCamera();
        camera.start(new File(args.length > 0 ? args[0] : "gp-sd"));
        System.out.println("GPCam camera on 127.0.0.1:" + COMMAND_PORT + "; run the app with -Dcamera.host=127.0.0.1");
        Thread.currentThread().join();
    }

    public boolean isRecording() {
        return recording;
    }

    /** A setting's value as the camera holds it: a choice's number, or a text. */
    public String value(int id) {
        byte[] v = values.get(id);
        return menu.get(id)[1].equals("0") ? String.valueOf(v[0]) : new String(v, StandardCharsets.UTF_8);
    }

    /** The camera's clock (set by the app's time sync). */
    public long clock() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** The record button on the camera itself. */
    public synchronized void pressRecord() throws IOException {
        toggleRecording();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread t = new Thread(() -> serve(client), "gp-camera-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                int index = in.readInt();
                int m = in.readUnsignedByte();
                int cmd = in.readUnsignedByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                handle(out, index, m, cmd, data);
            }
        } catch (IOException ignored) {
        }
    }

    private boolean handle(DataOutputStream out, int index, int m, int cmd, byte[] data) throws IOException {
        synchronized (this) {
            switch (m << 8 | cmd) {
                case 0x0000: // set mode
                    mode = data[0];
                    break;
                case 0x0001: // status
                    reply(out, index, 2, m, cmd, status());
                    return true;
                case 0x0002: // menu file
                    reply(out, index, 2, m, cmd, menuXml().getBytes(StandardCharsets.UTF_8));
                    return true;
                case 0x0004: // restart streaming
                case 0x0007: // check file mapping
                    break;
                case 0x0008: // picture in picture: one lens only
                    return refuse(out, index, m, cmd);
                case 0xff00: // vendor command: the date and time from byte 10
                    Calendar c = Calendar.getInstance();
                    c.set(u16(data, 10), data[12] - 1, data[13], data[14], data[15], data[16]);
                    clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
                    break;
                case 0x0100: // record start/stop
                    if (mode != 0) return refuse(out, index, m, cmd);
                    toggleRecording();
                    break;
                case 0x0101: // audio: 1 mutes
                    audio = data[0] == 0;
                    values.put(5, new byte[]{(byte) (audio ? 1 : 0)});
                    break;
                case 0x0200: // capture
                    if (mode != 1) return refuse(out, index, m, cmd);
                    write("PICT", ".jpg", 2048);
                    break;
                case 0x0300: // playback start, pause, stop
                case 0x0301:
                case 0x0306:
                    break;
                case 0x0302: // full file list: the count, then the first page
                    listed = files();
                    reply(out, index, 2, m, cmd, new byte[]{(byte) listed.size(), (byte) (listed.size() >> 8)});
                    reply(out, index, 2, 3, 3, page(0));
                    return true;
                case 0x0303:
                    reply(out, index, 2, m, cmd, page(u16(data, 0)));
                    return true;
                case 0x0304: { // thumbnail: a photo itself, the head of a video
                    File f = listedFile(u16(data, 0));
                    if (f == null) return refuse(out, index, m, cmd);
                    byte[] bytes = Files.readAllBytes(f.toPath());
                    if (!f.getName().endsWith(".jpg")) bytes = Arrays.copyOf(bytes, Math.min(bytes.length, 512));
                    byte[] thumb = new byte[bytes.length + 2];
                    thumb[0] = data[0];
                    thumb[1] = data[1];
                    System.arraycopy(bytes, 0, thumb, 2, bytes.length);
                    reply(out, index, 2, m, cmd, thumb);
                    return true;
                }
                case 0x0305: { // file raw data, sent on in pieces
                    File f = listedFile(u16(data, 0));
                    if (f == null) return refuse(out, index, m, cmd);
                    new Thread(() -> send(out, index, data, f), "gp-camera-send").start();
                    return true;
                }
                case 0x0308: { // delete
                    File f = listedFile(u16(data, 0));
                    if (f == null || !f.delete()) return refuse(out, index, m, cmd);
                    listed.set(u16(data, 0), null);
                    reply(out, index, 2, m, cmd, new byte[0]);
                    return true;
                }
                case 0x0400: { // get parameter
                    int id = u32(data);
                    byte[] v = values.get(id);
                    if (v == null) return refuse(out, index, m, cmd);
                    byte[] r = Arrays.copyOf(data, 4 + v.length);
                    System.arraycopy(v, 0, r, 4, v.length);
                    reply(out, index, 2, m, cmd, r);
                    return true;
                }
                case 0x0401: { // set parameter
                    int id = u32(data);
                    if (!menu.containsKey(id)) return refuse(out, index, m, cmd);
                    if (id == 519) {
                        for (File f : files()) f.delete();
                    } else if (id == 520) {
                        new GPCamera().values.forEach((k, v) -> {
                            if (k != 768 && k != 769) values.put(k, v);
                        });
                    } else {
                        values.put(id, Arrays.copyOfRange(data, 4, data.length));
                    }
                    audio = values.get(5)[0] == 1;
                    break;
                }
                case 0xfe00: // abort a transfer
                    aborted.add(u16(data, 0));
                    break;
                default:
                    return refuse(out, index, m, cmd);
            }
            reply(out, index, 2, m, cmd, new byte[0]);
            return true;
        }
    }

    /** The error reply: code 1 (refused). */
    private static boolean refuse(DataOutputStream out, int index, int m, int cmd) throws IOException {
        reply(out, index, 3, m, cmd, new byte[]{1, 0});
        return false;
    }

    private void toggleRecording() throws IOException {
        if (recording) {
            long seconds = Math.max(1, (System.currentTimeMillis() - recordStart) / 1000);
            write("MOVI", ".avi", (int) (seconds * 4096));
        } else {
            recordStart = System.currentTimeMillis();
        }
        recording = !recording;
    }

    /** mode, flags (bit 0 recording, bit 1 audio), battery, charging, resolutions and what is left. */
    private byte[] status() {
        long used = 0;
        for (File f : files()) used += f.length();
        long free = CAPACITY - used;
        byte[] s = new byte[14];
        s[0] = (byte) mode;
        s[1] = (byte) ((recording ? 1 : 0) | (audio ? 2 : 0));
        s[2] = (byte) battery;
        s[4] = values.get(0)[0];
        le32(s, 5, (int) (free / (values.get(0)[0] == 0 ? 1_500_000 : 800_000)));
        s[9] = values.get(256)[0];
        le32(s, 10, (int) (free / (values.get(256)[0] == 0 ? 3_000_000 : 2_000_000)));
        return s;
    }

    private String menuXml() {
        StringBuilder xml = new StringBuilder("<Menu><Category><Name>Settings</Name>");
        menu.forEach((id, def) -> {
            xml.append("<Setting><Name>").append(def[0]).append("</Name><ID>").append(id).append("</ID><Type>")
                    .append(def[1]).append("</Type><Default>").append(value(id)).append("</Default>");
            for (int i = 2; i < def.length; i++) {
                xml.append("<Value><Name>").append(def[i]).append("</Name><ID>").append(i - 2).append("</ID></Value>");
            }
            xml.append("</Setting>");
        });
        return xml.append("</Category></Menu>").toString();
    }

    /** Files from start: index, size in KB, time (year - 2000, month, day, h, m, s), name. */
    private byte[] page(int start) {
        int count = Math.max(0, Math.min(PAGE, listed.size() - start));
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(start);
        b.write(start >> 8);
        b.write(count);
        Calendar c = Calendar.getInstance();
        for (int i = start; i < start + count; i++) {
            File f = listed.get(i);
            String name = f == null ? "" : f.getName();
            byte[] n = name.getBytes(StandardCharsets.UTF_8);
            byte[] e = new byte[13];
            e[0] = (byte) i;
            e[1] = (byte) (i >> 8);
            le32(e, 2, f == null ? 0 : (int) ((f.length() + 1023) / 1024));
            c.setTimeInMillis(f == null ? 0 : f.lastModified());
            e[6] = (byte) (c.get(Calendar.YEAR) - 2000);
            e[7] = (byte) (c.get(Calendar.MONTH) + 1);
            e[8] = (byte) c.get(Calendar.DAY_OF_MONTH);
            e[9] = (byte) c.get(Calendar.HOUR_OF_DAY);
            e[10] = (byte) c.get(Calendar.MINUTE);
            e[11] = (byte) c.get(Calendar.SECOND);
            e[12] = (byte) n.length;
            b.write(e, 0, e.length);
            b.write(n, 0, n.length);
        }
        return b.toByteArray();
    }

    /** Pieces of [0, percent, bytes...], then [1, file index]; an abort ends it. */
    private void send(DataOutputStream out, int index, byte[] request, File f) {
        try (InputStream in = Files.newInputStream(f.toPath())) {
            long total = Math.max(1, f.length());
            long sent = 0;
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (aborted.remove(index)) return;
                sent += n;
                byte[] piece = new byte[n + 2];
                piece[1] = (byte) (sent * 100 / total);
                System.arraycopy(buf, 0, piece, 2, n);
                reply(out, index, 2, 3, 5, piece);
            }
            reply(out, index, 2, 3, 5, new byte[]{1, request[0], request[1]});
        } catch (IOException ignored) {
        }
    }

    private synchronized File listedFile(int i) {
        return i < listed.size() ? listed.get(i) : null;
    }

    private List<File> files() {
        File[] all = sd.listFiles(File::isFile);
        List<File> list = new ArrayList<>(all == null ? List.of() : Arrays.asList(all));
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    private void write(String prefix, String ext, int size) throws IOException {
        int next = 1;
        for (File f : files()) {
            String name = f.getName();
            if (name.startsWith(prefix)) next = Math.max(next, Integer.parseInt(name.substring(4, 8)) + 1);
        }
        File f = new File(sd, String.format("%s%04d%s", prefix, next, ext));
        Files.write(f.toPath(), new byte[size]);
        f.setLastModified(clock());
    }

    private static void reply(DataOutputStream out, int index, int type, int m, int cmd, byte[] data) throws IOException {
        synchronized (out) {
            out.writeInt(index);
            out.writeByte(type);
            out.writeByte(m);
            out.writeByte(cmd);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        }
    }

    private static int u16(byte[] d, int p) {
        return (d[p] & 0xff) | (d[p + 1] & 0xff) << 8;
    }

    private static int u32(byte[] d) {
        return u16(d, 0) | u16(d, 2) << 16;
    }

    private static void le32(byte[] d, int p, int v) {
        d[p] = (byte) v;
        d[p + 1] = (byte) (v >> 8);
        d[p + 2] = (byte) (v >> 16);
        d[p + 3] = (byte) (v >> 24);
    }
}
