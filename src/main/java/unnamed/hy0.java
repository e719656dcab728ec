package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/** kotlinx.coroutines.Dispatchers under its shrunk name: c() is IO, e() is Main. */
public final class hy0 {
    public static CoroutineDispatcher c() { return Dispatchers.getIO(); }

    public static MainCoroutineDispatcher e() { return Dispatchers.getMain(); }
}
