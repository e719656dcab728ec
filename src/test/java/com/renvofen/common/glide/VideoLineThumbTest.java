/*
 * Builds AVI files in memory from RIFF chunks wrapped around a JPEG made by ImageIO. One is served
 * through the YzCamera camera to check that loadNamedImage shows its first frame at the JPEG's
 * 32×16 size. Others go straight to AviMjpegFrame.extractFrame to check how it walks chunks. The
 * cases are padding after the JPEG end, a form type other than AVI, a 00db chunk before the 00dc
 * frame, a chunk claiming more bytes than the RIFF holds, and a read limit.
 */
package com.renvofen.common.glide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import com.bumptech.glide.Glide;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.YzCamera;
import unnamed.AviMjpegFrame;
import unnamed.CameraHost;
import unnamed.VideoLineThumbModel;

/** An AVI clip's thumbnail is its first MJPEG frame, read from the camera and shown in the album's image view. */
@RunWith(RobolectricTestRunner.class)
public class VideoLineThumbTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A black RGB image of the given size, encoded as JPEG bytes.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** A RIFF chunk: four-character id, little-endian size, data, a pad byte after an odd size. */
    private static byte[] chunk(String id, long size, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(id.getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < 4; i++) {
            // Low byte first: size 1000 (0x3E8) writes E8 03 00 00. The size is written as given,
            // so a chunk can declare more bytes than it carries.
            out.write((int) (size >> (8 * i)));
        }
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        // RIFF keeps chunks at even offsets. An odd size gets one pad byte that the size does not
        // count, so the 3-byte 01wb chunk takes 4 data bytes and a reader must skip the pad to
        // find 00dc.
        if ((size & 1) != 0) {
            out.write(0);
        }
        return out.toByteArray();
    }

    private static byte[] chunk(String id, byte[]... parts) {
        // The size is the sum of the parts, including any nested chunks' 8-byte headers and pad
        // bytes.
        long size = 0;
        for (byte[] part : parts) {
            size += part.length;
        }
        return chunk(id, size, parts);
    }

    private static byte[] fourCc(String id) {
        return id.getBytes(StandardCharsets.US_ASCII);
    }

    /** hdrl list, then a movi list holding an audio chunk of odd size and the video frame. */
    private static byte[] avi(byte[] frame) {
        // Byte layout: RIFF header and form type 12, hdrl list 76, movi list header 12, and 01wb
        // chunk 12. The 00dc frame data therefore starts at byte 120.
        return chunk("RIFF", fourCc("AVI "), chunk("LIST", fourCc("hdrl"), chunk("avih", new byte[56])),
                chunk("LIST", fourCc("movi"), chunk("01wb", new byte[3]), chunk("00dc", frame)));
    }

    @Test
    public void anAviOnTheCameraShowsItsFirstFrame() throws Exception {
        File sd = folder.newFolder("sd");
        // The .AVI extension is on the name that loadNamedImage also receives separately.
        File clip = new File(sd, "loop/20240131_120100_F.AVI");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), avi(jpeg(32, 16)));
        YzCamera camera = new YzCamera();
        camera.start(sd);
        try {
            System.setProperty(CameraHost.PROPERTY, camera.host());
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            // A laid-out size gives Glide its target dimensions; without one Glide waits for
            // layout.
            view.layout(0, 0, 32, 16);
            // The property set above makes CameraHost.of return the local camera's host instead of
            // 192.168.169.1.
            GlideExKt.loadNamedImage(view, "http://" + CameraHost.of("192.168.169.1") + "/sd/loop/" + clip.getName(), clip.getName());
            for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // If the loop ran out with no drawable, the cast gives null and getBitmap throws,
            // failing the test.
            BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
            assertEquals(32, shown.getBitmap().getWidth());
            assertEquals(16, shown.getBitmap().getHeight());
        } finally {
            System.clearProperty(CameraHost.PROPERTY);
            camera.stop();
        }
    }

    @Test
    public void theFrameReaderKeepsToTheRiffRules() throws Exception {
        AviMjpegFrame reader = AviMjpegFrame.INSTANCE;
        byte[] frame = jpeg(8, 8);
        // Three zero bytes follow the JPEG, and the reader must cut at the end marker to return
        // exactly frame.
        byte[] padded = new byte[frame.length + 3];
        System.arraycopy(frame, 0, padded, 0, frame.length);
        // padding after the end marker is dropped
        assertArrayEquals(frame, reader.extractFrame(new ByteArrayInputStream(avi(padded))));
        // not an AVI
        assertNull(reader.extractFrame(new ByteArrayInputStream(chunk("RIFF", fourCc("WAVE")))));
        // the first video chunk decides, even when it is no JPEG
        assertNull(reader.extractFrame(new ByteArrayInputStream(chunk("RIFF", fourCc("AVI "),
                chunk("LIST", fourCc("movi"), chunk("00db", new byte[8]), chunk("00dc", frame))))));
        // a chunk reaching past the RIFF end, and a read past the limit, fail
        IOException tooLong = assertThrows(IOException.class, () -> reader.extractFrame(
                new ByteArrayInputStream(chunk("RIFF", fourCc("AVI "), chunk("00dc", 1000, new byte[8])))));
        // The chunk claims 1000 bytes but carries 8, so it runs past the RIFF's end.
        assertEquals("Invalid AVI chunk length", tooLong.getMessage());
        // A 100-byte limit stops the reader inside the 01wb chunk, before the frame at byte 120 is
        // reached.
        IOException limit = assertThrows(IOException.class,
                () -> reader.extractFrame(new ByteArrayInputStream(avi(frame)), 100));
        assertEquals("AVI thumbnail read limit", limit.getMessage());
    }
}
