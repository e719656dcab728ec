/*
 * Deprecated callback that returns a View for an element name, given the parent view, a context
 * and an attribute set.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public interface ViewFactory {
    View onCreateView(View parent, String name, Context context, AttributeSet attrs);
}
