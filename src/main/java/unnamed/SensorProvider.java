/*
 * Implements SensorService on top of the platform SensorManager obtained from ContextUtil. Each
 * caller callback is wrapped once in a SensorListener or TriggerListener and kept in a map, so
 * register, unregister and cancel calls for one callback all reach the same platform listener.
 * Entries are never removed from either map, so a callback that is unregistered and registered
 * again reuses its old wrapper. Platform failures are logged under one tag and turned into false
 * or null results.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;
import android.os.Handler;

import com.amap.location.support.bean.sensor.AmapSensor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorProvider implements SensorService {
    public Map<SensorCallback, SensorListener> sensorListeners = new HashMap<>();
    public Map<TriggerCallback, TriggerListener> triggerListeners = new HashMap<>();


    public class SensorListener implements SensorEventListener {
        public SensorCallback callback;

        public SensorListener(SensorCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events that lack a sensor are dropped because the callback is given the sensor type.
            if (callback != null && event != null && event.sensor != null) {
                callback.onSensorData(event.sensor.getType(), event.accuracy, event.timestamp, event.values);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (callback != null && sensor != null) {
                callback.onAccuracy(sensor.getType(), accuracy);
            }
        }
    }

    public class TriggerListener extends TriggerEventListener {
        public TriggerCallback callback;

        public TriggerListener(TriggerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onTrigger(TriggerEvent event) {
            if (callback != null && event != null && event.sensor != null) {
                callback.onTrigger(event.sensor.getType(), event.timestamp, event.values);
            }
        }
    }


    @Override
    public boolean registerListener2(SensorCallback callback, int sensorType, int samplingPeriod, int maxDelay, LocationHandler handler) {
        // Events are delivered on the Android Handler behind the LocationHandler, so a missing
        // handler, or a target of another type, fails at once with false.
        if (handler == null || !(handler.getTarget() instanceof Handler)) {
            return false;
        }
        try {
            // samplingPeriod and maxDelay go to SensorManager as the sampling period and the
            // maximum report latency, both in microseconds.
            return ContextUtil.getSensorManager().registerListener(getSensorListener(callback), getSensor(sensorType), samplingPeriod, maxDelay, (Handler) handler.getTarget());
        } catch (Exception e) {
            Logger.error("syssenorprd", e);
            return false;
        }
    }

    @Override
    public void unregisterListener2(SensorCallback callback) {
        // A callback not found here was never registered, so there is nothing to unregister; its
        // map entry stays after unregistering.
        if (!sensorListeners.containsKey(callback)) {
            return;
        }
        try {
            // Without a sensor argument, the wrapper is removed from every sensor it was
            // registered for.
            ContextUtil.getSensorManager().unregisterListener(sensorListeners.get(callback));
        } catch (Exception e) {
            Logger.error("syssenorprd", e);
        }
    }

    @Override
    public void unregisterSensorListener(SensorCallback callback, int sensorType) {
        if (!sensorListeners.containsKey(callback)) {
            return;
        }
        try {
            // Detaches the wrapper from this one sensor type only; the callback's other
            // registrations stay active.
            ContextUtil.getSensorManager().unregisterListener(sensorListeners.get(callback), getSensor(sensorType));
        } catch (Exception e) {
            Logger.error("syssenorprd", e);
        }
    }

    @Override
    public AmapSensor getAmapSensor(int sensorType) {
        try {
            // Returns null when the device has no matching sensor or the lookup throws.
            Sensor sensor = getSensor(sensorType);
            if (sensor != null) {
                return toAmapSensor(sensor);
            }
        } catch (Throwable e) {
            Logger.error("syssenorprd", e);
        }
        return null;
    }

    @Override
    public boolean requestTriggerSensor2(TriggerCallback callback, int sensorType) {
        try {
            // Creating or reusing the wrapper before the request lets cancelTriggerSensor2 find
            // the same instance later.
            TriggerListener listener = getTriggerListener(callback);
            return ContextUtil.getSensorManager().requestTriggerSensor(listener, getSensor(sensorType));
        } catch (Exception e) {
            Logger.error("syssenorprd", e);
        }
        return false;
    }

    @Override
    public boolean cancelTriggerSensor2(TriggerCallback callback, int sensorType) {
        // Returns false for a callback that was never passed to requestTriggerSensor2.
        if (!triggerListeners.containsKey(callback)) {
            return false;
        }
        try {
            return ContextUtil.getSensorManager().cancelTriggerSensor(triggerListeners.get(callback), getSensor(sensorType));
        } catch (Exception e) {
            Logger.error("syssenorprd", e);
        }
        return false;
    }

    @Override
    public float getAzimuth(float[] gravity, float[] geomagnetic) {
        float[] values = new float[3];
        float[] R = new float[9];
        // getRotationMatrix fills the 3x3 matrix R from the gravity and geomagnetic vectors;
        // getOrientation then puts the azimuth in radians at index 0, which is converted to
        // degrees (π/2 gives 90), so results lie between -180 and 180.
        SensorManager.getRotationMatrix(R, null, gravity, geomagnetic);
        SensorManager.getOrientation(R, values);
        return (float) Math.toDegrees(values[0]);
    }

    @Override
    public boolean isAvailable() {
        // Both a manufacturer check and SensorSupport.isSupported() must pass.
        return ManufacturerUtil.isHuawei() && SensorSupport.isSupported();
    }

    //temp traversal
    public final Sensor getSensor(int type) {
        // For temperature, the first sensor whose upper-cased string type contains TEMP after its
        // first character is chosen, such as android.sensor.ambient_temperature; a string type
        // that starts with TEMP gives index 0 and is skipped. With no match, or for any other
        // type, the default sensor is returned, which may be null.
        if (type == Sensor.TYPE_TEMPERATURE) {
            List<Sensor> deviceSensors = ContextUtil.getSensorManager().getSensorList(Sensor.TYPE_ALL);
            for (Sensor sensor : deviceSensors) {
                String stringType = sensor.getStringType();
                if (!StringUtils.isEmpty(stringType) && stringType.toUpperCase().indexOf("TEMP") > 0) {
                    return sensor;
                }
            }
        }
        return ContextUtil.getSensorManager().getDefaultSensor(type);
    }

    public final AmapSensor toAmapSensor(Sensor sensor) {
        AmapSensor amapSensor = new AmapSensor();
        amapSensor.name = sensor.getName();
        amapSensor.vendor = sensor.getVendor();
        amapSensor.type = sensor.getType();
        amapSensor.stringType = sensor.getStringType();
        amapSensor.fifoMaxEventCount = sensor.getFifoMaxEventCount();
        amapSensor.fifoReservedEventCount = sensor.getFifoReservedEventCount();
        // Sensor.getId exists only from API 24, so on older devices id keeps its default value.
        if (Build.VERSION.SDK_INT >= 24) {
            amapSensor.id = sensor.getId();
        }
        amapSensor.maxDelay = sensor.getMaxDelay();
        amapSensor.minDelay = sensor.getMinDelay();
        amapSensor.power = sensor.getPower();
        amapSensor.version = sensor.getVersion();
        amapSensor.maxRange = sensor.getMaximumRange();
        amapSensor.resolution = sensor.getResolution();
        return amapSensor;
    }

    /**
     * Get-or-create: the first call for a callback stores a new wrapper, and later calls return
     * that same instance.
     */
    public final SensorListener getSensorListener(SensorCallback callback) {
        if (sensorListeners.containsKey(callback)) {
            return sensorListeners.get(callback);
        } else {
            SensorListener listener = new SensorListener(callback);
            sensorListeners.put(callback, listener);
            return listener;
        }
    }

    public final TriggerListener getTriggerListener(TriggerCallback callback) {
        if (triggerListeners.containsKey(callback)) {
            return triggerListeners.get(callback);
        } else {
            TriggerListener listener = new TriggerListener(callback);
            triggerListeners.put(callback, listener);
            return listener;
        }
    }
}
