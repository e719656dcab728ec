/*
 * Holds the settings of a Google API client: the account, the required scopes, extra scopes per
 * API, package names, view, process id, sign-in options and an optional session id. The
 * constructor turns null scopes, a null options map and null sign-in options into empty or default
 * values. It also computes allScopes once, as the union of the required scopes and every per-API
 * scope set. getScopesFor merges the required scopes with one API's extra scopes on demand.
 * Builder gathers the account, scopes, package names and sign-in options; build supplies no
 * options map, no view and a process id of 0. sessionId is the only field that changes after
 * construction.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.view.View;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
@VisibleForTesting
public final class ClientSettings {

    @NonNull
    @KeepForSdk
    public static ClientSettings createDefaultSettings(@NonNull Context context) {
        // Delegates to GoogleApiClient.Builder, which fills in the defaults for the given context.
        return new GoogleApiClient.Builder(context).buildClientSettings();
    }

    @Nullable
    public final Account account;
    /**
     * A read-only view of the caller's set, or the empty set when null was passed.
     */
    public final Set<Scope> scopes;
    /**
     * Stored as given, without a read-only wrapper; null becomes the empty map.
     */
    public final Map<Api<?>, ApiScopeSet> optionsMap;
    @Nullable
    public final View view;
    public final int clientPid;
    public final String packageName;
    public final String realClientPackageName;
    public final SignInOptions signInOptions;
    /**
     * Union computed once in the constructor and wrapped read-only.
     */
    public final Set<Scope> allScopes;
    /**
     * Null until setSessionId is called.
     */
    public Integer sessionId;

    /**
     * Normalises null inputs and precomputes allScopes; the boolean flag is not read. Example:
     * scopes {A} and options values {B} and {A, C} give allScopes {A, B, C}.
     */
    public ClientSettings(@Nullable Account account, @NonNull Set<Scope> scopes, @NonNull Map<Api<?>, ApiScopeSet> optionsMap, int clientPid, @Nullable View view, @NonNull String packageName, @NonNull String realClientPackageName, @Nullable SignInOptions signInOptions, boolean flag) {
        super();
        this.account = account;
        if (scopes == null) {
            scopes = (Set) Collections.EMPTY_SET;
        } else {
            scopes = Collections.unmodifiableSet(scopes);
        }
        this.scopes = scopes;
        if (optionsMap == null) {
            optionsMap = Collections.EMPTY_MAP;
        }

        this.optionsMap = optionsMap;
        this.view = view;
        this.clientPid = clientPid;
        this.packageName = packageName;
        this.realClientPackageName = realClientPackageName;
        if (signInOptions == null) {
            signInOptions = SignInOptions.DEFAULT;
        }

        this.signInOptions = signInOptions;

        Set<Scope> combinedScopes = new HashSet<Scope>(this.scopes);
        Iterator<ApiScopeSet> iterator = optionsMap.values().iterator();

        while (iterator.hasNext()) {
            combinedScopes.addAll(iterator.next().scopes);
        }

        this.allScopes = Collections.unmodifiableSet(combinedScopes);

    }

    @KeepForSdk
    public ClientSettings(@NonNull Account account, @NonNull Set<Scope> scopes, @NonNull Map<Api<?>, ApiScopeSet> optionsMap, int clientPid, @Nullable View view, @NonNull String packageName, @NonNull String realClientPackageName, @Nullable SignInOptions signInOptions) {
        // Forwards to the main constructor with the flag set to false.
        this(account, scopes, optionsMap, clientPid, view, packageName, realClientPackageName, signInOptions, false);
    }

    @KeepForSdk
    @androidx.annotation.Nullable
    public Account getAccount() {
        return this.account;
    }

    @Deprecated
    @KeepForSdk
    @androidx.annotation.Nullable
    public String getAccountName() {
        Account current = this.account;
        return current != null ? current.name : null;
    }

    @NonNull
    @KeepForSdk
    public Account getDefaultAccount() {
        Account current = this.account;
        // Without an account, a new placeholder account named "<<default account>>" of type
        // "com.google" is returned on each call.
        return current != null ? current : new Account("<<default account>>", "com.google");
    }

    @NonNull
    @KeepForSdk
    public Set<Scope> getAllScopes() {
        return this.allScopes;
    }

    @NonNull
    @KeepForSdk
    public Set<Scope> getScopesFor(@NonNull Api<?> api) {
        // Example: required {A} and the API's set {B} give a new mutable set {A, B}. A missing or
        // empty entry returns the read-only required set itself.
        ApiScopeSet apiScopes = this.optionsMap.get(api);
        if (apiScopes != null && !apiScopes.scopes.isEmpty()) {
            Set<Scope> result = new HashSet<Scope>(this.scopes);
            result.addAll(apiScopes.scopes);
            return result;
        } else {
            return this.scopes;
        }
    }

    @KeepForSdk
    public int getClientPid() {
        return this.clientPid;
    }

    @NonNull
    @KeepForSdk
    public String getPackageName() {
        return this.packageName;
    }

    @NonNull
    @KeepForSdk
    public Set<Scope> getRequiredScopes() {
        return this.scopes;
    }

    @KeepForSdk
    @androidx.annotation.Nullable
    public View getView() {
        return this.view;
    }

    @NonNull
    public final SignInOptions getSignInOptions() {
        return this.signInOptions;
    }

    @androidx.annotation.Nullable
    public final Integer getSessionId() {
        return this.sessionId;
    }

    @androidx.annotation.Nullable
    public final String getRealClientPackageName() {
        return this.realClientPackageName;
    }

    @NonNull
    public final Map<Api<?>, ApiScopeSet> getOptionsMap() {
        return this.optionsMap;
    }

    public final void setSessionId(@NonNull Integer number) {
        this.sessionId = number;
    }

    @KeepForSdk
    public static final class Builder {
        @Nullable
        public Account account;
        public String packageName;
        public String realClientPackageName;
        /**
         * Created on the first addScopes call; if none is made, build passes null and the
         * constructor substitutes the empty set.
         */
        public ScopeSet<Scope> scopes;
        public SignInOptions signInOptions = SignInOptions.DEFAULT;

        @NonNull
        public final Builder addScopes(@NonNull Collection<Scope> scopeCollection) {
            ScopeSet<Scope> scopeSet = this.scopes;
            if (scopeSet == null) {
                scopeSet = new ScopeSet<Scope>();
                this.scopes = scopeSet;
            }

            scopeSet.addAll(scopeCollection);
            return this;
        }

        @NonNull
        public final Builder setAccount(@Nullable Account account) {
            this.account = account;
            return this;
        }

        @NonNull
        public final Builder setRealClientPackageName(@NonNull String realClientPackageName) {
            this.realClientPackageName = realClientPackageName;
            return this;
        }

        @NonNull
        @KeepForSdk
        public ClientSettings build() {
            Account localAccount = this.account;
            ScopeSet<Scope> localScopeSet = this.scopes;
            String localPackageName = this.packageName;
            String localRealClientPackageName = this.realClientPackageName;
            SignInOptions localSignInOptions = this.signInOptions;
            // Passes a null options map, a process id of 0 and no view, so allScopes equals the
            // added scopes.
            return new ClientSettings(localAccount, localScopeSet, null, 0, null, localPackageName, localRealClientPackageName, localSignInOptions, false);
        }

        @NonNull
        @KeepForSdk
        public Builder setPackageName(@NonNull String packageName) {
            this.packageName = packageName;
            return this;
        }
    }
}
