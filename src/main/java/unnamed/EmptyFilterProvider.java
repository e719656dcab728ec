/*
 * A FilterProvider with no filters: getEntries returns the immutable empty set from Collections.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import androidx.annotation.NonNull;

public final class EmptyFilterProvider implements FilterProvider {
  @Override
  @NonNull
  public Set<Filter> getEntries() {
    return Collections.emptySet();
  }
}
