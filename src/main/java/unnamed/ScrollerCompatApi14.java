package unnamed;

import android.annotation.TargetApi;
import android.content.Context;

/**
 * TargetApi only suppresses lint; it adds no runtime version check.
 */
@TargetApi(14)
public class ScrollerCompatApi14 extends ScrollerWrapper {

    public ScrollerCompatApi14(Context context) {
        super(context);
    }

    // Advances the wrapped scroller and reports whether it is still running.
    @Override
    public boolean isScrolling() {
        return scroller.computeScrollOffset();
    }
}
