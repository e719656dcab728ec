package unnamed;

import android.os.Message;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The state, listeners and command queue of a device connection. Commands are written in order on
 * one thread (dispatcher); what the reader thread receives goes to messageHandler, which hands each
 * notice to the topic's callback and to the response listeners.
 */
public abstract class BaseConnection implements DeviceConnection {
    protected final String tag = getClass().getSimpleName();
    protected volatile String host;
    protected volatile int state = 1;
    protected final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    protected final List<ResponseListener> responseListeners = new CopyOnWriteArrayList<>();
    protected final Dispatcher dispatcher = new Dispatcher();

    protected final DeviceMessageListener messageHandler = new DeviceMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            sendMessage(msg);
        }

        @Override
        public void onResult(ResponseBuilder responseBuilder) {
            for (ResponseListener listener : responseListeners) {
                listener.onError(responseBuilder);
            }
            if (responseBuilder.getCode() == 2 && state == 0) {
                setState(4);
            }
        }

        @Override
        public void onNotify(NotifyInfo notifyInfo) {
            TopicCallbackRegistry.getInstance().publish(notifyInfo);
            for (ResponseListener listener : responseListeners) {
                listener.onResponse(notifyInfo);
            }
        }
    };

    protected void setState(int state) {
        this.state = state;
        for (ConnectionListener listener : connectionListeners) {
            listener.onStateChanged(state);
        }
    }

    protected void notifyCallback(int code, IntCallback callback) {
        if (callback != null) {
            callback.onResult(code);
        }
    }

    protected void notifyError(int code) {
        messageHandler.onResult(ResponseBuilder.create().setCode(code).setMessage("connection closed"));
    }

    /** Writes the queued commands one after another on its own thread. */
    protected final class Dispatcher {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void post(Message message) {
            if (!executor.isShutdown()) {
                executor.execute(() -> messageHandler.handleMessage(message));
            }
        }

        public void quit() {
            executor.shutdown();
        }
    }
}
