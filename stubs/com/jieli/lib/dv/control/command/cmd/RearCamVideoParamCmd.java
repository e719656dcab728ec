// Stands in for the JieLi DV SDK's PULL_VIDEO_PARAM command (a VideoParamCmd on that topic).
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.VideoParamCmd;

public class RearCamVideoParamCmd extends VideoParamCmd {
    public RearCamVideoParamCmd() {
        super("PULL_VIDEO_PARAM", "GET");
    }
}
