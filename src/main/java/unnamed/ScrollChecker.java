/*
 * Interface for asking whether a view can scroll backward or forward.
 */
package unnamed;

import android.view.View;

public interface ScrollChecker {

    boolean canScrollBackward(View v);
    boolean canScrollForward(View v);
}
