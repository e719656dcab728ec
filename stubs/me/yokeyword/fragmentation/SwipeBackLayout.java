/* Stand-in for Fragmentation's SwipeBackLayout (me.yokeyword.fragmentation; not served): the swipe-back container type and its edge levels. */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public SwipeBackLayout(Context context) {
        super(context);
    }

    public enum EdgeLevel {
        MAX, MIN, MED
    }
}
