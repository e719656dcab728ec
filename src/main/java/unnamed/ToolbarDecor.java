/*
 * Declares the operations a toolbar-style decor exposes to its host window. These cover the window
 * callback and title, menu setup, icon and logo, overflow menu display, navigation mode, and
 * saving or restoring view state.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Menu;
import android.view.Window;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface ToolbarDecor {

    void setWindowCallback(Window.Callback cb);

    void setWindowTitle(CharSequence title);

    CharSequence getTitle();

    void setMenu(Menu menu, androidx.appcompat.view.menu.MenuPresenter.Callback cb);

    boolean collapseActionView();

    void setIcon(Drawable icon);

    void setIcon(int resId);

    boolean hasIcon();

    void setLogo(int resId);

    boolean isOverflowMenuShowing();

    boolean isOverflowMenuShowPending();

    boolean showOverflowMenu();

    boolean hideOverflowMenu();

    void setUiOptions(int state);

    boolean canShowOverflowMenu();

    void dismissPopupMenus();

    void invalidateMenu();

    void setNavigationMode(int mode);

    /**
     * Paired with restoreHierarchyState; both take a SparseArray of Parcelable states keyed by
     * int.
     */
    void saveHierarchyState(SparseArray<Parcelable> toolbarStates);

    void restoreHierarchyState(SparseArray<Parcelable> toolbarStates);

}
