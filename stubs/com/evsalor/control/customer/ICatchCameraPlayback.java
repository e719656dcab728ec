// Stand-in for the ICatch SDK's playback client (native): the card's file list, download, thumbnail and delete, through CameraLink.
package com.evsalor.control.customer;

import com.evsalor.reliant.customer.type.ICatchFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ICatchCameraPlayback {
    private final CameraLink link;
    private volatile boolean cancelled;

    ICatchCameraPlayback(CameraLink link) {
        this.link = link;
    }

    /** Every file on the card; lines "handle|path|size|time|type|width|height" from the camera. */
    public List<ICatchFile> listFiles() {
        String reply = link.text("/files");
        if (reply == null) throw new IllegalStateException("camera not reached");
        List<ICatchFile> files = new ArrayList<>();
        for (String line : reply.split("\n")) {
            String[] f = line.split("\\|");
            if (f.length < 7) continue;
            files.add(new ICatchFile(Integer.parseInt(f[0]), Integer.parseInt(f[4]), f[1], Long.parseLong(f[2]),
                    Long.parseLong(f[3]), Integer.parseInt(f[5]), Integer.parseInt(f[6])));
        }
        return files;
    }

    public boolean deleteFile(ICatchFile file) {
        return link.ok("/delete", "h", file.getFileHandle());
    }

    public byte[] getThumbnail(ICatchFile file) {
        return link.bytes("/thumb", "h", file.getFileHandle());
    }

    /** Writes the file to path; false when the camera refuses, the copy is cancelled or cut short. */
    public boolean downloadFile(ICatchFile file, String path) {
        cancelled = false;
        try {
            HttpURLConnection c = link.open("/file", "h", file.getFileHandle());
            if (c.getResponseCode() != 200) return false;
            long copied = 0;
            try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(new File(path))) {
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (cancelled) return false;
                    out.write(buf, 0, n);
                    copied += n;
                }
            }
            return copied == file.getFileSize();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean cancelFileDownload() {
        cancelled = true;
        return true;
    }
}
