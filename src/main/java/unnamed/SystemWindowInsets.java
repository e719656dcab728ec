package unnamed;

import androidx.core.view.WindowInsetsCompat;

/** The window insets a view is given, over androidx WindowInsetsCompat. */
public final class SystemWindowInsets {
    final WindowInsetsCompat insets;

    SystemWindowInsets(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public EdgeInsets getInsets(int typeMask) {
        return new EdgeInsets(insets.getInsets(typeMask));
    }

    public static final class Type {
        private Type() {
        }

        public static int systemBars() {
            return WindowInsetsCompat.Type.systemBars();
        }
    }
}
