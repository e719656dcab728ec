/*
 * Declares a single method that exposes a non-null Google Play services Status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import androidx.annotation.NonNull;

@Annotated
public interface StatusHolder {
   @NonNull
   @Annotated
   Status getStatus();
}
