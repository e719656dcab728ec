/*
 * Turns gather-state events into position-collection commands, sent as small JSON strings through
 * EventTracker. Only coreAction 5 is handled. The static state field remembers whether the last
 * start or stop set it to 0 or 2, and states 3 and 4 read it to decide whether to send anything.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class GatherController {
    public static boolean enabled;
    public static int state = -1;
    public static String sessionId = "";

    /**
     * Builds {"poscol_cmd": n}; if put fails, the error is logged and the empty object "{}" is
     * still tracked.
     */
    public static void sendPosColCommand(int posColCmd) {
        JSONObject data = new JSONObject();
        try {
            data.put("poscol_cmd", posColCmd);
        } catch (JSONException e) {
            Logger.e("GatherWrapper", e);
        }

        EventTracker.track(data.toString());
    }

    public static void onEvent(int coreAction, int gatherState, long productId, long mapId, String event) {
        if (coreAction != 5) {
            return;
        }

        if (gatherState == 1) {
            GatherSession.eventName = event == null ? "" : event;
            sendPosColCommand(0);
            state = 0;
        } else if (gatherState == 2) {
            sendPosColCommand(2);
            state = 2;

        } else if (gatherState == 3) {
            // States 3 and 4 send a command only while state is 0, that is after a state-1 event
            // with no state-2 since, and they never change state themselves.
            if (state == 0) {
                sendPosColCommand(2);
            }
        } else if (gatherState == 4) {
            if (state == 0) {
                sendPosColCommand(0);
            }
        }
    }
}
