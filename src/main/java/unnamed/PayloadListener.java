/*
 * Callback told that count items from position changed, with a flag and payload.
 */
package unnamed;

public interface PayloadListener {
    void onPayloadChanged(int position, int count, int flag, Object payload);
}
