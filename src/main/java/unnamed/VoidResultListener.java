/*
 * Success callback that completes its stored Completer. It casts the result to Void, which accepts
 * only null, and otherwise ignores it.
 */
package unnamed;

public final class VoidResultListener implements SuccessListener {

    public final Completer completer;

    public VoidResultListener(final CompletableTask completer, final Completer completer2) {
        this.completer = completer2;
    }

    @Override
    public final void onSuccess(final Object result) {
        final Void ignored = (Void) result;
        this.completer.complete();
    }
}
