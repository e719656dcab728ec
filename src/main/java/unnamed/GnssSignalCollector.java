/*
 * Watches GNSS satellite-status and raw-measurement callbacks and turns each batch into a report.
 * Entries are encoded into a FieldWriter buffer and wrapped in a root record with the device id
 * and model. The bytes are then gzip-compressed, Base64-encoded and passed to Stat.report, with
 * separate ids for satellites and measurements. collectMode, read from preferences at
 * construction, drives listening: 0 stops, 2 starts at once, and 1 leaves the choice to
 * ConfigSwitch callbacks. The started flag, guarded by the synchronized start, stop and destroy
 * methods, keeps registration and removal paired.
 */
package unnamed;

import android.os.Build;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.type.gnss.Satellite;

import java.util.ArrayList;
import java.util.List;

public class GnssSignalCollector {

	/**
	 * Both counters count only reports actually handed to Stat.report; a batch that throws during
	 * encoding or yields an empty string is not counted.
	 */
	public int measurementUploads;
	public int satelliteUploads;
	/**
	 * Supplies the looper that both listener registrations are given, so it must exist before
	 * startListening can run.
	 */
	public LocationHandler handlerThread;
	public boolean started = false;
	/**
	 * Holds the last value passed to setCollectMode; only the value 1 makes sensorStateListener
	 * act.
	 */
	public int collectMode;
	public SceneListener sensorStateListener = new SceneListener() {
		@Override
		public void onStateChanged(int sensorType) {
			// Only sensor type 4 matters, and only in mode 1; ConfigSwitch.isEnabled() then
			// decides between starting and stopping. Modes 0 and 2 ignore these callbacks, so
			// their fixed choice stands.
			if (sensorType == 4) {
				if (ConfigSwitch.isEnabled()) {
					if (collectMode == 1) {
						startListening();
					}
				} else {
					if (collectMode == 1) {
						stopListening();
					}
				}
			}
		}

		@Override
		public long getIntervalMillis() {
			return 4;
		}
	};
	public GnssStatusListener satelliteListener = new GnssStatusListener() {

		@Override
		public void onStopped() {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onSatelliteChanged(int numSatellite, float numFixed, List<AmapSatellite> amapSatellites) {
			// Null or empty satellite lists are dropped here, so no report is sent for them.
			if(amapSatellites != null && amapSatellites.size() > 0){
				uploadSatellites(amapSatellites);
			}
		}

		@Override
		public void onFirstFix(int ttff) {
		}
	};

	public GnssMeasurementsListener measurementListener = new GnssMeasurementsListener() {

		@Override
		public void onStatusChanged(int status) {
		}

		@Override
		public void onMeasurements(List<AmapGnssMeasurement> amapGnssMeasurements, AmapGnssClock amapGnssClock) {
			// Unlike satellites, measurement batches are forwarded unfiltered. A null list or
			// clock becomes -1 in the encoders, and the root is then written with just the device
			// fields.
			uploadMeasurements(amapGnssMeasurements, amapGnssClock);
		}


	};

	public GnssSignalCollector(HostContext context) {
		// Must come before setCollectMode, because mode 2 registers listeners on this handler's
		// looper right away.
		handlerThread = ServiceLocator.getDataService().createLocationHandler(context, null);
		int collectMode = Preferences.getInstance().getInt("gnss_signal_collect_mode", 0);
		setCollectMode(collectMode);
		// Added after the initial mode is applied; destroy is the only place that removes it.
		ConfigSwitch.addListener(sensorStateListener);
	}

	/**
	 * Fields equal to the sentinel checked for them (Double.MAX_VALUE, Long.MAX_VALUE, or -1 for
	 * the uncertainties and leap second) become -9999 before encoding. For example, biasNanos
	 * MAX_VALUE becomes -9999, while 12.5 passes through. hardwareClockDiscontinuityCount and
	 * timeNanos go through unchanged. Returns -1 for a null clock or on any exception, and
	 * uploadMeasurements then writes no clock.
	 */
	public final int encodeClock(FieldWriter writer, AmapGnssClock gnssClock) {
		int result = -1;
		if (gnssClock == null) {
			return result;
		}
		try {
			double biasNanos = -9999;// 接收器时钟偏差，单位：纳秒
			if (gnssClock.biasNanos != Double.MAX_VALUE) {
				biasNanos = gnssClock.biasNanos;
			}

			double biasUncertaintyNanos = -9999;// 时钟误差估计误差，单位：纳秒
			if (gnssClock.biasUncertaintyNanos != -1) {
				biasUncertaintyNanos = gnssClock.biasUncertaintyNanos;
			}

			double driftNanosPerSecond = -9999;// 接收器时钟漂移，单位：纳秒/秒
			if (gnssClock.driftNanosPerSecond != Double.MAX_VALUE) {
				driftNanosPerSecond = gnssClock.driftNanosPerSecond;
			}

			double driftUncertaintyNanosPerSecond = -9999;// 时钟漂移估计误差，单位：纳秒/秒
			if (gnssClock.driftUncertaintyNanosPerSecond != -1) {
				driftUncertaintyNanosPerSecond = gnssClock.driftUncertaintyNanosPerSecond;
			}
			long fullBiasNanos = -9999;// 时钟完整偏移，单位：纳秒，一般为负数值。
			if (gnssClock.fullBiasNanos != Long.MAX_VALUE) {
				fullBiasNanos = gnssClock.fullBiasNanos;
			}
			int hardwareClockDiscontinuityCount = gnssClock.hardwareClockDiscontinuityCount;
			int leapSecond = -9999;//闰秒
			if (gnssClock.leapSecond != -1) {
				leapSecond = gnssClock.leapSecond;
			}
			long timeNanos = gnssClock.timeNanos;
			double timeUncertaintyNanos = -9999;// 时间估计误差，单位：纳秒
			if (gnssClock.timeUncertaintyNanos != -1) {
				timeUncertaintyNanos = gnssClock.timeUncertaintyNanos;
			}
			long elapsedRealtimeNanos = -9999;//elapsedRealtime是系统启动所经过的时间(以纳秒为单位)，并且包括处于待机状态的设备。
			// The two elapsed-realtime fields are read only on API level 29 (Q) or later, and only
			// when the clock reports having them; otherwise both stay -9999.
			if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.Q) {
				if (gnssClock.hasElapsedRealtimeNanos()) {
					elapsedRealtimeNanos = gnssClock.elapsedRealtimeNanos;
				}
			}
			double elapsedRealtimeUncertaintyNanos = -9999;//elapsedRealtimeNanos的误差估计（纳秒级）
			if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.Q) {
				if (gnssClock.hasElapsedRealtimeUncertaintyNanos()) {
					elapsedRealtimeUncertaintyNanos = gnssClock.elapsedRealtimeUncertaintyNanos;
				}
			}

			result = ClockFieldEncoder.encode(writer, biasNanos, biasUncertaintyNanos, driftNanosPerSecond,
					driftUncertaintyNanosPerSecond, fullBiasNanos, hardwareClockDiscontinuityCount, leapSecond,
					timeNanos, timeUncertaintyNanos, elapsedRealtimeNanos, elapsedRealtimeUncertaintyNanos);
		} catch (Exception e) {
			Logger.error("GnssSignalCollector", e);
		}

		return result;
	}

	/**
	 * Null entries are dropped first, so a list holding only nulls returns -1 just like a null
	 * list. For example, [s1, null, s2] gives a two-slot offset array in that order. Each entry is
	 * written by SatelliteFieldEncoder with its booleans turned into 1 or 0 bytes. The
	 * per-satellite offsets are then written as one array, and that array's offset is returned;
	 * any exception yields -1.
	 */
	public final int encodeSatellites(FieldWriter writer, List<AmapSatellite> satellites) {
		int result = -1;
		if (satellites == null) {
			return result;
		}

		try {
			List<AmapSatellite> newList = new ArrayList<>();
			for (AmapSatellite satellite : satellites) {
				if (satellite == null) {
					continue;
				}
				newList.add(satellite);
			}

			if (newList.size() == 0) {
				return result;
			}

			int[] satelliteArray = new int[newList.size()];
			for (int i = 0; i < newList.size(); i++) {
				Satellite satellite = newList.get(i);
				byte usedInFix = (byte) (satellite.isUsedInFix() ? 1 : 0);
				int svid = satellite.getSvid();
				float cn0DbHz = satellite.getCn0();
				float elevationDegrees = satellite.getElevation();
				float azimuthDegrees = satellite.getAzimuth();
				int constellationType = satellite.getSystemType();
				byte hasEphemerisData = (byte) (satellite.isHasEphemeris() ? 1 : 0);
				byte hasAlmanacData = (byte) (satellite.isHasAlmanac() ? 1 : 0);
				float carrierFrequencyHz = satellite.getCarrierFrequencyHz();
				int satelliteStruct = SatelliteFieldEncoder.encode(writer, usedInFix, svid, cn0DbHz, elevationDegrees, azimuthDegrees, constellationType, hasEphemerisData, hasAlmanacData, carrierFrequencyHz);
				satelliteArray[i] = satelliteStruct;//单条数据的指针
			}
			int allSatellitePointer = SatelliteEncoder.writeSatellites(writer, satelliteArray);//多条数据的指针
			return allSatellitePointer;
		} catch (Exception e) {
			Logger.error("GnssSignalCollector", e);
		}
		return result;
	}

	/**
	 * Stops listening before removing the ConfigSwitch listener. The whole sequence holds the
	 * collector's lock, so a concurrent synchronized start or stop cannot interleave with it.
	 */
	public synchronized void destroy() {
		stopListening();
		ConfigSwitch.removeListener(sensorStateListener);
	}

	/**
	 * Stores the mode first so sensorStateListener sees it, then acts: 0 stops and 2 starts. Mode
	 * 1, or any other value, leaves the current listening state untouched; in mode 1, ConfigSwitch
	 * callbacks then decide.
	 */
	public final void setCollectMode(int collectMode) {
		this.collectMode = collectMode;
		switch (collectMode) {
			case 0:
				stopListening();
				break;
			case 1:
				break;
			case 2:
				startListening();
				break;
		}
	}

	/**
	 * When encodeSatellites returns -1, for example for an empty list, writeCount is skipped and
	 * the report carries only the device id and model.
	 */
	public final void uploadSatellites(List<AmapSatellite> satellites) {
		try {
			FieldWriter writer = new FieldWriter();
			int satelliteTypeArrayValue = encodeSatellites(writer, satellites);
			//satelliteTypeArrayValue为节点卫星信息数组的起始位置（如果有的话），用于记录根节点的偏移
			SatelliteEncoder.begin(writer);

			SatelliteEncoder.writeDeviceId(writer, ServiceLocator.getDeviceInfo().getDeviceId());
			SatelliteEncoder.writeDeviceModel(writer, ServiceLocator.getDeviceInfo().getDeviceModel());
			if (satelliteTypeArrayValue > 0) {
				//将卫星信息数组的指针写入根节点中的指定位置
				SatelliteEncoder.writeCount(writer, satelliteTypeArrayValue);
			}
			int root = SatelliteEncoder.finish(writer);
			// Written after finish and before toByteArray, so the root offset is part of the bytes
			// that get compressed.
			writer.write(root);

			byte[] rawData = writer.toByteArray();
			byte[] gzipData = GZipUtils.b(rawData);
			String stringData = Base64Codec.encode(gzipData, 2);
			// Only a non-empty Base64 string is reported and counted. The id passed to Stat.report
			// is what tells satellite reports apart from measurement ones.
			if (!StringUtils.isEmpty(stringData)) {
				satelliteUploads++;
				Stat.report(100712, stringData.getBytes());
			}
		} catch (Exception e) {
			Logger.error("GnssSignalCollector", e);
		}
	}

	/**
	 * Encodes the measurement array and then the clock before MeasurementEncoder.begin, since the
	 * root only stores their offsets. Each offset goes into the root only when it is positive, so
	 * an empty batch or missing clock drops that field rather than the whole report.
	 */
	public final void uploadMeasurements(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
		try {
			FieldWriter writer = new FieldWriter();
			int measurementTypeArrayValue = encodeMeasurements(writer, measurements);
			int clockValue = encodeClock(writer, clock);
			MeasurementEncoder.begin(writer);

			MeasurementEncoder.writeDeviceId(writer, ServiceLocator.getDeviceInfo().getDeviceId());
			MeasurementEncoder.writeDeviceModel(writer, ServiceLocator.getDeviceInfo().getDeviceModel());
			if (measurementTypeArrayValue > 0) {
				MeasurementEncoder.writeCount(writer, measurementTypeArrayValue);
			}
			if (clockValue > 0) {
				MeasurementEncoder.writeClock(writer, clockValue);
			}
			int root = MeasurementEncoder.finish(writer);
			writer.write(root);

			byte[] rawData = writer.toByteArray();
			byte[] gzipData = GZipUtils.b(rawData);
			String stringData = Base64Codec.encode(gzipData, 2);
			if (!StringUtils.isEmpty(stringData)) {
				measurementUploads++;
				Stat.report(100713, stringData.getBytes());
			}
		} catch (Exception e) {
			Logger.error("GnssSignalCollector", e);
		}
	}

	/**
	 * Uses the same null filtering as encodeSatellites, so an empty or all-null batch gives -1.
	 * Optional fields equal to the sentinel checked for them become -9999: Double.MAX_VALUE,
	 * Long.MAX_VALUE, or -1 for carrier frequency. The rest, such as cn0DbHz, svid and state, pass
	 * through raw.
	 */
	public final int encodeMeasurements(FieldWriter writer, List<AmapGnssMeasurement> measurements) {
		int result = -1;
		if (measurements == null) {
			return result;
		}

		try {
			List<AmapGnssMeasurement> newList = new ArrayList<>();
			for (AmapGnssMeasurement satellite : measurements) {
				if (satellite == null) {
					continue;
				}
				newList.add(satellite);
			}
			if (newList.size() == 0) {
				return result;
			}
			int[] measurementArray = new int[newList.size()];

			for (int i = 0; i < newList.size(); i++) {
				AmapGnssMeasurement measurement = newList.get(i);
				// Written inside the loop and before MeasurementFieldEncoder.encode, because the
				// struct takes this string's offset; each measurement therefore gets its own copy
				// of the text.
				int additionalInfo = writer.writeString("null");//原始附加信息，目前没有传
				int accumulatedDeltaRangeState = measurement.accumulatedDeltaRangeState;
				//自上次时钟周期不连续之后累积的增量距离，以米为单位
				double accumulatedDeltaRangeMeters = measurement.accumulatedDeltaRangeMeters;
				//累积增量距离的不确定性，以米为单位
				double accumulatedDeltaRangeUncertaintyMeters = measurement.accumulatedDeltaRangeUncertaintyMeters;
				//自动增益控制级别（AGC），以dB为单位
				double automaticGainControlLevelDb = -9999;
				if (measurement.automaticGainControlLevelDb != Double.MAX_VALUE) {
					automaticGainControlLevelDb = measurement.automaticGainControlLevelDb;
				}
				//载波频率，以Hz为单位
				float carrierFrequencyHz = -9999;
				if (measurement.carrierFrequencyHz != -1) {
					carrierFrequencyHz = measurement.carrierFrequencyHz;
				}

				//该卫星传入的载波周期数。这是一项可选的测量值，并非所有接收器都提供该值。
				long carrierCycles = -9999;
				if (measurement.carrierCycles != Long.MAX_VALUE) {
					carrierCycles = measurement.carrierCycles;
				}
				//该卫星传入的载波相位的一部分
				double carrierPhase = -9999;
				if (measurement.carrierPhase != Double.MAX_VALUE) {
					carrierPhase = measurement.carrierPhase;
				}
				//载波相位测量中的不确定性（0到1周期）。这是一项可选的测量结果，并非所有接收器都提供该结果。
				double carrierPhaseUncertainty = -9999;
				if (measurement.carrierPhaseUncertainty != Double.MAX_VALUE) {
					carrierPhaseUncertainty = measurement.carrierPhaseUncertainty;
				}
				//载波噪声密度（C/No），单位dB-Hz
				double cn0DbHz = measurement.cn0DbHz;
				//星座类型
				int constellationType = measurement.constellationType;
				//多路径指示
				int multipathIndicator = measurement.multipathIndicator;
				//伪距变化率，单位为米/秒
				double pseudorangeRateMetersPerSecond = measurement.pseudorangeRateMetersPerSecond;
				//伪距变化率不确定性
				double pseudorangeRateUncertaintyMetersPerSecond = measurement.pseudorangeRateUncertaintyMetersPerSecond;

				//接收到的卫星时间，单位为纳秒
				long receivedSvTimeNanos = measurement.receivedSvTimeNanos;

				//接收到的卫星时间的不确定性，单位为纳秒
				long receivedSvTimeUncertaintyNanos = measurement.receivedSvTimeUncertaintyNanos;
				//信噪比，单位dB
				double snrInDb = -9999;
				if (measurement.snrInDb != Double.MAX_VALUE) {
					snrInDb = measurement.snrInDb;
				}
				//接收器对信号的同步状态
				int state = measurement.state;
				//卫星的标识
				int svid = measurement.svid;
				//测量的时间偏移量，单位为纳秒
				double timeOffsetNanos = measurement.timeOffsetNanos;

				int structPointer = MeasurementFieldEncoder.encode(writer, accumulatedDeltaRangeState,
						accumulatedDeltaRangeMeters, accumulatedDeltaRangeUncertaintyMeters, automaticGainControlLevelDb,
						carrierFrequencyHz, carrierCycles, carrierPhase, carrierPhaseUncertainty, cn0DbHz,
						additionalInfo, constellationType, multipathIndicator, pseudorangeRateMetersPerSecond,
						pseudorangeRateUncertaintyMetersPerSecond, receivedSvTimeNanos, receivedSvTimeUncertaintyNanos,
						snrInDb, state, svid, timeOffsetNanos);

				//存测量相关的结构体的指针
				measurementArray[i] = structPointer;
			}
			//返回数组的起始指针
			result = ReversedIntArrayWriter.writeReversed(writer, measurementArray);
		} catch (Exception e) {
			Logger.error("GnssSignalCollector", e);
		}

		return result;
	}

	/**
	 * Registers the status listener always, and the measurement listener only on API level 26 (O)
	 * or later, both on handlerThread's looper. started becomes true after the attempt whether or
	 * not it succeeded, so repeated calls do nothing until stopListening clears it.
	 */
	public synchronized void startListening() {
		if (!started) {
			try {
				ServiceLocator.getEventHandler().getConnectionManager().registerStatusListener(satelliteListener,
						handlerThread.getLooper());
				if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.O) {
					ServiceLocator.getEventHandler().getConnectionManager().registerMeasurementListener(measurementListener,
							handlerThread.getLooper());
				}
			} catch (Exception e) {
				Logger.error("GnssSignalCollector", e);
			}
		}
		started = true;
	}

	/**
	 * Uses the same API-level gate as startListening, so only what could have been registered is
	 * removed. started is cleared regardless of the outcome, which lets a later start register
	 * again.
	 */
	public synchronized void stopListening() {
		if (started) {
			try {
				ServiceLocator.getEventHandler().getConnectionManager().unregisterStatusListener(satelliteListener);
				if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.O) {
					ServiceLocator.getEventHandler().getConnectionManager().unregisterMeasurementListener(measurementListener);
				}
			} catch (Exception e) {
				Logger.error("GnssSignalCollector", e);
			}
		}
		started = false;
	}

}
