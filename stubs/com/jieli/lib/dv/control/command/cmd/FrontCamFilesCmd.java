// Stands in for the JieLi DV SDK's FORWARD_MEDIA_FILES_LIST command (a CameraFilesCmd on that topic).
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.CameraFilesCmd;

public class FrontCamFilesCmd extends CameraFilesCmd {
    public FrontCamFilesCmd() {
        super("FORWARD_MEDIA_FILES_LIST", "GET");
    }
}
