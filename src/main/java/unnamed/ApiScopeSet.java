/*
 * Holds a read-only view of a Scope set; later changes to the caller's set still show through.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

public final class ApiScopeSet {
    public final Set<Scope> scopes;

    public ApiScopeSet(Set<Scope> scopes) {
        NullChecks.checkNotNull(scopes);
        this.scopes = Collections.unmodifiableSet(scopes);
    }
}
