package unnamed;

public final class DisposeOnCancel implements kotlinx.coroutines.b {
    @KtNotNull
    public final DisposableResource handle;

    public DisposeOnCancel(@KtNotNull DisposableResource handle) {
        this.handle = handle;
    }

    /**
     * Disposes the handle for any cause, including null; the cause itself is not used.
     */
    @Override
    public void a(@KtNullable Throwable cause) {
        this.handle.dispose();
    }

    @Override
    @KtNotNull
    public String toString() {
        return "DisposeOnCancel[" + this.handle + "]";
    }
}
