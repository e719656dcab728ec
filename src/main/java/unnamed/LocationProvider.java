/*
 * Interface returning a MessageLite, a ProtoSyntax and whether it is enabled.
 */
package unnamed;

import com.amap.api.col._3sl.ProtoSyntax;
import com.amap.api.col._3sl.MessageLite;

public interface LocationProvider {
    MessageLite getCallback();

    boolean isEnabled();

    ProtoSyntax getSettings();
}
