/*
 * Keeps one shared CloudConfigUpdater, creating and starting it on the first start call. stop and
 * destroy both only call stop and keep the instance, so a later start neither creates nor restarts
 * one.
 */
package unnamed;

public class TrackerHolder {

    public static volatile CloudConfigUpdater instance;

    public static void stop(){
        CloudConfigUpdater baseHttpCache = instance;
        if (baseHttpCache != null) {
            baseHttpCache.stop();
        }
    }
    public static void start(boolean enable, HostContext context) {
        CloudConfigUpdater obj = instance;
        if (obj == null) {
            instance = new CloudConfigUpdater(enable, context);
            instance.start();
        }
    }

    public static void destroy() {
        CloudConfigUpdater baseHttpCache = instance;
        if (baseHttpCache != null) {
            baseHttpCache.stop();
        }
    }
}
