/*
 * Shapes a view's outline from the inherited clipPath through a ViewOutlineProvider set in the
 * constructor. invalidateView switches outline clipping by canClip(), which reports the inherited
 * clipEnabled, and then either redraws the view or asks for its outline again.
 */
package unnamed;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * 基于Android 13+的Outline剪切实现
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
public class OutlineClipHelper extends ViewClipper {

    public OutlineClipHelper(@NonNull View view) {
        setupOutlineProvider(view);
    }

    @FunctionTarget
    private void setupOutlineProvider(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // An empty path leaves the outline unset for that pass.
                if (!clipPath.isEmpty()) {
                    outline.setPath(clipPath);
                }
            }
        });
    }

    @Override
    public void invalidateView(@NonNull View view) {
        // 根据模式决定是否启用Outline
        view.setClipToOutline(!canClip());

        // 强制重绘
        if (canClip()) {
            view.invalidate();
        } else {
            // invalidateOutline makes the provider's getOutline run again, so a changed clipPath
            // takes effect.
            view.invalidateOutline();
        }
    }

    @Override
    public boolean canClip() {
        return clipEnabled;
    }
}
