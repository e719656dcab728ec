package unnamed;

import androidx.lifecycle.LifecycleOwner;

import com.app.common.ProgressDialogManager;

import kotlin.Unit;

/**
 * A binding screen's loading dialog, driven by its view model: showDialog (the load channel) shows
 * the app's progress dialog with the string of the event's type (-1: no text) for the event's
 * timeout, and dismissDialog2 (the message channel) closes it.
 */
public final class LoadingDialogBinder {
    private LoadingDialogBinder() {
    }

    public static void bind(BaseBindingFragment<?, ?> fragment) {
        LifecycleOwner owner = fragment.getViewLifecycleOwner();
        fragment.getViewModel().getDialogEvents().getLoadChannel().observe(owner, event -> {
            if (event == null || fragment.getContext() == null) {
                return;
            }
            String message = event.getType() == -1 ? "" : fragment.getString(event.getType());
            ProgressDialogManager.INSTANCE.show(fragment.requireContext(), message, event.getTimeoutMillis(), "", false,
                    () -> Unit.INSTANCE);
        });
        fragment.getViewModel().getDialogEvents().getMessageChannel().observe(owner,
                event -> ProgressDialogManager.INSTANCE.dismissDialog());
    }
}
