/*
 * A view model that holds one result callback listener for other code to read; each setListener
 * call replaces the previous one.
 */
package unnamed;

import com.renvofen.common.viewmodel.BaseViewModel;
import org.jetbrains.annotations.NotNull;

public final class ListenedViewModel extends BaseViewModel {
    public interface Listener extends BaseViewModel.ResultCallback {
    }

    public Listener listener;

    public final void setListener(@NotNull Listener cb) {
        listener = cb;
    }

}
