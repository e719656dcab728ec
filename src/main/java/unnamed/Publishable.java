package unnamed;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

/**
 * A command callback that also hears the device's notices on the command's topic (registered by
 * topic in TopicCallbackRegistry once the command is written).
 */
public abstract class Publishable implements IntCallback {
    @Override
    public void onResult(Integer code) {
        onResponse(code);
    }

    public abstract void onResponse(Integer code);

    public abstract void onDeviceRespond(NotifyInfo info);
}
