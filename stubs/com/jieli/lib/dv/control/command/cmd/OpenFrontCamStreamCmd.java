// Stands in for the JieLi DV SDK's OPEN_RT_STREAM command (a OpenCameraStreamCmd on that topic).
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;

public class OpenFrontCamStreamCmd extends OpenCameraStreamCmd {
    public OpenFrontCamStreamCmd() {
        super("OPEN_RT_STREAM", "PUT");
    }
}
