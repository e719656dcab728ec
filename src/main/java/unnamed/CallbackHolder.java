/*
 * Holds a value and a handle from the data service, routing payload-change callbacks from that
 * handle to the subclass's onEvent and sending outgoing events and messages through the handle.
 * The handle is created in the constructor body, after the callback field initializer has run, so
 * the listener it receives is already set.
 */
package unnamed;

public abstract class CallbackHolder<T> {

    public T value;
    public LocationHandler handle;
    public PayloadListener callback = new PayloadListener() {
        @Override
        public void onPayloadChanged(int what, int arg1, int arg2, Object arg3) {
            CallbackHolder.this.onEvent(what, arg1, arg2, arg3);
        }
    };

    public abstract void onEvent(int what, int arg1, int arg2, Object arg3);

    public void dispatchEvent(int eventCode, int arg1, int arg2, Object arg3) {
        handle.handleEvent(eventCode, arg1, arg2, arg3);
    }

    public void dispatchMessage(int eventCode, Object arg3) {
        handle.handleMessage(eventCode, arg3);
    }

    public T getValue() {
        return value;
    }
    public CallbackHolder(T v, HostContext ctx) {
        this.value = v;
        handle = ServiceLocator.getDataService().createHandle(ctx, callback);
    }
}
