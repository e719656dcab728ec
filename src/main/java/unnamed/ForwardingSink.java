/*
 * Wraps an Okio Sink and forwards write, flush, timeout and close to it unchanged, so a subclass
 * can override one of them to observe or alter data and then call super. The delegate is fixed at
 * construction and exposed through delegate().
 */
package unnamed;

import okio.Timeout;
import okio.Sink;
import java.io.IOException;

import kotlin.Deprecated;
import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;
import kotlin.jvm.JvmName;
import org.jetbrains.annotations.NotNull;

public abstract class ForwardingSink implements Sink {
    @NotNull
    private final Sink delegate;

    public ForwardingSink(@NotNull Sink delegate) {

        this.delegate = delegate;
    }

    @JvmName(name = "delegate")
    @NotNull
    public final Sink delegate() {
        return this.delegate;
    }

    @Override // unnamed.Sink
    public void write(@NotNull okio.Buffer buffer, long byteCount) throws IOException {

        this.delegate.write(buffer, byteCount);
    }

    @Override // unnamed.Sink
    public void flush() throws IOException {
        this.delegate.flush();
    }

    @Override // unnamed.Sink
    @NotNull
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override // unnamed.Sink
    public void close() throws IOException {
        this.delegate.close();
    }

    @Override
    @NotNull
    public String toString() {
        // Gives the subclass's simple name with the delegate's string in parentheses, for example
        // CountingSink(...) for a subclass named CountingSink.
        return getClass().getSimpleName() + '(' + this.delegate + ')';
    }

    /**
     * Returns the same field as delegate(); the error-level deprecation makes Kotlin callers use
     * the delegate property instead.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to val", replaceWith = @ReplaceWith(expression = "delegate", imports = {}))
    @JvmName(name = "-deprecated_delegate")
    @NotNull
    public final Sink _deprecated_delegate() {
        return this.delegate;
    }
}
