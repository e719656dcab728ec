// Stands in for the JieLi DV SDK's VIDEO_PARAM command (a VideoParamCmd on that topic).
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.VideoParamCmd;

public class FrontCamVideoParamCmd extends VideoParamCmd {
    public FrontCamVideoParamCmd() {
        super("VIDEO_PARAM", "GET");
    }
}
