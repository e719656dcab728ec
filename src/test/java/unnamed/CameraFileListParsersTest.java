/*
 * Feeds reply bodies straight into the album's converters and checks the lists they build.
 * MediaListParser turns a file list into Media items and resolves thumbnail links against the base
 * address it is given. CameraListParser turns a camera list into a result with a code.
 * MediaFileParser is a shared object whose helpers split list text into JSON objects, choose a
 * file's category, filter entries by type and turn both date forms into epoch millis. Nothing is
 * shared between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drameria.acase.bean.Media;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON file and camera lists a camera replies with, read as HttpProtocol hands a reply body to its converter. */
@RunWith(RobolectricTestRunner.class)
public class CameraFileListParsersTest {

    @Test
    public void aFileListBecomesTheAlbumsMedia() {
        // The entries are out of time order, and the photo has no name, a non-numeric size and an
        // explicit tpath, so each field's fallback is exercised.
        String reply = "{\"List\":["
                + "{\"fpath\":\"/DCIM/event/0012R.MP4\",\"name\":\"0012R.MP4\",\"size\":\"2048\",\"time\":\"20240131120500\"},"
                + "{\"fpath\":\"/DCIM/photo/0001.JPG\",\"size\":\"x\",\"time\":\"20240131120000\",\"tpath\":\"/thumb/0001.jpg\"},"
                + "{\"fpath\":\"/DCIM/back/park/0003.TS\",\"name\":\"0003.TS\",\"size\":\"10\",\"time\":\"20240131120100\"}]}";
        List<Media> media = new MediaListParser("http://192.168.1.254").convert(reply);

        // oldest first; type from suffix and folder; lens from an R name or the back folder
        assertEquals(3, media.size());
        // The photo's time is earliest and the event's latest, so the items are ordered by the
        // time field, not by their place in the reply.
        Media photo = media.get(0), park = media.get(1), event = media.get(2);
        assertEquals(Arrays.asList(1, 4, 3), Arrays.asList(photo.getType(), park.getType(), event.getType()));
        assertEquals(Arrays.asList(1, 3, 3), Arrays.asList(photo.getLensType(), park.getLensType(), event.getLensType()));
        // An explicit tpath is joined to the base address. Without one, the event's thumbnail is
        // its fpath with the extension replaced by _ths.jpg, so 0012R.MP4 becomes 0012R_ths.jpg.
        assertEquals("http://192.168.1.254/thumb/0001.jpg", photo.getThumbUrl());
        assertEquals("http://192.168.1.254/DCIM/event/0012R_ths.jpg", event.getThumbUrl());
        // With no name field, the name is the last segment of fpath.
        assertEquals("0001.JPG", photo.getName());
        assertEquals("0001.JPG", photo.getFileName());
        // Only the event entry gets the EMR_ prefix in its file name; the photo's file name stays
        // the same as its name.
        assertEquals("EMR_0012R.MP4", event.getFileName());
        // The size "x" does not parse and reads as 0. Unlike the empty time below, it does not
        // drop the list.
        assertEquals(0L, photo.getSize());
        assertEquals(2048L, event.getSize());

        // one bad entry drops the whole list
        assertTrue(new MediaListParser("").convert("{\"List\":[{\"fpath\":\"a.mp4\",\"time\":\"\"}]}").isEmpty());
        // A null body yields an empty list rather than null.
        assertTrue(new MediaListParser("").convert(null).isEmpty());
    }

    @Test
    public void aCameraListKeepsItsUseCodeAndFailsToCodeOne() {
        // camuse becomes the result code. normalphotomode is kept as a string, while loopvideomode
        // is read as an int.
        AlbumCameraResult result = new CameraListParser().convert("{\"camuse\":2,\"List\":[{\"camid\":\"1\","
                + "\"video_path\":\"/DCIM/front\",\"normalphotomode\":\"3\",\"loopvideomode\":1}]}");
        assertEquals(2, result.code);
        AlbumCameraBean camera = result.cameras.get(0);
        assertEquals("1", camera.getCamId());
        assertEquals("/DCIM/front", camera.getVideoPath());
        assertEquals("3", camera.getNormalPhotoMode());
        assertEquals(1, camera.getLoopVideoMode());

        // A missing camuse reads as 0. Blank text, text that is not JSON, and a list holding a
        // non-object each give code 1 with no cameras.
        assertEquals(0, new CameraListParser().convert("{\"List\":[]}").code);
        for (String bad : new String[]{"", "not json", "{\"List\":[1]}"}) {
            AlbumCameraResult failed = new CameraListParser().convert(bad);
            assertEquals(1, failed.code);
            assertTrue(failed.cameras.isEmpty());
        }
    }

    @Test
    public void mediaFileParserReadsEachListFormAndPlacesFilesByLens() {
        MediaFileParser parser = MediaFileParser.INSTANCE;
        // Accepts a bare array or an object holding file_list. Free text is scanned for embedded
        // objects, and blank text yields an empty list.
        assertEquals(2, parser.parseJsonObjectList("[{\"a\":1},{\"a\":2}]").size());
        assertEquals(1, parser.parseJsonObjectList("{\"file_list\":[{\"a\":1}]}").size());
        assertEquals(2, parser.parseJsonObjectList("junk {\"a\":1} more {\"a\":2}").size());
        assertTrue(parser.parseJsonObjectList("  ").isEmpty());

        // the path decides; else ids 1 and 2 swap from contract 6 on; else the reported id or the default
        assertEquals("1", parser.resolveFileCategory("/sd/DCIM/BACK/a.mp4", "0", "0", false));
        assertEquals("2", parser.resolveFileCategory("/sd/a.mp4", "1", "0", true));
        // The reported id is trimmed, so " 2 " gives "2". A blank id falls through to the default
        // "0".
        assertEquals("2", parser.resolveFileCategory("/sd/a.mp4", " 2 ", "0", false));
        assertEquals("0", parser.resolveFileCategory("/sd/a.mp4", " ", "0", false));

        // The fourth argument is the type that filterByType matches. Type 0 is expected to return
        // every entry.
        List<MediaEntry> entries = Arrays.asList(new MediaEntry("a", "", "", 2, "/a.mp4"), new MediaEntry("b", "", "", 3, "/b.mp4"));
        assertEquals("b", parser.filterByType(entries, 3).get(0).getTitle());
        assertEquals(2, parser.filterByType(entries, 0).size());
    }

    @Test
    public void mediaFileParserReadsBothDateForms() throws Exception {
        // The expected millis use the default time zone, as the parser is expected to, so the test
        // holds in any zone.
        long noon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("2024-01-31 12:00:00").getTime();
        assertEquals(noon, MediaFileParser.INSTANCE.parseDateToMillis("2024-01-31 12:00:00"));
        // The compact 14-digit form must give the same instant as the dashed form.
        assertEquals(noon, MediaFileParser.INSTANCE.parseDateToMillis("20240131120000"));
    }
}
