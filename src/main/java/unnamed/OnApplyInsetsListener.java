/*
 * Callback given a view and its window insets that must return non-null insets.
 */
package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsCompat;

public interface OnApplyInsetsListener {
    @NonNull
    WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets);
}
