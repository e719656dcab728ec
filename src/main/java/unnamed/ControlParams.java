package unnamed;

/** Hands the native session's results to the camera controller of the connected device. */
public class ControlParams {
    public final DeviceController controller;
    public MessageListener listener;

    public ControlParams(DeviceController controller) {
        this.controller = controller;
    }

    /** Makes the controller of the connected type once (CameraController2 for MSTAR01) and (re)starts it. */
    public void refresh() {
        if (listener == null && controller.device instanceof MstarDevice) {
            listener = new CameraController2(controller);
        }
        if (listener != null) listener.start();
    }

    public void onResult(RtnMessage msg) {
        if (listener != null) listener.onMessage(msg);
    }
}
