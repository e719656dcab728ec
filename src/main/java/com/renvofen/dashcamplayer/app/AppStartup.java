package com.renvofen.dashcamplayer.app;

/**
 * Loads the start-up state the screens read: the saved date format (DateFormatter applies it when
 * its class loads) and the saved speed unit.
 */
public final class AppStartup {
    public static final AppStartup INSTANCE = new AppStartup();

    private AppStartup() {}

    public final void start() {
        DateFormatter.INSTANCE.getClass();
        SpeedUnitSettings.INSTANCE.loadSpeedUnit();
    }
}
