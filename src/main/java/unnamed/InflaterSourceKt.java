/*
 * Wraps a StreamSource in an okio InflaterSource so that reads return data inflated by the given
 * Inflater; the $default form builds a new Inflater when bit 0 of mask marks that argument as
 * omitted.
 */
package unnamed;

import okio.InflaterSource;

import java.util.zip.Inflater;
import org.jetbrains.annotations.NotNull;

public final class InflaterSourceKt {
    @NotNull
    public static final InflaterSource inflaterSource(@NotNull StreamSource $this$inflater, @NotNull Inflater inflater) {
        // getClass() serves as a null check on both arguments.
        $this$inflater.getClass();
        inflater.getClass();
        return new InflaterSource($this$inflater, inflater);
    }

    public static InflaterSource inflaterSource$default(StreamSource $this$inflater, Inflater inflater, int mask, Object marker) {
        if ((mask & 1) != 0) {
            inflater = new Inflater();
        }

        $this$inflater.getClass();

        inflater.getClass();

        return new InflaterSource($this$inflater, inflater);
    }
}
