package unnamed;

import android.content.Context;
import android.widget.OverScroller;

/** Wraps a scroller; subclasses tell whether it is still scrolling. */
public abstract class ScrollerWrapper {
    public final OverScroller scroller;

    public ScrollerWrapper(Context context) {
        scroller = new OverScroller(context);
    }

    public abstract boolean isScrolling();
}
