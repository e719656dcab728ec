// Stands in for the JieLi DV SDK's base of the Wi-Fi channel commands (WIFI_MODE, WIFI_RUN_MODE).
package com.jieli.lib.dv.control.command.base;

public abstract class AbsWiFiChannelCmd extends BaseCmd {
    public AbsWiFiChannelCmd(String topic, String operation) {
        super(topic, operation);
    }
}
