// Stand-in for the ICatch PanCam SDK's configuration (the preview cache it would give the native renderer).
package com.evsalor.pancam.customer;

public final class ICatchPancamConfig {
    private static final ICatchPancamConfig INSTANCE = new ICatchPancamConfig();
    private int cacheTime;
    private int cacheSize;

    public static ICatchPancamConfig getInstance() {
        return INSTANCE;
    }

    public void setPreviewCacheParam(int cacheTime, int cacheSize) {
        this.cacheTime = cacheTime;
        this.cacheSize = cacheSize;
    }
}
