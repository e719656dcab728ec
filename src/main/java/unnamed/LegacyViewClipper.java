package unnamed;

import android.view.View;
import androidx.annotation.NonNull;

/** Clipping before Android 13: the canvas is clipped to the path while the view draws. */
public class LegacyViewClipper extends ViewClipper {
    public LegacyViewClipper(@NonNull View view) {
    }

    @Override
    public boolean canClip() {
        return true;
    }

    @Override
    public void invalidateView(@NonNull View view) {
        view.invalidate();
    }
}
