// Stands in for the JieLi DV SDK's CLOSE_RT_STREAM command (a CloseCameraStreamCmd on that topic).
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.CloseCameraStreamCmd;

public class CloseFrontCamStreamCmd extends CloseCameraStreamCmd {
    public CloseFrontCamStreamCmd() {
        super("CLOSE_RT_STREAM", "PUT");
    }
}
