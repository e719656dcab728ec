package unnamed;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

/** A Publishable whose topic notices arrive through onNotify. */
public abstract class ResponseCallback extends Publishable {
    @Override
    public void onDeviceRespond(NotifyInfo info) {
        onNotify(info);
    }

    public abstract void onNotify(NotifyInfo info);
}
