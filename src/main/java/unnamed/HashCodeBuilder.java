package unnamed;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;

import androidx.annotation.Nullable;
/**
 * A helper class for creating a hash code for an object.
 */
@PublicApi
public class HashCodeBuilder {
    @VisibleForTesting
    public static int PRIME = 31;
    // Holds the hash code value
    public int hash = 1;

    @NonNull
    @PublicApi
    public HashCodeBuilder append(@Nullable Object value) {
        // Order matters: starting from 1, append(null) gives 31, then appendBoolean(true) gives 31
        // * 31 + 1 = 962.
        hash = PRIME * hash + ((value == null) ? 0 : value.hashCode());
        return this;
    }

    @PublicApi
    public int getHash() {
        return hash;
    }

    @NonNull
    public final HashCodeBuilder appendBoolean(boolean value) {
        hash = PRIME * hash + (value ? 1 : 0);
        return this;
    }
}
