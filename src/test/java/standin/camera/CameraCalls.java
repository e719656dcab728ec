package standin.camera;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.drameria.acase.bean.Media;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import unnamed.ApiResult;

/** The chip tests' suspending calls of the program, made from Java. */
public final class CameraCalls {
    private CameraCalls() {
    }

    /** An upload's progress that nobody follows. */
    public static final unnamed.ProgressCallback NO_PROGRESS = new unnamed.ProgressCallback() {
        public void onRequestProgress(long sent, long total, boolean done) {
        }

        public void onProgress(long sent, long total, boolean done) {
        }
    };

    /** A suspending call of the program. */
    public interface Call {
        Object invoke(Continuation<Object> c);
    }

    public static boolean yes(Call call) throws Exception {
        return CameraCalls.<Boolean>run(call).getData();
    }

    @SuppressWarnings("unchecked")
    public static <T> ApiResult<T> run(Call call) throws Exception {
        return (ApiResult<T>) raw(call);
    }

    @SuppressWarnings("unchecked")
    public static Object raw(Call call) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> call.invoke((Continuation<Object>) c));
    }

    /** The file names of a listing, sorted. */
    public static Set<String> names(List<Media> list) {
        Set<String> names = new TreeSet<>();
        for (Media media : list) names.add(media.getFileName());
        return names;
    }

    /** A file of {@code size} zero bytes on a stand-in camera's card, dated {@code time}. */
    public static void write(File file, int size, long time) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        if (time > 0 && !file.setLastModified(time)) throw new AssertionError(file);
    }
}
