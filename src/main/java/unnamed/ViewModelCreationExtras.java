/*
 * Gives CreationExtras.Empty as the default creation extras for any owner, without reading the
 * owner argument.
 */
package unnamed;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.viewmodel.CreationExtras;
import org.jetbrains.annotations.NotNull;

public final class ViewModelCreationExtras {
    @NotNull
    public static CreationExtras getDefaultCreationExtras(HasDefaultViewModelProviderFactory owner) {
        return (CreationExtras) CreationExtras.Empty.INSTANCE;
    }
}
