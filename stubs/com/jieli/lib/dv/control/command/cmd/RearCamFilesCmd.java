// Stands in for the JieLi DV SDK's BEHIND_MEDIA_FILES_LIST command (a CameraFilesCmd on that topic).
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.CameraFilesCmd;

public class RearCamFilesCmd extends CameraFilesCmd {
    public RearCamFilesCmd() {
        super("BEHIND_MEDIA_FILES_LIST", "GET");
    }
}
