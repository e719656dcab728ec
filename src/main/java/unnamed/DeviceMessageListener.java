/*
 * Receives device events in three forms: Android messages, built responses and notification info
 * objects.
 */
package unnamed;

import android.os.Message;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public interface DeviceMessageListener {
    public void handleMessage(Message msg);

    public void onResult(ResponseBuilder responseBuilder);

    public void onNotify(NotifyInfo notifyInfo);
}
