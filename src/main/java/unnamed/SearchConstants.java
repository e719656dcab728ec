/*
 * Two string constants for search code: an action name and a query key.
 */
package unnamed;

import androidx.annotation.NonNull;

public class SearchConstants {

    @NonNull
    public final static String ACTION_SEARCH = "com.google.android.gms.actions.SEARCH_ACTION";

    @NonNull
    public final static String QUERY_KEY = "query";
}
