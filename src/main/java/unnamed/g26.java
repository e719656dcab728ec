package unnamed;

import androidx.viewbinding.ViewBinding;

/**
 * A layout's view binding (the short name some binding classes implement).
 */
public interface g26 extends ViewBinding {
}
