/*
 * Implements SensorService by passing every call, with unchanged arguments, to the object returned
 * by SensorHub.getInstance() at the time of that call. Results come back exactly as the hub
 * returns them, and the delegate holds no state.
 */
package unnamed;

import com.amap.location.support.bean.sensor.AmapSensor;

public class ServiceDelegate implements SensorService {
    @Override
    public AmapSensor getSensor(int type) {
        return SensorHub.getInstance().getSensor(type);
    }

    @Override
    public boolean hasSensor(SensorType sensorType, int type) {
        return SensorHub.getInstance().hasSensor(sensorType, type);
    }

    @Override
    public boolean isReady() {
        return SensorHub.getInstance().isReady();
    }

    @Override
    public void removeListener(SensorListener sensorListener) {
        SensorHub.getInstance().removeListener(sensorListener);
    }

    @Override
    public void setListenerRate(SensorListener sensorListener, int maxRate) {
        SensorHub.getInstance().setListenerRate(sensorListener, maxRate);
    }

    @Override
    public boolean registerListener(SensorListener sensorListener, int sensorType, int delayUs, int maxLatencyUs, LocationHandler handler) {
        // The LocationHandler, for example a SafeHandler, is passed through without change.
        return SensorHub.getInstance().registerListener(sensorListener, sensorType, delayUs, maxLatencyUs, handler);
    }

    @Override
    public float computeOrientation(float[] gdata, float[] mdata) {
        // The gravity and magnetic arrays are passed by reference, not copied.
        return SensorHub.getInstance().computeOrientation(gdata, mdata);
    }

    @Override
    public boolean setSensorEnabled(SensorType sensorType, int enable) {
        return SensorHub.getInstance().setSensorEnabled(sensorType, enable);
    }
}
