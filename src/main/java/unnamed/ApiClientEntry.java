/*
 * Immutable holder that pairs a ClientKey and an integer index with a GoogleApi instance held in
 * the apiKey field.
 */
package unnamed;

public final class ApiClientEntry {
    public final ClientKey client;
    public final int index;
    public final com.google.android.gms.common.api.GoogleApi<?> apiKey;

    public ApiClientEntry(ClientKey client, int index, com.google.android.gms.common.api.GoogleApi<?> apiKey) {
        this.client = client;
        this.index = index;
        this.apiKey = apiKey;
    }
}
