package unnamed;

import androidx.annotation.NonNull;

/**
 * Listener notified when an error occurs.
 */
public interface ErrorListener {

    /**
     * Called when an error occurs.
     *
     * @param e The error.
     */
    void onError(@NonNull Exception e);
}
