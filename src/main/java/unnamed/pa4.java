package unnamed;

import com.google.common.base.Preconditions;

public final class pa4 {
    public static <T> T E(T reference) { return Preconditions.checkNotNull(reference); }

    public static void d(boolean expression) { Preconditions.checkArgument(expression); }
}
