package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.renvofen.dashcamplayer.cloud.model.UploadState;
import com.renvofen.dashcamplayer.cloud.provider.CloudDriveException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.BaiduPanServer;

/** Two local videos go up to the Baidu stand-in block by block with progress; history keeps them; an expired token is refused. */
@RunWith(RobolectricTestRunner.class)
public class BaiduCloudUploadTest {
    private final BaiduPanServer server = new BaiduPanServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private File video(String name, int size) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void twoVideosUploadWithProgressAndStayInHistory() throws Exception {
        server.issueToken("tok-1", System.currentTimeMillis() + 3600_000L);
        BaiduCloudDriveClient client = BaiduCloudDriveClient.Companion.create(context, "tok-1", "DashCam");
        assertEquals("stand-in user", client.getDisplayName());

        CloudUploadTaskStore store = new CloudUploadTaskStore(context, client);
        List<UploadTask> history = new ArrayList<>();
        for (File file : Arrays.asList(video("a.mp4", 9 * 1024 * 1024 + 7), video("b.mp4", 300_000))) {
            List<Long> progress = new ArrayList<>();
            String fsId = client.uploadFile(file, file.getName(), file.getPath(), sent -> {
                progress.add(sent);
                return Unit.INSTANCE;
            });
            assertFalse(fsId.isEmpty());
            assertEquals(Long.valueOf(file.length()), progress.get(progress.size() - 1));
            byte[] held = server.file("/apps/DashCam/" + file.getName());
            assertNotNull(held);
            assertArrayEquals(java.nio.file.Files.readAllBytes(file.toPath()), held);
            history.add(new UploadTask(file.toURI().toString(), file.getName(), file.length(), file.lastModified(),
                    "video/mp4", UploadState.SUCCESS, file.length(), fsId, null, 256, null));
        }
        store.saveTasks(history);

        List<UploadTask> loaded = new CloudUploadTaskStore(context, client).loadTasks();
        assertEquals(2, loaded.size());
        assertEquals("a.mp4", loaded.get(0).name());
        assertEquals(UploadState.SUCCESS, loaded.get(1).state());
        assertEquals(300_000L, loaded.get(1).getUploadedBytes());
    }

    @Test
    public void expiredTokenAsksForSignInAgain() throws Exception {
        server.issueToken("tok-old", System.currentTimeMillis() - 1);
        try {
            BaiduCloudDriveClient.Companion.create(context, "tok-old", "DashCam");
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof CloudDriveException);
            assertTrue(((CloudDriveException) e).getAuthorizationRequired());
        }
    }
}
