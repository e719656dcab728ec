// Stands in for the JieLi DV SDK's CLOSE_PULL_RT_STREAM command (a CloseCameraStreamCmd on that topic).
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.CloseCameraStreamCmd;

public class CloseRearCamStreamCmd extends CloseCameraStreamCmd {
    public CloseRearCamStreamCmd() {
        super("CLOSE_PULL_RT_STREAM", "PUT");
    }
}
