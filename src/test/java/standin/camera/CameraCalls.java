package standin.camera;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import unnamed.ApiResult;

/** The chip tests' suspending calls of the program, made from Java. */
public final class CameraCalls {
    private CameraCalls() {
    }

    /** A suspending call of the program. */
    public interface Call {
        Object invoke(Continuation<Object> c);
    }

    public static boolean yes(Call call) throws Exception {
        return CameraCalls.<Boolean>run(call).getData();
    }

    @SuppressWarnings("unchecked")
    public static <T> ApiResult<T> run(Call call) throws Exception {
        return (ApiResult<T>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> call.invoke((Continuation<Object>) c));
    }
}
