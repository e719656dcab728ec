// Stands in for the JieLi DV SDK's OPEN_PULL_RT_STREAM command (a OpenCameraStreamCmd on that topic).
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;

public class OpenRearCamStreamCmd extends OpenCameraStreamCmd {
    public OpenRearCamStreamCmd() {
        super("OPEN_PULL_RT_STREAM", "PUT");
    }
}
