/*
 * Callback with one method that receives an integer status code.
 */
package unnamed;

public interface StatusListener {
    void onStatus(int status);
}
