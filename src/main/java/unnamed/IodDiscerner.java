/*
 * Gives each location fix a scene code and a confidence, choosing among a speed-and-accuracy test,
 * rule-set analysis of GNSS status or raw measurements, map-match results and the last network
 * location, and writes them onto the fix. init must succeed first: it copies and loads the model
 * and builds the trackers, and only then does started let onGpsLocation, onLocationResult, reset
 * and destroy act. lastIod and lastConfidence carry the last decision between fixes, and the
 * trackers reuse it while their throttle holds. Only setIod with isStatic true pushes a decision
 * back into the rule set.
 */
package unnamed;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.nl.NetworkLocatorParam;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.type.location.Location;

import java.io.File;
import java.util.List;

public class IodDiscerner implements LocationCache.IodProcessor {
	public LocationHandler locationHandler;
	public GnssMeasurementTracker measurementTracker;
	public NetworkTracker networkTracker;
	public DataSource2 dataSource;
	/**
	 * -1 until a decision is made and after reset; attachLocation reads it to start or stop
	 * network tracking.
	 */
	public int lastIod = -1;
	public int lastConfidence = -1;
	public ModelDownloader modelLoader;
	public GnssStatusTracker statusTracker;
	public boolean gnssEnabled;
	public boolean allowHuawei770;
	public String tag;
	public boolean started;
	public boolean parked;
	public boolean paused;
	/**
	 * Replaced by the constructor; trackers recompute only after timeoutMs - 200 ms and accept a
	 * last fix up to timeoutMs old.
	 */
	public int timeoutMs = 2000;
	/**
	 * Registered with EphemerisManager in init and removed in destroy; an empty path is ignored,
	 * otherwise the file is loaded into the rule set.
	 */
	public PairCallback ephemerisListener = new PairCallback() {
		@Override
		public void onResult(String filePath, String info) {
			if (StringUtils.isEmpty(filePath)) {
				return;
			}
			int rtkNavOk = 0;
			try {
				rtkNavOk = ServiceLocator.getRuleSet().loadEphemeris(filePath);
			} catch (Throwable th) {
				// a failed load is only reported through the logged status
			}
			Logger.info("IodDiscern2", " Ephemeris filePath:" + filePath + ", " + info + ", rtkNavOk :" + rtkNavOk);
		}
	};

	/**
	 * Shared tracker state: activate and deactivate run their hooks only on a real change, so
	 * repeated calls register or remove a listener once.
	 */
	public abstract class TrackerBase {
		public boolean active;
		public AmapLocation lastLocation;
		public long lastLocationTime;
		public long lastTime;

		public abstract void onActivate();

		public abstract void onDeactivate();

		/**
		 * Times come from the gateway's elapsed clock, the same clock refresh compares against.
		 */
		public void onLocation(AmapLocation location) {
			this.lastLocationTime = ServiceLocator.getGateway().getElapsedTime();
			this.lastLocation = location;
		}

		public void activate() {
			if (this.active) {
				return;
			}
			this.active = true;
			onActivate();
		}

		public void deactivate() {
			if (!this.active) {
				return;
			}
			this.active = false;
			onDeactivate();
		}
	}

	/**
	 * Keeps its listener on the GNSS source only while active; refresh activates it and release
	 * deactivates it.
	 */
	public class GnssStatusTracker extends TrackerBase {
		public GnssStatusListener statusListener;

		public GnssStatusTracker() {
			super();
			this.statusListener = new GnssStatusListener() {
				@Override
				public void onStarted() {
				}

				@Override
				public void onStopped() {
				}

				@Override
				public void onFirstFix(int timeToFirstFix) {
				}

				@Override
				public void onSatelliteChanged(int satelliteCount, float signal, List<AmapSatellite> list) {
				}
			};
		}

		@Override
		public void onLocation(AmapLocation location) {
			this.lastLocation = location;
			this.lastLocationTime = ServiceLocator.getGateway().getElapsedTime();
		}

		@Override
		public void onActivate() {
			ServiceLocator.getEventHandler().getGnssSource().addStatusListener(this.statusListener, IodDiscerner.this.dataSource);
		}

		@Override
		public void onDeactivate() {
			ServiceLocator.getEventHandler().getGnssSource().removeStatusListener(this.statusListener);
		}

		/**
		 * Returns true when lastIod and lastConfidence hold a result usable for now, false when
		 * nothing could be decided; lastTime is not moved on false, so the next call tries again.
		 */
		public boolean refresh(long now) {
			activate();
			// Throttle: with timeoutMs 2000, a call within 1800 ms of the last computation returns
			// true and leaves the previous decision in place.
			if (now - this.lastTime <= IodDiscerner.this.timeoutMs - 200) {
				return true;
			}
			// A recent fix that passes isStationary sets 2 with confidence 100 and feeds it to the
			// rule set.
			if (this.lastLocation != null && now - this.lastLocationTime <= IodDiscerner.this.timeoutMs && IodDiscerner.this.isStationary(this.lastLocation)) {
				IodDiscerner.this.setIod(now, 2, 100, true);
				this.lastTime = now;
				return true;
			} else if (ServiceLocator.getEventHandler().getGnssSource().getLastStatus() != null) {
				// The rule set writes the scene into result[0] and the confidence into result[1],
				// and -1 stays where it writes nothing. isStatic false keeps this result out of
				// updateIod.
				int[] result = {-1, -1};
				ServiceLocator.getRuleSet().discernByStatus(ServiceLocator.getEventHandler().getGnssSource().getLastStatus(), now, result);
				IodDiscerner.this.setIod(now, result[0], result[1], false);
				this.lastTime = now;
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Same throttle and activation as the status tracker, but decides from the latest raw
	 * measurements and the last fix's position.
	 */
	public class GnssMeasurementTracker extends TrackerBase {
		public GnssMeasurementListener measurementListener;

		public GnssMeasurementTracker() {
			super();
			this.measurementListener = new GnssMeasurementListener() {
				@Override
				public void onStatusChanged(int status) {
				}

				@Override
				public void onMeasurements(List<AmapGnssMeasurement> list, AmapGnssClock clock) {
				}
			};
		}

		@Override
		public void onActivate() {
			ServiceLocator.getEventHandler().getGnssSource().addMeasurementListener(this.measurementListener, IodDiscerner.this.dataSource);
		}

		@Override
		public void onDeactivate() {
			ServiceLocator.getEventHandler().getGnssSource().removeMeasurementListener(this.measurementListener);
		}

		public boolean refresh(long now) {
			activate();
			if (now - this.lastTime <= IodDiscerner.this.timeoutMs - 200) {
				return true;
			}
			Object[] ms = ServiceLocator.getEventHandler().getGnssSource().getLastMeasurements();
			// The source's array must hold the measurement list at 0 and the clock at 1, and a
			// last fix is needed for latitude, longitude and altitude.
			if (ms != null && ms.length >= 2 && this.lastLocation != null) {
				int[] result = {-1, -1};
				ServiceLocator.getRuleSet().discernByMeasurements((List) ms[0], (AmapGnssClock) ms[1], now, this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), this.lastLocation.getAltitude(), result);
				IodDiscerner.this.setIod(now, result[0], result[1], false);
				this.lastTime = now;
				return true;
			}
			return false;
		}
	}

	/**
	 * Requests network locations while the last decision is 0 or 1 and no network fix is at hand,
	 * and copies a network fix's semantics and parkInfo onto other fixes.
	 */
	public class NetworkTracker {
		public boolean active;
		public NetworkLocationCallback networkCallback;

		public NetworkTracker() {
			// The callback only records statistics; network fixes are read through
			// getLastNetworkLocation instead.
			this.networkCallback = new NetworkLocationCallback(32) {
				@Override
				public void onLocationResult(AmapLocationNetwork location, AmapFps fps) {
					if (location == null) {
						return;
					}
					Stat.record(100824);
					if (location.getLocType() == 1) {
						Stat.record(100825);
					}
				}
			};
			this.networkCallback.setInterval(3000);
			this.networkCallback.setCacheEnabled(false);
		}

		/**
		 * Tracking needs the GNSS source enabled, server location on in the cloud config and the
		 * network switch on, and each refusal is counted.
		 */
		public final boolean canTrack() {
			if (!ServiceLocator.getEventHandler().getGnssSource().isEnabled()) {
				Stat.record(100832);
				return false;
			} else if (ServiceLocator.getEventHandler().getCloudConfig().isServerLocationEnabled()) {
				if (!ConfigSwitch.isNetworkEnabled()) {
					Stat.record(100830);
					return false;
				}
				return true;
			} else {
				Stat.record(100830);
				return false;
			}
		}

		/**
		 * Does nothing when already active or not allowed, so the request is made at most once per
		 * active period.
		 */
		public final void startTracking() {
			if (this.active || !canTrack()) {
				return;
			}
			ServiceLocator.getChannelFactory().requestNetworkLocation(this.networkCallback, false, IodDiscerner.this.dataSource);
			this.active = true;
		}

		public final void stopTracking() {
			if (!this.active) {
				return;
			}
			ServiceLocator.getChannelFactory().removeNetworkLocation(this.networkCallback);
			this.active = false;
		}

		/**
		 * A network fix passed in stops tracking instead of being annotated.
		 */
		public void attachLocation(AmapLocation locationGPS) {
			if (locationGPS instanceof AmapLocationNetwork) {
				stopTracking();
				return;
			}
			Location location = ServiceLocator.getChannelFactory().getLastNetworkLocation();
			if (location != null) {
				locationGPS.setSemantics(location.getSemantics());
				byte[] parkInfo = (byte[]) location.getOptAttr("parkInfo");
				if (parkInfo != null) {
					locationGPS.putOptAttr("parkInfo", parkInfo);
				}
			} else if (IodDiscerner.this.lastIod == 1 || IodDiscerner.this.lastIod == 0) {
				startTracking();
			}
			// Decision 2 always ends tracking, even after parkInfo was copied.
			if (IodDiscerner.this.lastIod == 2) {
				stopTracking();
			}
		}
	}

	/**
	 * iodTimeOut replaces the 2000 ms default.
	 */
	public IodDiscerner(int iodTimeOut, boolean gnssEnabled, boolean allowHuawei770, String tag) {
		this.timeoutMs = iodTimeOut;
		this.gnssEnabled = gnssEnabled;
		this.allowHuawei770 = allowHuawei770;
		this.tag = tag;
	}

	@Override
	public void init(DataSource2 dataSource) {
		this.dataSource = dataSource;
		this.locationHandler = ServiceLocator.getDataService().getLocationHandler(this.dataSource, null);
		// In run mode 8 the model archive is first unpacked from the working directory into the
		// current directory.
		if (DeviceUtils.getRunMode() == 8) {
			String fileDir = System.getProperty("user.dir") + File.separator + CloudSdkUtils.c("iod_model_name", "iod_model.zip");
			File srcFile = new File(fileDir);
			FileUtils2.unzip(srcFile.getAbsolutePath(), ".", true);
		}
		String output = FileUtils2.getDataDir() + "/gnss/model/RF";
		// A failed copy leaves started false, so every other entry point returns at once.
		boolean modelZip = ServiceLocator.getGateway().copyAsset("model/RF", output);
		if (DeviceUtils.getRunMode() == 8) {
			Logger.debug("IodDiscern2", "init release model success: " + modelZip);
		}
		// A downloaded version is stored under iod_model_settings, the same key loadModelParams
		// parses for its four numbers.
		this.modelLoader = new ModelDownloader(dataSource, "gnss_cn0_model", "https://model-server.example/model/get") {
			@Override
			public int getModelVersion() {
				return 0;
			}

			@Override
			public int getModelType() {
				return 3;
			}

			@Override
			public void onModelUpdated(boolean success, long lastUpdateTime, String version) {
				if (success) {
					SettingsStore.putString("iod_model_settings", version);
				}
			}
		};
		// Started whether or not the asset copy succeeded.
		this.modelLoader.start();
		if (modelZip) {
			int stateresID = ServiceLocator.getRuleSet().initModel(output, loadModelParams());
			// Only status 1 builds the trackers, registers the ephemeris listener and sets
			// started; any other value is logged and leaves the object inactive.
			if (stateresID == 1) {
				this.statusTracker = new GnssStatusTracker();
				this.networkTracker = new NetworkTracker();
				// Without gnssEnabled measurementTracker stays null, and every use checks for
				// that.
				if (this.gnssEnabled) {
					this.measurementTracker = new GnssMeasurementTracker();
				}
				EphemerisManager.getInstance().addListener(this.ephemerisListener, dataSource);
				this.started = true;
			} else {
				Logger.warn("IodDiscern2", "init : " + stateresID);
			}
			if (DeviceUtils.getRunMode() == 8) {
				Logger.debug("IodDiscern2", "init iod success: " + stateresID);
				return;
			}
			return;
		}
		Logger.warn("IodDiscern2", "assets is: " + modelZip);
	}

	@Override
	public void destroy() {
		// Does nothing before a successful init or after an earlier destroy.
		if (!this.started) {
			return;
		}
		// reset acts only when paused, so release is also called directly to drop listeners and
		// requests in every case.
		reset();
		release();
		EphemerisManager.getInstance().removeListener(this.ephemerisListener);
		this.started = false;
	}

	@Override
	public void reset() {
		// Needs both flags; otherwise lastIod and lastConfidence are kept.
		if (!this.started || !this.paused) {
			return;
		}
		this.paused = false;
		release();
		this.lastIod = -1;
		this.lastConfidence = -1;
	}

	/**
	 * Relies on started: the status and network trackers exist only after init succeeded.
	 */
	public final void release() {
		this.networkTracker.stopTracking();
		this.statusTracker.deactivate();
		if (this.measurementTracker != null) {
			this.measurementTracker.deactivate();
		}
	}

	@Override
	public void setParked(boolean parked) {
		this.parked = parked;
	}

	@Override
	public void onGpsLocation(AmapLocation location) {
		// Only correct fixes from the gps provider update the trackers and the rule set.
		if (!this.started || !AmapLocation.isLocationCorrect(location) || !"gps".equals(location.getProvider())) {
			return;
		}
		this.statusTracker.onLocation(location);
		if (this.measurementTracker != null) {
			this.measurementTracker.onLocation(location);
		}
		ServiceLocator.getRuleSet().onGpsLocation(location.getLocationUtcTime(), ServiceLocator.getGateway().getElapsedTime(), location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getSpeed(), location.getBearing(), location.getAccuracy());
	}

	@Override
	public void onLocationResult(AmapLocation location) {
		if (!this.started || !AmapLocation.isLocationCorrect(location)) {
			return;
		}
		long now = ServiceLocator.getGateway().getElapsedTime();
		String provider = location.getProvider();
		int scene;
		int confidence;
		// First rule: a gps fix with accuracy at most 10 and speed at least 2.8 gives 2 with
		// confidence 100 and drops all listeners and requests.
		if (isStationary(location)) {
			scene = 2;
			confidence = 100;
			setIod(now, 2, 100, true);
			release();
		} else if (this.statusTracker.refresh(now)) {
			scene = this.lastIod;
			confidence = this.lastConfidence;
			if (this.measurementTracker != null) {
				this.measurementTracker.deactivate();
			}
			// Parked override: in mode 7 or 4, a decision of 2 with confidence under 80 at speed
			// below 1.4 becomes 1 with confidence 104.
			if (this.parked && (ConfigSwitch.getMode() == 7 || ConfigSwitch.getMode() == 4) && scene == 2 && confidence < 80 && location.getSpeed() < 1.4d) {
				scene = 1;
				confidence = 104;
				setIod(now, 1, 104, true);
			}
			AmapLocationNetwork network = ServiceLocator.getChannelFactory().getLastNetworkLocation();
			// For 0 or 1 the network fix can replace the scene: parkInfo gives 5 with 70,
			// otherwise retype 3 with resubtype 2 gives 3 with 90 and resubtype 4 gives 4 with 90.
			// These skip setIod, so lastIod keeps the earlier value.
			if ((scene == 1 || scene == 0) && network != null) {
				String retype = network.getRetype();
				String resubtype = network.getResubtype();
				if (!network.has("parkInfo")) {
					if ("3".equals(retype) && "2".equals(resubtype)) {
						scene = 3;
						confidence = 90;
					} else if ("3".equals(retype) && "4".equals(resubtype)) {
						scene = 4;
						confidence = 90;
					}
				} else {
					scene = 5;
					confidence = 70;
				}
			}
		} else if ("gps".equals(provider)) {
			scene = -1;
			confidence = -1;
		} else {
			// Fallback order: measurements, then link type, then road near parking, then map
			// match, then 1 with confidence 50, so a decision is always made here.
			if (this.measurementTracker != null && this.measurementTracker.refresh(now)) {
				scene = this.lastIod;
				confidence = this.lastConfidence;
			} else if (isLinkBased()) {
				scene = 1;
				confidence = 101;
				setIod(now, 1, 101, true);
			} else if (isParkingNearby()) {
				scene = 2;
				confidence = 102;
				setIod(now, 2, 102, true);
			} else if (isIodEnabled() && MapMatchState.getInstance().isActive()) {
				scene = 2;
				confidence = 103;
				setIod(now, 2, 103, true);
			} else {
				scene = 1;
				confidence = 50;
				setIod(now, 1, 50, true);
			}
			AmapLocationNetwork network = ServiceLocator.getChannelFactory().getLastNetworkLocation();
			// Same network refinement as above, but for every scene except 2.
			if (scene != 2 && network != null) {
				String retype = network.getRetype();
				String resubtype = network.getResubtype();
				if (!network.has("parkInfo")) {
					if ("3".equals(retype) && "2".equals(resubtype)) {
						scene = 3;
						confidence = 90;
					} else if ("3".equals(retype) && "4".equals(resubtype)) {
						scene = 4;
						confidence = 90;
					}
				} else {
					scene = 5;
					confidence = 70;
				}
			}
		}
		// When scene is 1, the tag is enabled, map match is active and the link test fails, the
		// scene becomes 2 if parking is nearby and not parked, otherwise 0, with confidence 105.
		if (scene == 1 && ConfigSwitch.isTagEnabled(this.tag) && MapMatchState.getInstance().isActive() && !isLinkBased()) {
			scene = !isParkingNearby() || this.parked ? 0 : 2;
			confidence = 105;
			setIod(now, scene, 105, true);
		}
		// Scene 0 is published as -1. The attributes carry the local scene while setIod uses
		// lastIod, so they can differ: a status result of 1 with 60 and a network fix with
		// parkInfo give attributes 5 and 70 but iod 1 and confidence 60.
		location.putOptAttr("scence", scene == 0 ? -1 : scene);
		location.putOptAttr("confidence", scene == 0 ? -1 : confidence);
		location.setIod(scene == -1 ? -1 : this.lastIod);
		location.setIodConfidence(scene == -1 ? -1 : this.lastConfidence);
		// Reported even for a -1 scene, with whatever lastIod holds.
		ConfigSwitch.report("cmdappiod", this.lastIod, this.lastConfidence, null);
		// Runs after lastIod is final for this fix, so network tracking follows the new decision.
		this.networkTracker.attachLocation(location);
		if (scene != -1) {
			String result = String.valueOf(this.lastIod) + "," + this.lastConfidence;
			NetworkLocatorParam.getInstance().put("iod", result);
		}
	}

	@Override
	public void onLocationChanged(AmapLocation location, boolean firstLocation) {
	}

	/**
	 * Always updates the carried decision; only isStatic true also pushes it, with its time, to
	 * the rule set.
	 */
	private void setIod(long now, int iod, int confidence, boolean isStatic) {
		this.lastIod = iod;
		this.lastConfidence = confidence;
		if (isStatic) {
			ServiceLocator.getRuleSet().updateIod(now, iod, confidence);
		}
	}

	/**
	 * True only for a match result at most 3000 ms old by UTC time whose link type is 2, and never
	 * when isIodEnabled is false.
	 */
	public final boolean isLinkBased() {
		return isIodEnabled() && ConfigSwitch.getLastMatchResult() != null && ServiceLocator.getGateway().getUtcTime() - ConfigSwitch.getLastMatchResult().getLocationUtcTime() <= 3000L && ConfigSwitch.getLastMatchResult().getLinkType() == 2;
	}

	/**
	 * Same freshness rule; then road class 0 to 2, link type 4 or form way 3, 6 or 8 counts.
	 */
	public final boolean isParkingNearby() {
		return isIodEnabled() && ConfigSwitch.getLastMatchResult() != null && ServiceLocator.getGateway().getUtcTime() - ConfigSwitch.getLastMatchResult().getLocationUtcTime() <= 3000L && (ConfigSwitch.getLastMatchResult().getRoadClass() == 0 || ConfigSwitch.getLastMatchResult().getRoadClass() == 1 || ConfigSwitch.getLastMatchResult().getRoadClass() == 2 || ConfigSwitch.getLastMatchResult().getLinkType() == 4 || ConfigSwitch.getLastMatchResult().getFormWay() == 3 || ConfigSwitch.getLastMatchResult().getFormWay() == 6 || ConfigSwitch.getLastMatchResult().getFormWay() == 8);
	}

	/**
	 * Mode 7 turns off the map-match rules even when the switch is on.
	 */
	private boolean isIodEnabled() {
		return ConfigSwitch.isEnabled() && ConfigSwitch.getMode() != 7;
	}

	/**
	 * A gps fix passes only with accuracy at most 10 and speed at least 2.8; it fails when
	 * ManufacturerUtil.isHuawei() is true, its subtype is 770 and allowHuawei770 is true.
	 */
	public final boolean isStationary(AmapLocation location) {
		return location != null && "gps".equals(location.getProvider()) && location.getAccuracy() <= 10.0f && location.getSpeed() >= 2.8d && (!ManufacturerUtil.isHuawei() || location.getSubType() != 770 || !this.allowHuawei770);
	}

	/**
	 * Keeps the four defaults unless the stored string has at least four comma-separated numbers;
	 * "1,2,3,4,5" yields 1, 2, 3 and 4. A parse error is logged, but values parsed before it stay
	 * in the array.
	 */
	public final double[] loadModelParams() {
		double[] modelParams = {26.87d, 8.56d, 28.41d, 7.75d};
		try {
			String modelStr = SettingsStore.getString("iod_model_settings", "");
			if (!StringUtils.isEmpty(modelStr)) {
				String[] modelStrs = modelStr.split(",");
				if (modelStrs.length >= modelParams.length) {
					modelParams[0] = Double.parseDouble(modelStrs[0]);
					modelParams[1] = Double.parseDouble(modelStrs[1]);
					modelParams[2] = Double.parseDouble(modelStrs[2]);
					modelParams[3] = Double.parseDouble(modelStrs[3]);
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return modelParams;
	}
}
