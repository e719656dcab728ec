/*
 * Checks two refusals from CarTrackLib.init under Robolectric. With no resources present it
 * returns the asset error. With resource files whose content is only their own names, it gets past
 * the asset stage and returns the licence error. A later transcode then reports the library as
 * uninitialised.
 */
package com.tordevex.cartrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The recogniser's licence check stays in force: an unverifiable licence is refused at init. */
@RunWith(RobolectricTestRunner.class)
public class CarTrackLicenceTest {

    @Test
    public void initWithoutAssetsFailsOnTheAssets() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(ErrorCodes.CT_INIT_ERR_ASSET, CarTrackLib.init(context, new InitOptions()));
    }

    @Test
    public void initRefusesALicenceItCannotVerify() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // resources as an earlier run would have copied them out of the assets
        File dir = new File(context.getFilesDir(), "cartrack/v10");
        dir.mkdirs();
        assertTrue(dir.isDirectory());
        for (String name : new String[]{"license.bin", "license.param", "car.bin", "car.param",
                "ocr_rec.bin", "ocr_rec.param", "ocr_labels.txt", "font.otf"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // Each file holds nothing but its own name in UTF-8, so none of them carries a
                // real licence or model.
                out.write(name.getBytes("UTF-8"));
            }
        }
        assertEquals(ErrorCodes.CT_INIT_ERR_LICENSE, CarTrackLib.init(context, new InitOptions()));
        // After the refused init, transcode returns the uninitialised code, so the library stays
        // unusable.
        assertEquals(ErrorCodes.CT_INIT_ERR_UNINIT, CarTrackLib.transcode("in.mp4", "out.mp4", null));
    }
}
