/*
 * Wraps a list row whose view must itself be a DownloadListener2, forwarding bind and the playing,
 * selected, loading and downloaded flags straight to that view's callbacks.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.jetbrains.annotations.NotNull;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    public final DownloadListener2<Object> contentView;

    public ItemViewHolder(@NotNull View view) {
        super(view);
        // The cast throws ClassCastException when the row view does not implement
        // DownloadListener2.
        this.contentView = (DownloadListener2<Object>) view;
    }

    public final void bind(@NotNull Object resource) {
        this.contentView.onResult(resource);
    }

    public final void setPlaying(boolean z) {
        this.contentView.onStarted(z);
    }

    public final void setSelected(boolean z) {
        this.contentView.onPaused(z);
    }

    public final void setLoading(boolean z) {
        this.contentView.onCanceled(z);
    }

    public final void setDownloaded(boolean z) {
        this.contentView.setDownloaded(z);
    }
}
