// Stand-in for androidx.databinding:viewbinding (the Android Gradle plugin's library, not served by a registry).
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one layout. */
public interface ViewBinding {
  View getRoot();
}
