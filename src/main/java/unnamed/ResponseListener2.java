package unnamed;

import com.jieli.lib.dv.control.command.base.BaseCmd;

/** SocketReceiver's listener: each parsed command, or a receive error. */
public interface ResponseListener2 {
    void onResponse(BaseCmd cmd);

    void onError(ResponseBuilder error);
}
