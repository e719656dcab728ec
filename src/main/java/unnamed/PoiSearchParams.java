/*
 * Holds a POI search query together with its search bound, so both can be passed as one value.
 */
package unnamed;

import com.amap.api.services.poisearch.PoiSearchV2;

public class PoiSearchParams {

    public PoiSearchV2.Query query;
    public PoiSearchV2.SearchBound searchBound;

    public PoiSearchParams(PoiSearchV2.Query query, PoiSearchV2.SearchBound searchBound) {
        this.query = query;
        this.searchBound = searchBound;
    }
}
