package unnamed;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

/** Hears every reply or notice the device sends on a connection, and its transport errors. */
public interface ResponseListener {
    void onResponse(NotifyInfo info);

    void onError(ResponseBuilder error);
}
