/*
 * Callback that receives an AmapLocation paired with an int index.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;

public interface LocationListener2 {
    void onLocation(int index, AmapLocation loc);
}
