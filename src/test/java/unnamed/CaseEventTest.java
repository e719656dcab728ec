/*
 * Registers one listener twice on an EmptyCase, fires three shutter results and a mode change,
 * then removes the listener and fires a status. Events reach the listener as CaseEvent subclasses,
 * in the order they were fired.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drameria.acase.CameraAction;
import com.drameria.acase.CaseWorkMode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A case reports a finished shutter to its listeners: the action follows the work mode (record
 * start/stop for video modes, one shot for photo modes), and a removed listener hears nothing.
 */
public class CaseEventTest {

    @Test
    public void shutterResultReachesListenersAsTheModesAction() {
        BaseCameraCase cameraCase = new EmptyCase();
        List<CaseEvent> heard = new ArrayList<>();
        CaseEventListener listener = heard::add;
        cameraCase.addListener(listener);
        // The listener is added twice, yet four notifications give four events, so a repeated
        // registration is expected not to double delivery.
        cameraCase.addListener(listener);

        // In a video mode, the first boolean picks start (true) or stop (false). In a photo mode
        // the action is a one shot.
        cameraCase.setShutterResult(CaseWorkMode.CASE_MODE_VIDEO_LOOP, true, true, 0, 0, false);
        cameraCase.setShutterResult(CaseWorkMode.CASE_MODE_VIDEO, false, true, 0, 0, false);
        // The two ints and the last flag come back as code 5, extra index 2 and a socket message.
        cameraCase.setShutterResult(CaseWorkMode.CASE_MODE_PHOTO_BLURT, true, false, 5, 2, true);
        cameraCase.notifyModeChange("mode", CaseWorkMode.CASE_MODE_PHOTO);

        assertEquals(4, heard.size());
        assertEquals(CameraAction.ActionVideoStart, ((CaseEvent.Shutter) heard.get(0)).getResult().getAction());
        assertEquals(CameraAction.ActionVideoStop, ((CaseEvent.Shutter) heard.get(1)).getResult().getAction());
        ShutterResult photo = ((CaseEvent.Shutter) heard.get(2)).getResult();
        assertEquals(CameraAction.ActionOneShot, photo.getAction());
        assertEquals(5, photo.getCode());
        assertEquals(2, photo.getExtraIndex());
        assertTrue(photo.isSocketMsg());
        assertEquals(new CaseEvent.ModeChange("mode", CaseWorkMode.CASE_MODE_PHOTO), heard.get(3));

        // One removal is expected to drop the listener entirely, so the status after it is not
        // heard.
        cameraCase.removeListener(listener);
        cameraCase.notifyStatus(3);
        assertEquals(4, heard.size());
    }
}
