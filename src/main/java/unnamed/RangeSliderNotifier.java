/*
 * Forwards a value change to a RangeSlider listener. The untyped slider argument is cast, so
 * passing any other object throws ClassCastException.
 */
package unnamed;

import com.google.android.material.slider.RangeSlider;
import androidx.annotation.NonNull;

public final class RangeSliderNotifier {
    public static void dispatchValueChange(RangeSlider.OnChangeListener listener, @NonNull Object slider, float value, boolean fromUser) {
        listener.onValueChange((RangeSlider) slider, value, fromUser);
    }
}
