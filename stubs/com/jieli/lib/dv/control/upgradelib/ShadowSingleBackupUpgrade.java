// Stands in for the native part of the JieLi SDK's SingleBackupUpgrade: it sends the firmware to the camera (HTTP POST /ota, our own protocol).
package com.jieli.lib.dv.control.upgradelib;

import com.jieli.lib.dv.control.upgrade.SingleBackupUpgrade;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * src/test/resources/robolectric.properties instruments this package and names this shadow, so the
 * upgrade's native methods land here. create takes the firmware file and, in reserve, the camera's
 * host; start posts the file to http://host/ota on a thread and reports stage 1, progress (percent)
 * and finish through the upgrade's dispatchEvent, a failure through dispatchError.
 */
@Implements(value = SingleBackupUpgrade.class, isInAndroidSdk = false)
public class ShadowSingleBackupUpgrade {
    @RealObject
    private SingleBackupUpgrade real;
    private File file;
    private String host;
    private volatile Thread worker;
    private volatile boolean stopped;

    @Implementation
    protected long nativeInit() {
        return 1;
    }

    @Implementation
    protected boolean nativeClose(long handle) {
        stopped = true;
        return handle != 0;
    }

    @Implementation
    protected boolean nativeCreate(long handle, String path, int type, String reserve) {
        file = new File(path);
        host = reserve;
        return handle != 0 && file.isFile();
    }

    @Implementation
    protected boolean nativeStart(long handle) {
        if (handle == 0 || file == null || worker != null) return false;
        stopped = false;
        worker = new Thread(this::send, "SingleBackupUpgrade");
        worker.start();
        return true;
    }

    @Implementation
    protected boolean nativeStop(long handle) {
        stopped = true;
        return worker != null;
    }

    private void send() {
        real.dispatchEvent(1, 1);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + "/ota").openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                byte[] buffer = new byte[8192];
                long sent = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (stopped) throw new IOException("stopped");
                    out.write(buffer, 0, n);
                    sent += n;
                    real.dispatchEvent(2, (int) (sent * 100 / file.length()));
                }
            }
            int code = c.getResponseCode();
            if (code == 200) {
                real.dispatchEvent(3, 0);
            } else {
                real.dispatchError(SingleBackupUpgrade.ERROR_CODE_2, "camera refused the firmware: HTTP " + code);
            }
        } catch (IOException e) {
            real.dispatchError(SingleBackupUpgrade.ERROR_CODE_1, e.toString());
        } finally {
            worker = null;
        }
    }
}
