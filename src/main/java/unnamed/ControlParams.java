package unnamed;

/** Hands the native session's results to the camera controller of the connected device. */
public class ControlParams {
    public final DeviceController controller;
    public MessageListener listener;

    public ControlParams(DeviceController controller) {
        this.controller = controller;
    }

    public void refresh() {
        if (listener != null) listener.start();
    }

    public void onResult(RtnMessage msg) {
        if (listener != null) listener.onMessage(msg);
    }
}
