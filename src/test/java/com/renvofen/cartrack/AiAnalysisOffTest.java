/*
 * Fills files/cartrack/v10 with one-byte copies of each model, licence and font file, then reruns
 * the app's CarTrack init. The test checks that init reports a licence error. It then checks that
 * offline analysis refuses to start and reports "not initialised" through onError before
 * returning.
 */
package com.renvofen.cartrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tordevex.cartrack.ErrorCodes;
import com.tordevex.cartrack.InitOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import com.renvofen.dashcamplayer.app.AppContext;

import unnamed.CarTrackInit;

/**
 * The AI vehicle analysis entry: with the recogniser's licence refused at init, the app's CarTrack
 * init fails and the analysis is not started; the caller is told the library is not initialised.
 */
@RunWith(RobolectricTestRunner.class)
public class AiAnalysisOffTest {

    @Test
    public void licenceRefusedSoAnalysisIsOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "cartrack/v10");
        dir.mkdirs();
        assertTrue(dir.isDirectory());
        // Each file holds a single byte, so all are present but carry no valid content; the
        // expected outcome is the licence error.
        for (String name : new String[]{"license.bin", "license.param", "car.bin", "car.param",
                "ocr_rec.bin", "ocr_rec.param", "ocr_labels.txt", "font.otf"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(1);
            }
        }
        // the app's start runs this (AppContext.onCreate); here again with the resources in place
        ((AppContext) context).initCarTrack();
        assertFalse(CarTrackInit.isInitialized());
        // A direct init call returns CT_INIT_ERR_LICENSE as well, so the refusal repeats rather
        // than being left over from the app's start.
        assertEquals(ErrorCodes.CT_INIT_ERR_LICENSE, CarTrackInit.init(context, new InitOptions()));

        File video = new File(context.getFilesDir(), "trip.mp4");
        assertTrue(video.createNewFile());
        // One-element arrays let the anonymous callback store results, because captured locals
        // must be effectively final.
        final int[] error = {0};
        final String[] message = {null};
        boolean started = CarTrack.analyzeOffline(context, video.getAbsolutePath(), 0, false, false, new CarTrack.Callback() {
            @Override public void onProgress(int stage, long stageProgress, long stageTotal, long overallProgress) { }
            @Override public void onCompleted(String m) { message[0] = "completed"; }
            @Override public void onError(int code, String m) { error[0] = code; message[0] = m; }
            @Override public void onCancelled() { message[0] = "cancelled"; }
        });
        // The assertions follow the call without waiting, so onError has already run by the time
        // analyzeOffline returns false.
        assertFalse(started);
        assertFalse(CarTrack.isRunning());
        assertEquals(ErrorCodes.CT_INIT_ERR_UNINIT, error[0]);
        assertEquals("CarTrack SDK is not initialized", message[0]);
    }
}
