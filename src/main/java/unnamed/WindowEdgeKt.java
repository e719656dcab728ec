package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Controls the system bars' look of a window drawn edge to edge.
 */
public final class WindowEdgeKt {
    private WindowEdgeKt() {}

    public static EdgeController edgeController(Window window, View view) {
        return new EdgeController(WindowCompat.getInsetsController(window, view));
    }

    public static final class EdgeController {
        private final WindowInsetsControllerCompat controller;

        EdgeController(WindowInsetsControllerCompat controller) {
            this.controller = controller;
        }

        /** Dark status-bar icons for a light background when true. */
        public void setLightStatusBars(boolean light) {
            controller.setAppearanceLightStatusBars(light);
        }
    }
}
