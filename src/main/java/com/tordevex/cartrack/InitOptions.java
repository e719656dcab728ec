/*
 * Mutable settings passed to CarTrackLib.init and on to nativeInit. Each constructor sets only the
 * fields it takes, and the rest keep their declared defaults: isChinese true, plateRegion
 * REGION_AUTO, all three thread counts 0 and logPath null.
 */
package com.tordevex.cartrack;

public class InitOptions {
    public boolean isChinese = true;
    public int plateRegion = REGION_AUTO;
    public int vehicleModelThreads = 0;
    public int plateModelThreads = 0;
    public int ocrModelThreads = 0;
    public String logPath;

    public static final int REGION_AUTO = 0;
    public static final int REGION_CHINA = 1;
    public static final int REGION_INDIA = 2;

    public InitOptions() {
    }

    public InitOptions(String logPath) {
        this.logPath = logPath;
    }

    public InitOptions(String logPath, boolean isChinese) {
        this.logPath = logPath;
        this.isChinese = isChinese;
    }

    public InitOptions(String logPath,
                       boolean isChinese,
                       int plateRegion) {
        this.logPath = logPath;
        this.isChinese = isChinese;
        this.plateRegion = plateRegion;
    }
}
