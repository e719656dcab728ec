/*
 * Callback that receives one non-null result whose type extends StatusHolder.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultCallback<R extends StatusHolder> {
    void onResult(@NonNull R r);
}
