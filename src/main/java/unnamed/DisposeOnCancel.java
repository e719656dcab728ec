package unnamed;

public final class DisposeOnCancel implements kotlinx.coroutines.CancelHandler {
    @KtNotNull
    public final kotlinx.coroutines.DisposableHandle handle;

    public DisposeOnCancel(@KtNotNull kotlinx.coroutines.DisposableHandle handle) {
        this.handle = handle;
    }

    /**
     * Disposes the handle for any cause, including null; the cause itself is not used.
     */
    @Override
    public void invoke(@KtNullable Throwable cause) {
        this.handle.dispose();
    }

    @Override
    @KtNotNull
    public String toString() {
        return "DisposeOnCancel[" + this.handle + "]";
    }
}
