package unnamed;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelCreationExtras {
    @NotNull
    public static CreationExtras getDefaultCreationExtras(HasDefaultViewModelProviderFactory owner) {
        return (CreationExtras) CreationExtras.Empty.INSTANCE;
    }
}
