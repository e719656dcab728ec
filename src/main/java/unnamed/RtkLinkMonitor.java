/*
 * Process-wide holder for one RTK link's details, created lazily through double-checked locking on
 * a shared lock object. isLinkValid compares a caller's timestamp against lastUpdateTime plus
 * timeout. It reports a timeout event in the final second before expiry and again after expiry,
 * when it also discards the link info. Each report builds a nested JSON payload, records the new
 * request id and link type, and hands the payload to the registered callback under the name "CT3".
 */
package unnamed;

import com.amap.location.support.security.gnssrtk.LinkInfo;

import org.json.JSONObject;

public class RtkLinkMonitor {
    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully constructed.
     */
    public static volatile RtkLinkMonitor instance;

    public static Object lock = new Object();
    public long lastUpdateTime;
    /**
     * Validity window in milliseconds, measured from lastUpdateTime.
     */
    public int timeout = 6000;
    public LinkInfo linkInfo;
    public long linkType;
    public String serverAddress;
    public long requestId;

    public static RtkLinkMonitor getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RtkLinkMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false and drops the link once the timeout has passed; reports a warning
     * during the last second before that.
     */
    public boolean isLinkValid(long currentTimestamp) {
        // With timeout 6000 and lastUpdateTime 10000, a timestamp of 16001 gives a difference of
        // 6001, which is past the limit, so linkInfo is cleared and false is returned. A timestamp
        // of 15500 gives 5500, which exceeds 5000, so the second branch reports but still returns
        // true.
        if ((currentTimestamp - this.lastUpdateTime) > ((long) this.timeout)) {
            reportLinkEvent(-1, Constants.LINK_TIMEOUT);
            this.linkInfo = null;
            return false;
        }
        if ((currentTimestamp - this.lastUpdateTime) > ((long) (this.timeout - 1000))) {
            reportLinkEvent(-1, Constants.LINK_TIMEOUT);
            return true;
        }
        return true;
    }

    public LinkInfo getLinkInfo() {
        return this.linkInfo;
    }

    public String getServerAddress() {
        if (StringUtils.isEmpty(this.serverAddress)) {
            return "";
        }
        return this.serverAddress;
    }

    public long getExpireTime() {
        // For example, lastUpdateTime 10000 with the default timeout gives 16000.
        return this.lastUpdateTime + ((long) this.timeout);
    }

    /**
     * Does nothing when no callback is registered. The requestId and linkType fields change only
     * when a payload is actually built.
     */
    public final void reportLinkEvent(int type, int ext) {
        if (CallbackHolder2.getCallback() != null) {
            try {
                JSONObject requestInfo = new JSONObject();
                requestInfo.put("requestType", 0);
                long requestId = ServiceLocator.getGateway().nextRequestId();
                requestInfo.put("requestID", String.valueOf(requestId));
                this.requestId = requestId;
                this.linkType = type;
                requestInfo.put("linkType", type);
                requestInfo.put("ext", String.valueOf(ext));
                JSONObject params = new JSONObject();
                params.put("sdkRequestInfo", requestInfo);
                JSONObject data = new JSONObject();
                // The inner object is stored as a JSON string, not as a nested object.
                data.put("Links", params.toString());
                CallbackHolder2.getCallback().onEvent("CT3", -1L, -1L, data);

            } catch (Exception e) {

            }
        }
    }
}
