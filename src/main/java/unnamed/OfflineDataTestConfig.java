/*
 * Static test settings: a switch off by default plus an address and a host string for a
 * repeat-data endpoint.
 */
package unnamed;

/**
 * 说明: 离线补数据测试配置类
 */
public class OfflineDataTestConfig {
    /**性能测试相关配置**/
    public static boolean offlineTestEnabled = false;
    public static String REPEAT_DATA_TEST_URL = "https://pre-aloc-offline.amap.com/LoadOfflineData/repeatData?&sourcefrom=loadrunner_test";
    public static String REPEAT_DATA_TEST_HOST = "aloc-offline.amap.com/LoadOfflineData/repeatData";
}
