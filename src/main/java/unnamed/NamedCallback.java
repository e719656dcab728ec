/*
 * Callback with a name that receives a DiscernResult through setCallback.
 */
package unnamed;

public interface NamedCallback {
    String getName();

    void setCallback(DiscernResult resultInfo);
}
