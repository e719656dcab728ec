/*
 * Callback interface that receives a result made of two strings.
 */
package unnamed;

public interface PairCallback {
    void onResult(String str, String str2);
}
