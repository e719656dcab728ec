/*
 * Turns location updates into GNSS 3DMA model setup and teardown. feedLocation posts each location
 * to a handler, which first forwards it to a location-based fence loader. The loader's callback
 * parses downloaded fence JSON into GeoFence boxes and hands them to fenceDetector. Once fences
 * exist, a location inside a fence (with config switch value 2) asks modelLoader for that fence's
 * "m.zip". The model callback unzips the archive and calls init3dma, giving up after five
 * failures. Leaving the fence destroys the model and resets the counters. The loader callbacks and
 * the handler task share the fence list and the flags fencesLoaded, modelInited, insideFence and
 * initAttempts.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gnss3DmaDetector {

    public final FenceDetector fenceDetector;
    public final FenceLoader fenceLoader;
    public final ModelDownloader modelLoader;
    /**
     * Collects every fence parsed from fence files; the whole list is handed to fenceDetector
     * after each file.
     */
    public final List<GeoFence> fences = new CopyOnWriteArrayList<>();
    /**
     * Written by the fence-file callback and read inside the posted handler task, hence volatile.
     */
    public volatile boolean fencesLoaded = false;
    public String modelPath = "";
    public boolean modelInited = false;
    public boolean insideFence;
    /**
     * Counts consecutive failed init3dma calls; it is reset to 0 by a success or by leaving the
     * fence.
     */
    public int initAttempts;
    public final LocationHandler handler;
    public final DataSource2 context;

    public Gnss3DmaDetector(DataSource2 appContext) {
        this.context = appContext;
        // The handler may be null; feedLocation then does nothing at all.
        this.handler = ServiceLocator.getDataService().createHandler(appContext, null);
        String tempPath3Dma = FileUtils2.getRootDir() + "/3dma/model/" + Constants.MODEL_DIR;
        this.modelLoader = new ModelDownloader("3dmaMode", tempPath3Dma, appContext) {
            @Override
            public String getBaseUrl() {
                // Env mode 8 switches to an alternate download URL and also turns on the debug
                // logging used throughout.
                if (DeviceUtils.getEnvMode() == 8) {
                    return "https://oss.example/gnss-3model";
                }
                return Constants.MODEL_URL;
            }

            @Override
            public void parseModelFile(File file, boolean isFromAssets) {
                if (DeviceUtils.getEnvMode() == 8) {
                    Logger.debug("GnssAlgo3DMADetector", "mModelDownLoader parseFile, file" + (file != null ? file.getAbsolutePath() : null));
                }
                if (file != null) {
                    String str = file.getAbsolutePath();
                    // the archive is unpacked into a sibling directory ending in "out"
                    modelPath = str.substring(0, str.indexOf("m.zip")).concat("out");

                    boolean unpacked = false;
                    File[] outFiles = new File(modelPath).listFiles();
                    // Three or more entries in the output directory count as already unpacked, and
                    // the unzip is skipped.
                    if (outFiles != null && outFiles.length >= 3) {
                        unpacked = true;
                    }
                    // An archive that comes from assets is always extracted again, even when the
                    // directory already looks complete.
                    if (!unpacked || isFromAssets) {
                        try {
                            FileUtils2.unzip(file.getAbsolutePath(), modelPath, true);
                            unpacked = true;
                        } catch (Throwable e) {
                            Logger.error(e);
                        }
                    }
                    if (unpacked) {
                        // Init runs at most once per success. After five failures initAttempts is
                        // 5, and later parses skip init until leaving a fence resets the count.
                        if (!modelInited && initAttempts < 5) {

                            int res = ServiceLocator.getRuleSet().init3dma(modelPath);


                            if (DeviceUtils.getEnvMode() == 8) {
                                Logger.debug("GnssAlgo3DMADetector", "init3DMA:" + modelPath + ", init:" + res);
                            }
                            // Only a result of 1 counts as success; any other value adds one to
                            // the failure count.
                            modelInited = (res == 1);
                            initAttempts = modelInited ? 0 : initAttempts + 1;
                        }

                    }
                }
            }
        };

        String tempPathFence = FileUtils2.getRootDir() + "/3dma/fences";
        this.fenceLoader = new FenceLoader("3dmaFence", tempPathFence, appContext) {
            @Override
            public String getBaseUrl() {
                if (DeviceUtils.getEnvMode() == 8) {
                    return "https://oss.example/gnss-3fence";
                }
                return Constants.FENCE_URL;
            }

            @Override
            public boolean isLocationBased() {
                return true;
            }

            @Override
            public void parseFenceFile(File file, AmapLocation location) {

                if (DeviceUtils.getEnvMode() == 8) {
                    Logger.debug("GnssAlgo3DMADetector", "mFenceLoader parseFile, file" + (file != null ? file.getAbsolutePath() : null));
                }

                if (file == null) {
                    Logger.warn("GnssAlgo3DMADetector", "file is null");
                    return;
                }
                String content = FileUtils2.readFile(file);
                if (StringUtils.isEmpty(content)) {
                    Logger.warn("GnssAlgo3DMADetector", "file read is null");
                    return;
                }

                try {
                    // The file must be a JSON array of objects holding a Base64 "fence" string and
                    // an "md5id" that names the model archive.
                    JSONArray jsonArray = new JSONArray(content);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry has its own try, so one malformed entry is logged and skipped
                        // without losing the rest.
                        try {
                            JSONObject jo = (JSONObject) jsonArray.get(i);
                            GeoFence geoFence = GeoFence.fromString(jo.optString("fence", ""));
                            if (geoFence != null) {
                                geoFence.md5Id = jo.optString("md5id", "");
                                fences.add(geoFence);
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                    // Detection in feedLocation stays off until at least one fence has been
                    // parsed.
                    if (fences.size() > 0) {
                        fencesLoaded = true;
                    }
                    fenceDetector.setFences(fences);

                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        };

        this.fenceDetector = new FenceDetector("3dma",
                2,
                2);

    }

    public void feedLocation(AmapLocation location) {
        if (handler == null) {
            return;
        }
        // The work runs on the handler, so fence loading and the in/out decisions for successive
        // locations run one after another in posting order.
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (DeviceUtils.getEnvMode() == 8) {
                    Logger.debug("GnssAlgo3DMADetector", "feedLocation, adcode:" + DeviceUtils.getAdCode());
                }

                if (fenceLoader != null) {
                    if (DeviceUtils.getEnvMode() == 8) {
                        Logger.debug("GnssAlgo3DMADetector", "mFenceLoader.onLocationChanged(location)");
                    }
                    // Every location goes to the fence loader, even a null one and before fences
                    // are loaded, so the loader can fetch fences for the area.
                    fenceLoader.onLocationChanged(location);
                }
                if (fencesLoaded && location != null) {
                    if (fenceDetector.isInFence(location.getLatitude(), location.getLongitude())
                            && ConfigSwitch.getSwitchValue() == 2) {//在围栏
                        GeoFence curFence = (GeoFence) fenceDetector.getCurrentFence();
                        insideFence = true;
                        // The model is requested whenever the detector is not active. While init
                        // keeps failing, each location inside the fence asks for the archive
                        // again.
                        if (!isActive() && curFence != null) {
                            if (DeviceUtils.getEnvMode() == 8) {
                                Logger.debug("GnssAlgo3DMADetector", "mModelDownLoader.loadFile" + curFence.md5Id);
                            }
                            modelLoader.loadFile(curFence.md5Id, "m.zip");
                        }
                    } else if (insideFence) {//围栏外销毁
                        if (DeviceUtils.getEnvMode() == 8) {
                            Logger.debug("GnssAlgo3DMADetector", "destroy3DMA");
                        }
                        if (modelInited) {
                            ServiceLocator.getRuleSet().destroy3dma();
                            modelInited = false;
                        }
                        // Resetting the failure count lets init be tried again the next time a
                        // fence is entered.
                        initAttempts = 0;
                        insideFence = false;
                    }
                }
            }
        });

    }

    /**
     * True only while inside a fence with the model successfully initialised.
     */
    public boolean isActive() {
        return (insideFence && modelInited);
    }

    /**
     * Returns an empty string when the detector has no current fence.
     */
    public String getCurrentMd5() {
        GeoFence curFence = (GeoFence) fenceDetector.getCurrentFence();
        return (curFence != null) ? curFence.md5Id : "";
    }

    /**
     * Bounding box that also carries md5Id, the key used to download the model archive for that
     * area.
     */
    public static class GeoFence extends BoundingBox {

        public String md5Id = "";

        public GeoFence(double south, double north, double west, double east) {
            super(south, north, west, east);
        }

        public static GeoFence fromString(String fenceString) {
            return getLocationFenceFromString(fenceString);
        }

        /**
         * The decoded text is split on commas, and only the first four values are used. Because of
         * the constructor order, "30,120,31,121" gives south 30, west 120, north 31 and east 121.
         * Fewer than four values, or a decode or parse error, returns null.
         */
        public static GeoFence getLocationFenceFromString(String locationReferenceString) {
            GeoFence fence = null;
            if (DeviceUtils.getEnvMode() == 8) {
                Logger.debug("GnssAlgo3DMADetector", "getLocationFenceFromString" + locationReferenceString);
            }
            if (StringUtils.isEmpty(locationReferenceString)) {
                return null;
            }
            try {
                byte[] bytes = Base64Codec.decode(locationReferenceString, 2);
                String[] coords = new String(bytes).split(",");
                if (coords.length >= 4) {
                    double minX = Double.parseDouble(coords[0].trim());
                    double minY = Double.parseDouble(coords[1].trim());
                    double maxX = Double.parseDouble(coords[2].trim());
                    double maxY = Double.parseDouble(coords[3].trim());
                    fence = new GeoFence(minX, maxX, minY, maxY);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            return fence;
        }
    }
}
