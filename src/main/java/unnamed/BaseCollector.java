package unnamed;

import com.amap.location.type.location.Location;

/** A named location collector with a flag and an enabled switch; subclasses receive location updates. */
public abstract class BaseCollector {
    public final String name;
    public volatile boolean flag;
    public volatile boolean enabled;

    public BaseCollector(String name, boolean flag, boolean enabled) {
        this.name = name;
        this.flag = flag;
        this.enabled = enabled;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onLocationChanged(Location location) {
    }
}
