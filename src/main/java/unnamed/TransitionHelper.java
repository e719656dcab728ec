/*
 * Creates and removes ghost views for a view inside a ViewGroup, choosing the backend by exact API
 * level: only API 28 goes to PlatformGhostView, and every other level, lower or higher, goes to
 * androidx.transition.l.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TransitionHelper {
    @Nullable
    public static GhostView createGhostView(@NonNull View view, @NonNull ViewGroup viewGroup, @Nullable Matrix matrix) {
        if (Build.VERSION.SDK_INT == 28) {
            return PlatformGhostView.addGhost(view, viewGroup, matrix);
        } else {
            return androidx.transition.l.b(view, viewGroup, matrix);
        }
    }

    public static void removeGhostView(View view) {
        // The same API check as in createGhostView sends removal to the backend that created the
        // ghost.
        if (Build.VERSION.SDK_INT == 28) {
            PlatformGhostView.removeGhost(view);
        } else {
            androidx.transition.l.f(view);
        }
    }
}
