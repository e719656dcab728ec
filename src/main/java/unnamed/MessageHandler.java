/*
 * Deprecated single-method callback that receives Android Message objects.
 */
package unnamed;

import android.os.Message;

@Deprecated
public interface MessageHandler {
    public void handleMessage(Message msg);
}
