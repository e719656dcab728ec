/*
 * Singleton GnssProvider that forwards each provider call, with its arguments untouched, to
 * whatever currentDelegate() returns, cast to GnssProvider. getDelegate looks up the real provider
 * through ServiceLocator's parser, and getDelegateObject returns that lookup. Return values come
 * straight back from the target; the class keeps no state of its own beyond the shared instance.
 */
package unnamed;

import com.amap.location.support.bean.gnss.AmapSatellite;

import java.util.List;

public class GnssDelegate extends BaseDelegate implements GnssProvider {
    /**
     * Shared instance returned by getInstance; with no instance fields, any instance forwards the
     * same way.
     */
    public static final GnssDelegate INSTANCE = new GnssDelegate();

    public static GnssDelegate getInstance() {
        return INSTANCE;
    }

    /**
     * Not cached: each call goes through ServiceLocator again, so a provider replaced there is
     * picked up by the next lookup.
     */
    public GnssProvider getDelegate() {
        return ServiceLocator.getParser().getProvider();
    }

    @Override
    public boolean addListener(GnssStatusListener gnssStatusListener) {
        // If currentDelegate() returns something that is not a GnssProvider, this cast and the
        // identical ones below throw ClassCastException.
        return ((GnssProvider) currentDelegate()).addListener(gnssStatusListener);
    }

    @Override
    public boolean isStarted() {
        return ((GnssProvider) currentDelegate()).isStarted();
    }

    @Override
    public boolean registerCallback(GnssRequest gnssRequest) {
        return ((GnssProvider) currentDelegate()).registerCallback(gnssRequest);
    }

    @Override
    public boolean requestUpdate(GnssMeasurementsListener gnssMeasurementsListener) {
        return ((GnssProvider) currentDelegate()).requestUpdate(gnssMeasurementsListener);
    }

    @Override
    public boolean removeCallback(GnssNavMessageListener gnssNavMessageListener) {
        return ((GnssProvider) currentDelegate()).removeCallback(gnssNavMessageListener);
    }

    /**
     * Void calls such as this one, start and stop forward and report nothing back; state has to be
     * read through isStarted, isRunning or isAvailable, which forward as well.
     */
    @Override
    public void setEnabled(boolean enabled) {
        ((GnssProvider) currentDelegate()).setEnabled(enabled);
    }

    @Override
    public boolean onEventReceived(GnssRequest gnssRequest, HostContext hostContext) {
        return ((GnssProvider) currentDelegate()).onEventReceived(gnssRequest, hostContext);
    }

    @Override
    public String[] getNames(long value) {
        return ((GnssProvider) currentDelegate()).getNames(value);
    }

    @Override
    public List<AmapSatellite> getSatellites() {
        return ((GnssProvider) currentDelegate()).getSatellites();
    }

    @Override
    public int getStatus(int first, int second) {
        return ((GnssProvider) currentDelegate()).getStatus(first, second);
    }

    @Override
    public boolean onDataReceived(GnssRequest gnssRequest, HostContext hostContext) {
        return ((GnssProvider) currentDelegate()).onDataReceived(gnssRequest, hostContext);
    }

    @Override
    public boolean onFixChanged(NmeaListener nmeaListener, HostContext hostContext) {
        return ((GnssProvider) currentDelegate()).onFixChanged(nmeaListener, hostContext);
    }

    @Override
    public int getCount() {
        return ((GnssProvider) currentDelegate()).getCount();
    }

    @Override
    public boolean isEnabledFor(GnssNavMessageListener gnssNavMessageListener, HostContext hostContext) {
        return ((GnssProvider) currentDelegate()).isEnabledFor(gnssNavMessageListener, hostContext);
    }

    @Override
    public boolean onStatusChanged(GnssMeasurementsListener gnssMeasurementsListener, HostContext hostContext) {
        return ((GnssProvider) currentDelegate()).onStatusChanged(gnssMeasurementsListener, hostContext);
    }

    @Override
    public boolean removeListener(NmeaListener nmeaListener) {
        return ((GnssProvider) currentDelegate()).removeListener(nmeaListener);
    }

    @Override
    public Object[] getSnapshot() {
        return ((GnssProvider) currentDelegate()).getSnapshot();
    }

    @Override
    public void start() {
        ((GnssProvider) currentDelegate()).start();
    }

    @Override
    public void stop() {
        ((GnssProvider) currentDelegate()).stop();
    }

    @Override
    public boolean unregisterCallback(GnssRequest gnssRequest) {
        return ((GnssProvider) currentDelegate()).unregisterCallback(gnssRequest);
    }

    @Override
    public boolean updateListener(GnssStatusListener gnssStatusListener, HostContext hostContext) {
        return ((GnssProvider) currentDelegate()).updateListener(gnssStatusListener, hostContext);
    }

    @Override
    public Object getDelegateObject() {
        return getDelegate();
    }

    @Override
    public String getProviderName() {
        return ((GnssProvider) currentDelegate()).getProviderName();
    }

    @Override
    public boolean isAvailable() {
        return ((GnssProvider) currentDelegate()).isAvailable();
    }

    @Override
    public boolean isRunning() {
        return ((GnssProvider) currentDelegate()).isRunning();
    }
}
