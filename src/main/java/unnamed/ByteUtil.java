package unnamed;

import com.google.common.base.Preconditions;

public final class ByteUtil {
    public static <T> T requireNonNull(T reference) { return Preconditions.checkNotNull(reference); }

    public static <T> T checkNotNull(T reference) { return Preconditions.checkNotNull(reference); }
}
