/*
 * Downloads a model for one location and reports the outcome through onModelLoaded. load sets the
 * loading flag and posts a task to a handler obtained from the data service. That task builds a
 * JSON body from device fields, the algorithm name, getAreaLevel and the position, then passes it
 * to the module provider's download. The download callback clears the flag and turns each outcome
 * into a code. Success gives 200 with the meta, obs and config entries; each failure gets its own
 * code.
 */
package unnamed;

import com.amap.api.col._3sl.l2;
import com.amap.api.col._3sl.r2;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载差分模型
 */
public abstract class BaseModelLoader {
    /**
     * Log tag for every message this loader writes.
     */
    public static final String TAG = "DiffModelLoader";
    /**
     * Created once per loader in the constructor; each load runs its request building and download
     * call as a task posted here rather than inside load itself.
     */
    public LocationHandler handler;

    public String algorithmName;   // 算法名称，用于网络请求传参
    public String url;             // 网络请求url
    /**
     * True from the moment load posts a request until the callback runs or building the request
     * fails; while true, further load calls return without doing anything.
     */
    public boolean loading;        // 防止重复加载

    /**
     * Subclasses supply the value sent as the body's areaLevel field.
     */
    public abstract int getAreaLevel();

    public BaseModelLoader(HostContext hostContext, String algorithmName, String url) {
        this.algorithmName = algorithmName;
        this.url = url;
        this.handler = ServiceLocator.getDataService().createHandler(hostContext, null);
    }

    /**
     * Only the flag check and the post happen in the caller; the request is built and sent inside
     * the posted task, and the result arrives later through onModelLoaded.
     */
    public void load(final AmapLocation amapLocation) {
        // 避免重复加载
        if (this.loading) return;

        // Set before posting, so a second load made before the task has even run is also ignored.
        this.loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest httpRequest = new HttpRequest();
                    httpRequest.setHeader("Content-Type", "application/octet-stream");
                    httpRequest.build();
                    // The url field is read when the task runs, not when load is called.
                    httpRequest.url = url;

                    // 构造网络请求body
                    {
                        // Device identification values from DeviceUtils, one key each.
                        JSONObject common = new JSONObject();
                        common.put("adiu", DeviceUtils.getAdiu());
                        common.put("oaid", DeviceUtils.getOaid());
                        common.put("diu", DeviceUtils.getDiu());
                        common.put("utdid", DeviceUtils.getUtdid());
                        common.put("brand", DeviceUtils.getBrand());
                        common.put("model", DeviceUtils.getModel());
                        common.put("manufacturer", DeviceUtils.getManufacturer());
                        common.put("osVer", DeviceUtils.getOsVersion());
                        common.put("productVer", DeviceUtils.getProductVersion());
                        common.put("productName", DeviceUtils.getProductName());
                        common.put("adcode", DeviceUtils.getAdcode());

                        // A single-entry algorithm list naming this loader's algorithm.
                        JSONObject algorithmList = new JSONObject();
                        algorithmList.put("name", algorithmName);
                        algorithmList.put("version", "1.0.0");
                        JSONArray algorithmListArray = new JSONArray();
                        algorithmListArray.put(algorithmList);

                        JSONObject modelVersionList = new JSONObject();
                        modelVersionList.put("algName", algorithmName);
                        modelVersionList.put("version", "");
                        JSONArray modelVersionListArray = new JSONArray();
                        modelVersionListArray.put(modelVersionList);
                        JSONObject areaParams = new JSONObject();
                        areaParams.put("modelVersionList", modelVersionListArray);

                        JSONObject loc = new JSONObject();
                        // Coordinates go out as integer micro-degrees: a latitude of 30.5 becomes
                        // 30500000 and a longitude of 120.25 becomes 120250000; the int cast drops
                        // any remaining fraction toward zero.
                        final float FACTOR_MICRO_DEGREE = 1E6f;
                        loc.put("lat", (int) (amapLocation.getLatitude() * FACTOR_MICRO_DEGREE));
                        loc.put("lon", (int) (amapLocation.getLongitude() * FACTOR_MICRO_DEGREE));
                        loc.put("type", 1);
                        JSONArray points = new JSONArray();
                        points.put(loc);

                        areaParams.put("points", points);

                        JSONArray areaList = new JSONArray();
                        areaList.put(areaParams);

                        // The area list ends up with two elements: the filled area entry, then
                        // this empty object.
                        JSONObject areaListEmpty = new JSONObject();
                        areaList.put(areaListEmpty);

                        JSONObject body = new JSONObject();
                        body.put("license", "YOUR_LICENSE_KEY");
                        body.put("common", common);
                        body.put("algorithmList", algorithmListArray);
                        body.put("areaLevel", getAreaLevel());
                        body.put("areaList", areaList);

                        // String.getBytes() without a charset encodes with the platform default
                        // encoding.
                        httpRequest.body = body.toString().getBytes();
                    }

                    ServiceLocator.getModuleProvider().download(httpRequest, new ModuleProvider.DownloadCallback() {
                        @Override
                        public void onResponse(HttpResponse httpResponse, HttpRequest httpRequest) {
                            LogUtil.d(TAG, "model download response:" + (httpResponse == null ? "no res" : httpResponse.statusCode));
                            // Cleared before any onModelLoaded call, so a subclass may start a new
                            // load from inside onModelLoaded.
                            loading = false;
                            // 处理下载结果
                            if (httpResponse == null) {
                                // -1 means the callback received no response object at all.
                                onModelLoaded(-1, null, null, null);
                                return;
                            }

                            if (httpResponse.statusCode != 200) {
                                // Non-200 HTTP statuses are passed through as the code, so a 404
                                // reaches onModelLoaded as 404.
                                onModelLoaded(httpResponse.statusCode, null, null, null);
                                return;
                            }

                            byte[] data = httpResponse.data;
                            if (data == null) {
                                // -4 means status 200 but no body bytes.
                                onModelLoaded(-4, null, null, null);
                                return;
                            }

                            try {
                                // The body is parsed through r2.A; a non-200 E() value is
                                // forwarded as the code, the same way an HTTP status is.
                                r2 downloadRsp = r2.A(data);
                                if (downloadRsp.E() != 200) {
                                    onModelLoaded(downloadRsp.E(), null, null, null);
                                    return;
                                }

                                if (downloadRsp.D() == 0) {
                                    // -2 when D() is 0, checked before B(0) is read.
                                    onModelLoaded(-2, null, null, null);
                                    return;
                                }

                                final String META_TAG = "meta";
                                final String DATA_TAG = "obs";
                                final String CONFIG_TAG = "config";
                                byte[] meta = null;
                                byte[] bin = null;
                                String config = "";
                                List<l2> fileList = downloadRsp.B(0).D();
                                // A missing list or fewer than three files gives -3 before any tag
                                // matching.
                                if (fileList == null || fileList.size() < 3) {
                                    onModelLoaded(-3, null, null, null);
                                    return;
                                }

                                // Files are matched by C() against meta, obs and config, with
                                // config decoded as UTF-8; unmatched files are ignored, a repeated
                                // tag keeps the last one, and a missing tag leaves meta or bin
                                // null or config empty even though the code is 200.
                                for (l2 file : fileList) {
                                    if (META_TAG.equals(file.C()))
                                        meta = file.B().g();
                                    else if (DATA_TAG.equals(file.C()))
                                        bin = file.B().g();
                                    else if (CONFIG_TAG.equals(file.C()))
                                        config = new String(file.B().g(), "UTF-8");
                                }
                                onModelLoaded(200, meta, bin, config);
                            } catch (Throwable e) {
                                // Any throwable while parsing or decoding is logged and reported
                                // as -5.
                                LogUtil.e(TAG, e);
                                onModelLoaded(-5, null, null, null);
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Any throwable from building the body or calling download lands here; the
                    // flag is reset before -6 is reported, in the same order the callback uses.
                    loading = false;
                    onModelLoaded(-6, null, null, null);
                    LogUtil.e(TAG, e);
                }
            }
        });
    }

    /**
     * Only code 200 comes with data (meta bytes, obs bytes, config text), and even then meta or
     * bin can be null; every other code comes with three nulls.
     */
    public abstract void onModelLoaded(int code, byte[] meta, byte[] bin, String config);
}
