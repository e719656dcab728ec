/*
 * Base for popup menus shown as a list. It supplies static helpers that size the list and find the
 * menu adapter behind it, and forwards list item clicks to the menu that owns that adapter.
 * Subclasses provide setMenu and the anchoring, offset and dismissal setters; the presenter hooks
 * that don't apply here return false, zero or nothing, and getMenuView always throws because the
 * popup builds its own views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.ShowableListMenu;

public abstract class MenuPopup implements ShowableListMenu, MenuPresenter, AdapterView.OnItemClickListener {
    /**
     * Null until set through the setter or directly.
     */
    public Rect epicenterBounds;

    /**
     * Returns the widest measured item, capped at maxAllowedWidth, and stops as soon as one item
     * reaches the cap; widths 120 then 300 with a cap of 250 return 250 at the second item. An
     * empty adapter returns 0. A null parent is replaced once by a FrameLayout so getView has a
     * parent to inflate against.
     */
    public static int measureContentWidth(ListAdapter listAdapter, ViewGroup parent, Context context, int maxAllowedWidth) {
        // Each item reports its natural size.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = listAdapter.getCount();
        int totalWidth = 0;
        int currentType = 0;
        View itemView = null;
        for (int position = 0; position < count; position++) {
            int positionType = listAdapter.getItemViewType(position);
            if (positionType != currentType) {
                currentType = positionType;
                // A recycled view is reused only for positions of the same view type, so a type
                // change drops it and lets getView create a fresh one.
                itemView = null;
            }
            if (parent == null) {
                parent = new FrameLayout(context);
            }
            itemView = listAdapter.getView(position, itemView, parent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth >= maxAllowedWidth) {
                return maxAllowedWidth;
            }
            if (itemWidth > totalWidth) {
                totalWidth = itemWidth;
            }
        }
        return totalWidth;
    }

    /**
     * True when at least one visible item has an icon; hidden items with icons do not count.
     */
    public static boolean hasVisibleIcons(MenuBuilder menu) {
        int N = menu.size();
        for (int i = 0; i < N; i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unwraps the adapter a list uses when it has headers or footers; any other adapter must
     * itself be a MenuAdapter or the cast throws.
     */
    public static MenuAdapter toMenuAdapter(ListAdapter listAdapter) {
        if (listAdapter instanceof HeaderViewListAdapter) {
            return (MenuAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        }
        return (MenuAdapter) listAdapter;
    }

    public abstract void setAnchorView(View anchor);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int x);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setVerticalOffset(int y);

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public void initForMenu(@NonNull Context context, @Nullable MenuBuilder menu) {
    }

    /**
     * Decides the flag passed on item clicks: 0 when true, 4 when a subclass returns false.
     */
    public boolean isVerticalAlignedUp() {
        return true;
    }

    public Rect getEpicenterBounds() {
        return this.epicenterBounds;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public MenuView getMenuView(ViewGroup root) {
        throw new UnsupportedOperationException("MenuPopups manage their own views");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        // getItem is called on the list's own adapter, so header offsets are already applied to
        // the position.
        toMenuAdapter(adapter).getAdapterMenu().performItemAction((MenuItem) adapter.getItem(position), this, isVerticalAlignedUp() ? 0 : 4);
    }

    public void setEpicenterBounds(Rect bounds) {
        this.epicenterBounds = bounds;
    }

    public abstract void setMenu(MenuBuilder menu);
}
