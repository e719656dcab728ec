package unnamed;

import androidx.core.view.WindowInsetsCompat;

/** Window insets (androidx WindowInsetsCompat; ViewInsets.Type is WindowInsetsCompat.Type). */
public class ViewInsets extends WindowInsetsCompat {
    public ViewInsets(WindowInsetsCompat insets) {
        super(insets);
    }
}
