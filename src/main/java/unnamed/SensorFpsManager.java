/*
 * A process-wide singleton that caches the latest light and pressure readings with their
 * timestamps. It copies them, together with two GNSS CN0 counts, into an AmapFps record. init()
 * starts a dedicated looper thread whose handler only becomes available once that thread is
 * running. startListening() registers sensor types 5 and 6 on that handler only after init has
 * completed, and stopListening() and release() undo this. fillFps treats readings older than 1500
 * ms on the gateway clock as absent.
 */
package unnamed;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.sensor.AmapSensor;

public class SensorFpsManager {
  public float light;
  public float pressure;
  /**
   * Volatile because onLooperPrepared sets it on the sensor thread, while other threads read it.
   */
  public volatile boolean initialized;
  public boolean listening;
  public PlaybackController sensorThread;
  public LocationHandler handler;
  public long lightTime;
  public long pressureTime;

  public volatile static SensorFpsManager instance;

  /**
   * Double-checked locking. The volatile field makes the fully built instance visible to threads
   * that skip the lock.
   */
  public static SensorFpsManager getInstance() {
    if (instance == null) {
      synchronized (SensorFpsManager.class) {
        if (instance == null) {
          instance = new SensorFpsManager();
        }
      }
    }
    return instance;
  }

  public void fillFps(AmapFps amapFps) {
    // All outputs are zeroed first, so stale readings or a failed GNSS query leave 0 instead of an
    // earlier value.
    amapFps.pressureSensorValue = 0;
    amapFps.lightSensorValue = 0;
    amapFps.cn0Count[0] = 0;
    amapFps.cn0Count[1] = 0;
    // For example, with pressureTime 10000, a clock at 11200 gives a delta of 1200, which is
    // within 1500, so the value is copied. At 11600 the field stays 0.
    if (isFresh(pressureTime, 1500)) {
      amapFps.pressureSensorValue = pressure;
    }
    if (isFresh(lightTime, 1500)) {
      amapFps.lightSensorValue = light;
    }
    try {
      // The two counts use thresholds 0 and 20 with the same 1500 argument. A failure leaves both
      // at 0 and is only logged.
      amapFps.cn0Count[0] = ServiceLocator.getEventHandler().getGnss().countCn0Above(0, 1500);
      amapFps.cn0Count[1] = ServiceLocator.getEventHandler().getGnss().countCn0Above(20, 1500);
    } catch (Exception e) {
      Logger.error("FpsSensorFeatureManager", e);
    }
  }

  public final boolean hasSensor(int type) {
    return ServiceLocator.getEventHandler().getSensors().getSensor(type) != null;
  }

  /**
   * A timestamp of 0 or less means the reading was never updated. The absolute difference also
   * accepts timestamps slightly ahead of the clock.
   */
  public final boolean isFresh(long timestamp, int expireTime) {
    if (timestamp <= 0) {
      return false;
    }
    long time = ServiceLocator.getGateway().currentTime();
    long delta = Math.abs(time - timestamp);
    return delta <= expireTime;
  }

  public void init() {
    if (initialized) {
      return;
    }
    AmapSensor lightSensor = ServiceLocator.getEventHandler().getSensors().getSensor(5);
    AmapSensor pressureSensor = ServiceLocator.getEventHandler().getSensors().getSensor(6);
    // Returns when neither sensor exists, or when a thread and handler already exist.
    if ((lightSensor == null && pressureSensor == null) || (sensorThread != null && handler != null)) {
      return;
    }
    // The handler and the initialized flag are set only in this callback, once the thread's looper
    // is ready, so startListening does nothing until then.
    sensorThread = ServiceLocator.getDataService().createThread("fpsSensor", 10, new LooperCallback() {
      @Override
      public void onLooperPrepared(HostContext s) {
        handler = ServiceLocator.getDataService().createHandler(s, null);
        initialized = true;
        Logger.info("FpsSensorFeatureManager", "fps sensor init");
      }
    });
    sensorThread.start();
  }

  public final void updatePressure(float newPressure) {
    // Pressure is capped at 10000, so a reading of 12000 is stored as 10000.
    if (newPressure > 10000) {
      newPressure = 10000;
    }
    pressure = newPressure;
    pressureTime = ServiceLocator.getGateway().currentTime();
  }

  public SensorDataListener sensorListener = new SensorDataListener() {
    @Override
    public void onAccuracyChanged(int type, int accuracy) {

    }

    @Override
    public void onSensorChanged(int type, int accuracy, long time, float[] values) {
      // Type 6 goes to pressure and type 5 to light. Only values[0] is used.
      switch (type) {
        case 6:
          updatePressure(values[0]);
          break;
        case 5:
          updateLight(values[0]);
          break;
      }
    }
  };

  public boolean isListening() {
    return listening;
  }

  public final void updateLight(float l) {
    light = l;
    lightTime = ServiceLocator.getGateway().currentTime();
  }

  public void startListening() {
    if (!initialized || listening) {
      return;
    }
    // The flag is set before registering, so repeated calls return early whether or not
    // SensorConfig.enabled allowed any listener to be registered.
    listening = true;
    try {
      if (SensorConfig.enabled) {
        if (hasSensor(5)) {
          ServiceLocator.getEventHandler()
              .getSensors()
              .registerListener(sensorListener, 5, 3, 0, handler);
        }
        if (hasSensor(6)) {
          ServiceLocator.getEventHandler()
              .getSensors()
              .registerListener(sensorListener, 6, 3, 0, handler);
        }
      }
    } catch (Exception e) {
      Logger.error("FpsSensorFeatureManager", e);
    }
  }

  public void stopListening() {
    if (!initialized || !listening) {
      return;
    }
    listening = false;
    try {
      if (SensorConfig.enabled) {
        if (hasSensor(5)) {
          ServiceLocator.getEventHandler().getSensors().unregisterListener(sensorListener, 5);
        }
        if (hasSensor(6)) {
          ServiceLocator.getEventHandler().getSensors().unregisterListener(sensorListener, 6);
        }
      }
      // Drops any messages still queued on the sensor thread's handler.
      if (handler != null) {
        handler.removeCallbacksAndMessages(null);
      }
    } catch (Exception e) {
      Logger.error("FpsSensorFeatureManager", e);
    }
  }

  /**
   * Calls stopListening while initialized is still true, so listeners are unregistered before the
   * thread stops. The handler is then dropped and initialized cleared, so a later init() builds a
   * new thread.
   */
  public void release() {
    stopListening();
    try {
      if (sensorThread != null) {
        sensorThread.stopThread();
      }
      if (handler != null) {
        handler = null;
      }
    } catch (Exception e) {
      Logger.error("FpsSensorFeatureManager", e);
    }
    initialized = false;
    Logger.info("FpsSensorFeatureManager", "fps sensor stop");
  }
}
