/*
 * Contract for a store of events, read back as JSON arrays by index range, by page or in full.
 */
package unnamed;

import org.json.JSONArray;

public interface JsonArrayStore {
    void remove(String eventId);

    int size();

    JSONArray loadRange(int startIndex, int endIndex);

    JSONArray loadPage(int beginIndex);

    JSONArray loadAll();
}
