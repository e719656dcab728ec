/*
 * Applies a locally configured gateway to outgoing requests. update sets the switches and a host
 * rewrite table from a GatewayConfig and, when limiting is on, restores saved limit strategies.
 * limitRequest then rewrites a request's host and decides whether the request may go now.
 * updateStrategy creates, refreshes or drops the strategy for a URL from the LIMIT-T, LIMIT-E and
 * LIMIT-I response headers. Strategies sit in a concurrent map keyed by the URL's strategy key,
 * and every flag starts false, so both request methods do nothing until update has enabled the
 * gateway.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GatewayController {
    public static final String CONTROL_HOST = "control.aps.amap.com";
    public static final String TAG = "LocalGateway";
    public boolean domainEnabled;
    /**
     * Maps an original host to its replacement host; cleared and refilled on every update.
     */
    public final Map<String, String> domainReplacements = new ConcurrentHashMap();
    public boolean enabled;
    public boolean initialized;
    public boolean limitEnabled;
    public final Map<String, GatewayLimitStrategy> strategies = new ConcurrentHashMap();

    public boolean isEnabled() {
        return this.enabled;
    }

    // Loads the persisted limit strategies once; expired ones are deleted.
    public final void initStrategies() {
        if (!this.initialized) {
            // The flag is set before loading, so a load that throws is not retried and later
            // update calls never reload.
            this.initialized = true;
            try {
                this.strategies.clear();
                for (String str : PreferenceStore.getAllKeys()) {
                    if (!StringUtils.isEmpty(str) && str.startsWith("GATEWAY_STRATEGY_")) {
                        String replace = str.replace("GATEWAY_STRATEGY_", "");
                        GatewayLimitStrategy gatewayLimitStrategy = new GatewayLimitStrategy(replace);
                        gatewayLimitStrategy.load();
                        if (ServiceLocator.initialized) {
                            Logger.debug("LocalGateway", "init limit strategy:" + gatewayLimitStrategy.toString());
                        }
                        if (gatewayLimitStrategy.getRemainingExpiryMillis() > 0) {
                            this.strategies.put(replace, gatewayLimitStrategy);
                        } else {
                            Logger.info("LocalGateway", "limit strategy delete when init of " + replace);
                            gatewayLimitStrategy.destroy();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public GatewayLimitResult limitRequest(GatewayRequest request) {
        // A null result means the request may go ahead; a non-null result carries a type and a
        // wait time.
        if (!this.enabled || request == null) {
            return null;
        }
        if (this.domainEnabled) {
            String host = PreferenceStore.getHost(request.url);
            if (!StringUtils.isEmpty(host)) {
                String str = this.domainReplacements.get(host);
                if (!StringUtils.isEmpty(str)) {
                    String str2 = request.url;
                    request.url = str2.replace(host, str);
                    if (ServiceLocator.initialized) {
                        Logger.debug("LocalGateway", "原始URL：" + str2 + "替换为:" + request.url);
                    }
                }
            }
        }
        if (this.limitEnabled) {
            request.headers.put("LIMIT-S", "TI");
            // The key is taken after the host rewrite, so strategies are looked up by the
            // rewritten URL.
            String key = PreferenceStore.getStrategyKey(request.url);
            if (!StringUtils.isEmpty(key)) {
                GatewayLimitStrategy gatewayLimitStrategy = this.strategies.get(key);
                // An expired strategy is removed here on first use, and the request passes.
                if (gatewayLimitStrategy == null || gatewayLimitStrategy.getRemainingExpiryMillis() <= 0) {
                    if (gatewayLimitStrategy != null) {
                        Logger.info("LocalGateway", "strategy delete as timeout of " + gatewayLimitStrategy.urlKey);
                        gatewayLimitStrategy.destroy();
                        this.strategies.remove(key);
                    }
                } else {
                    long now = ServiceLocator.getInstance().getCurrentTime();
                    long delayUntilValidTimeMillis = gatewayLimitStrategy.getDelayUntilValidTimeMillis(now);
                    if (delayUntilValidTimeMillis > 0) {
                        GatewayLimitResult result = new GatewayLimitResult(1);
                        // Type 1 is returned when getDelayUntilValidTimeMillis is positive. The
                        // wait is capped by the strategy's remaining lifetime, so a 5000 ms delay
                        // with 3000 ms left gives 3000.
                        result.waitMillis = Math.min(delayUntilValidTimeMillis, gatewayLimitStrategy.getRemainingExpiryMillis());
                        return result;
                    }
                    // Type 2 is checked only after the type 1 check finds no delay, and its wait
                    // has the same cap.
                    long waitMillis = gatewayLimitStrategy.getWaitMillis(now);
                    if (waitMillis > 0) {
                        GatewayLimitResult result2 = new GatewayLimitResult(2);
                        result2.waitMillis = Math.min(waitMillis, gatewayLimitStrategy.getRemainingExpiryMillis());
                        return result2;
                    }
                    // Only a request that passes both checks records its time, so refused requests
                    // leave the last pass time unchanged.
                    gatewayLimitStrategy.setLastPassTimeMillis(now);
                }
            }
        }
        return null;
    }

    public void updateStrategy(GatewayResponse response, GatewayRequest request) {
        if (this.enabled && request != null && response != null && this.limitEnabled) {
            try {
                String limitT = response.getHeader("LIMIT-T");
                String limitE = response.getHeader("LIMIT-E");
                String limitI = response.getHeader("LIMIT-I");
                String key = PreferenceStore.getStrategyKey(request.url);
                // If the response has neither LIMIT-T nor LIMIT-I, the strategy for this URL is
                // dropped; LIMIT-E alone does not keep it.
                if (StringUtils.isEmpty(limitT) && StringUtils.isEmpty(limitI)) {
                    GatewayLimitStrategy removed = this.strategies.remove(key);
                    if (removed != null) {
                        Logger.info("LocalGateway", "strategy delete as server of " + removed.urlKey);
                        removed.destroy();
                        return;
                    }
                    return;
                }
                GatewayLimitStrategy gatewayLimitStrategy = this.strategies.get(key);
                if (gatewayLimitStrategy == null) {
                    gatewayLimitStrategy = new GatewayLimitStrategy(key);
                    this.strategies.put(key, gatewayLimitStrategy);
                }
                gatewayLimitStrategy.update(limitT, limitE, limitI);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public void update(GatewayConfig config) {
        this.enabled = config.enabled;
        // Both sub-switches are forced off whenever enabled is false.
        this.domainEnabled = config.domainEnabled && this.enabled;
        this.limitEnabled = config.limitEnabled && this.enabled;
        this.domainReplacements.clear();
        if (config.domainEnabled && !StringUtils.isEmpty(config.domainMapping)) {
            try {
                // domainMapping is a list of host pairs joined by &, each written as
                // original_replacement, so a.com_b.com&c.com_d.com gives two entries.
                for (String str : config.domainMapping.split("&")) {
                    String[] split = str.split("_");
                    // Entries with no underscore are skipped, parts after the second are ignored,
                    // and CONTROL_HOST is never added as a source host.
                    if (split.length > 1 && !CONTROL_HOST.equals(split[0])) {
                        this.domainReplacements.put(split[0], split[1]);
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        if (this.limitEnabled) {
            initStrategies();
        }
        Logger.info("LocalGateway", "update enable:" + this.enabled + "，domain:" + this.domainEnabled + "，limit:" + this.limitEnabled);
    }
}
