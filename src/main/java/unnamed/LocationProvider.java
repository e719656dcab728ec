package unnamed;

import com.amap.api.col._3sl.ge;
import com.amap.api.col._3sl.v;

/**
 * Supplies a callback, settings, and whether it is enabled.
 */
public interface LocationProvider {
    v getCallback();

    boolean isEnabled();

    ge getSettings();
}
