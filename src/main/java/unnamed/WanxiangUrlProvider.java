/*
 * Builds a location query from RequestParams. buildUrl appends the device URL parameters, the csid
 * and, when requested, the device language to a fixed base address. buildRequest passes the
 * device, cell, Wi-Fi and GPS data, the flags and the extras to ApsRequestBuilder, and returns the
 * built message's h() result, or null if building failed.
 */
package unnamed;

public class WanxiangUrlProvider extends LocationProviderBase{

    public String baseUrl="https://pre-g-amap-ml-proxy.amap.com/aloc_wanxiang_rest/app-default/std?&q=0&ver=";

    @Override
    public String buildUrl(RequestParams requestParams, boolean z,boolean z2) {
        StringBuilder sb = new StringBuilder(baseUrl+ "5.9");
        sb.append("&rt=pb");
        sb.append(DeviceInfo3.getUrlParams());
        sb.append("&csid=");
        sb.append(requestParams.getCsid());
        // The language parameter is added only when the request asks for it, and its value comes
        // from the device settings, not from requestParams.
        if (requestParams.hasLanguage()) {
            sb.append("&language=");
            sb.append(DeviceUtils.getLanguage());
        }
        return sb.toString();
    }

    @Override
    public byte[] buildRequest(RequestParams requestParams) throws Exception {
        boolean cacheEnabled = requestParams.isCacheEnabled();
        boolean languageSet = requestParams.hasLanguage();
        boolean fullInfo = requestParams.isFullInfo();

        // The three flags read above go to the builder unchanged, together with the shared
        // ApsConfig instance.
        com.amap.api.col._3sl.i0 ApsRequest = ApsRequestBuilder.build(requestParams.getDeviceInfo(), requestParams.getCellInfo(), requestParams.getWifiInfo(), requestParams.getGpsInfo(), ApsConfig.instance, cacheEnabled, languageSet, fullInfo, requestParams.getExtras());
        if (ApsRequest != null) {
            return ApsRequest.h();
        }
        // A null build is logged and produces a null body for the caller.
        Logger2.log("Failed to build ApsReqMsg");
        return null;
    }
}
