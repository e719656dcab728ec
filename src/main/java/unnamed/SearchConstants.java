package unnamed;

public class SearchConstants {

    /**
     * The action and extra key must match the sender's strings exactly.
     */
    @kq3
    public final static String ACTION_SEARCH = "com.google.android.gms.actions.SEARCH_ACTION";

    @kq3
    public final static String QUERY_KEY = "query";
}
