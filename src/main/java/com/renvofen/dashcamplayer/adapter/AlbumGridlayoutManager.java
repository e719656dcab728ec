/*
 * Lays out album items in a three-column grid and asks the adapter passed in at construction which
 * positions are headers, so that each header takes a full row.
 */
package com.renvofen.dashcamplayer.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import unnamed.BaseRecyclerAdapter;
import org.jetbrains.annotations.NotNull;

public final class AlbumGridlayoutManager extends GridLayoutManager {
    @NotNull
    public final BaseRecyclerAdapter<?> headerChecker;

    public AlbumGridlayoutManager(@NotNull Context context, @NotNull BaseRecyclerAdapter<?> headerChecker) {
        super(context, 3);
        this.headerChecker = headerChecker;
        // Header rows span the whole row, other items take one cell.
        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, a header at position 0 returns the span count of 3 and fills its
                // row, and the next three non-header items each return 1 and share the following
                // row.
                return getHeaderChecker(AlbumGridlayoutManager.this).isHeaderAt(position) ? AlbumGridlayoutManager.this.getSpanCount() : 1;
            }
        });
    }

    public static final BaseRecyclerAdapter getHeaderChecker(AlbumGridlayoutManager manager) {
        return manager.headerChecker;
    }
}
