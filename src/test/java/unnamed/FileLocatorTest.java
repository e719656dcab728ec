package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.common.MediaStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Where a downloaded camera file is saved, and how the album finds it again. */
@RunWith(RobolectricTestRunner.class)
public class FileLocatorTest {
    /** MediaStorage keeps the first DCIM folder it saw; each Robolectric test has its own. */
    @Before
    public void forgetEarlierTestsFolder() throws Exception {
        java.lang.reflect.Field cached = MediaStorage.class.getDeclaredField("mediaDirectory");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void aDownloadedVideoIsFoundInItsTypeAndLensFolder() throws Exception {
        // type 2 = video, lens 1 = the front lens
        File folder = FileLocator.getDirectory(2, 1);
        assertFalse(FileLocator.hasLocalFile(2, 1, "2024_0101_120000_F.MP4"));

        File saved = new File(folder, "2024_0101_120000_F.MP4");
        assertTrue(saved.createNewFile());

        assertTrue(FileLocator.hasLocalFile(2, 1, "2024_0101_120000_F.MP4"));
        assertEquals(saved.getAbsolutePath(), FileLocator.getLocalFilePath(2, 1, "2024_0101_120000_F.MP4"));
        // the same name under another lens or type is not there
        assertFalse(FileLocator.hasLocalFile(2, 2, "2024_0101_120000_F.MP4"));
        assertFalse(FileLocator.hasLocalFile(3, 1, "2024_0101_120000_F.MP4"));
        // the local album reads the lens back from the path, and labels it as a local file
        assertEquals(1, FileLocator.getLensType(saved.getAbsolutePath()));
        assertTrue(FileLocator.isLocalFile(saved.getAbsolutePath()));
        assertTrue(FileLocator.isLensPath(saved.getAbsolutePath()));
        assertFalse(FileLocator.isLocalFile("http://192.168.1.254/DCIM/2024_0101_120000_F.MP4"));
    }

    @Test
    public void aTsClipIsFoundAsItsSavedMp4UnlessTheExactNameIsAsked() throws Exception {
        File folder = FileLocator.getDirectory(3, 2);
        File saved = new File(folder, "EV_0001.MP4");
        assertTrue(saved.createNewFile());

        assertTrue(FileLocator.hasLocalFile(3, 2, "EV_0001.TS"));
        assertEquals(saved.getAbsolutePath(), FileLocator.getLocalFilePath(3, 2, "EV_0001.TS"));
        assertFalse(FileLocator.fileExists(3, 2, "EV_0001.TS", false));
        // the Java callers' default-argument form: mask bit 8 gives the default (any extension)
        assertTrue(FileLocator.hasLocalFile(FileLocator.INSTANCE, 3, 2, "EV_0001.TS", false, 8, null));
        assertFalse(FileLocator.hasLocalFile(FileLocator.INSTANCE, 3, 2, "EV_0001.TS", false, 0, null));
    }
}
