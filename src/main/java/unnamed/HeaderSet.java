/*
 * Stores headers as a read-only map that a Builder fills and then builds.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Request headers built with a Builder. */
public final class HeaderSet implements HeaderProvider {
    public final Map<String, String> headers;

    public HeaderSet(Map<String, String> headers) {
        // Callers of getHeaders cannot change the map through this wrapper.
        this.headers = Collections.unmodifiableMap(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public static final class Builder {
        public final Map<String, String> headers = new HashMap<>();

        public HeaderSet build() {
            // Built from a copy, so later puts into the builder's map don't reach a HeaderSet that
            // was already built.
            return new HeaderSet(new HashMap<>(headers));
        }
    }
}
