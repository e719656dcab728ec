package unnamed;

import me.yokeyword.fragmentation.SwipeBackLayout;

/**
 * Controls swipe-back for one screen. The layout that handles the gesture is exposed through
 * getSwipeBackLayout.
 */
public interface SwipeBackDelegate {

    /**
     * Set whether to support swipe back
     */
    void setSwipeEnabled(boolean enabled);

    /**
     * @return Whether to support swipe back
     */
    boolean isSwipeEnabled();

    void setEdgeSize(int edgeSize);

    SwipeBackLayout getSwipeBackLayout();

    /**
     * Set the swipe back to follow the edge
     */
    void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel);
}
