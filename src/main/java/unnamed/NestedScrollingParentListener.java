/*
 * Callbacks a nested-scrolling parent receives from a scrolling descendant: starting and accepting
 * a scroll, distances before and after the child scrolls, fling velocities, the end of a scroll,
 * and a query for the axes in use.
 */
package unnamed;

import android.view.View;
import androidx.annotation.NonNull;

public interface NestedScrollingParentListener {
        boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed);
        boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY);
        /**
         * consumed is an output array; the parent writes into it the parts of dx and dy it uses
         * before the child scrolls.
         */
        void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed);
        void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);
        int getNestedScrollAxes();
        boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes);
        void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes);
        void onStopNestedScroll(@NonNull View target);
    }
