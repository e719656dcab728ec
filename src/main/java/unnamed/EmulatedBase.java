package unnamed;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible(emulated = true)
@Marker
public abstract class EmulatedBase {
}
