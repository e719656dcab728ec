/*
 * Keeps one wrapper per original menu item or submenu, so repeated wraps of the same object return
 * the same wrapper. Both maps are created on first use. Only objects of types kb5 and wb5 are
 * wrapped, and anything else is returned unchanged. The remove methods prune item wrappers by
 * group or item ID.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.collection.SimpleArrayMap;

/**
 * 抽象类，用于缓存 MenuItem 和 SubMenu 的包装类实例。
 */
public abstract class MenuWrapperCache {
    public final Context context;
    /**
     * menuItem的包装类通过原始的 MenuItem 进行映射
     */
    public SimpleArrayMap<kb5, MenuItem> menuItemCache;
    /**
     * 子菜单的包装类通过原始的 SubMenu 进行映射。
     */
    public SimpleArrayMap<wb5, SubMenu> subMenuCache;

    public MenuWrapperCache(Context context) {
        this.context = context;
    }

    /**
     * 尝试从缓存中获取 Menuitem包装类，没有则新建实例加入缓存并返回
     */
    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        // The original is the map key, so equal originals share one wrapper; on a miss a new sf3
        // is created with the stored context and cached.
        if (menuItem instanceof kb5) {
            kb5 supportMenuItem = (kb5) menuItem;
            SimpleArrayMap<kb5, MenuItem> menuItemCache = this.menuItemCache;
            if (menuItemCache == null) {
                menuItemCache = new SimpleArrayMap<kb5, MenuItem>();
                this.menuItemCache = menuItemCache;
            }
            MenuItem menuItem2 = menuItemCache.get(supportMenuItem);
            if (menuItem2 == null) {
                menuItem2 = new sf3(this.context, supportMenuItem);
                this.menuItemCache.put(supportMenuItem, menuItem2);
            }
            return menuItem2;
        }
        return menuItem;
    }

    /**
     * 尝试从缓存中获取子菜单包装类，没有则新建实例加入缓存并返回
     */
    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        // Same scheme as wrapMenuItem, with fa5 as the wrapper type.
        if (subMenu instanceof wb5) {
            wb5 supportSubMenu = (wb5) subMenu;
            SimpleArrayMap<wb5, SubMenu> subMenuCache = this.subMenuCache;
            if (subMenuCache == null) {
                subMenuCache = new SimpleArrayMap<wb5, SubMenu>();
                this.subMenuCache = subMenuCache;
            }
            SubMenu subMenu2 = subMenuCache.get(supportSubMenu);
            if (subMenu2 == null) {
                subMenu2 = new fa5(this.context, supportSubMenu);
                this.subMenuCache.put(supportSubMenu, subMenu2);
            }
            return subMenu2;
        }
        return subMenu;
    }

    /**
     * 清空包装类缓存
     */
    public final void clearCaches() {
        // Empties the maps but keeps them allocated; a map that was never created is skipped.
        SimpleArrayMap<kb5, MenuItem> menuItemCache = this.menuItemCache;
        if (menuItemCache != null) {
            menuItemCache.clear();
        }
        SimpleArrayMap<wb5, SubMenu> subMenuCache = this.subMenuCache;
        if (subMenuCache != null) {
            subMenuCache.clear();
        }
    }

    public final void removeItemsByGroup(int groupId) {
        // After i(index) on a match, next stays at index and size drops by one, so the same index
        // is examined again; for example, with 4 entries and a match at index 1, index stays 1 and
        // size becomes 3.
        if (this.menuItemCache != null) {
            int size = menuItemCache.size();
            int next;
            kb5 menuItem;
            for (int index = 0; index < size; index = next) {
                menuItem = menuItemCache.g(index);
                next = index + 1;
                if (menuItem.getGroupId() == groupId) {
                    menuItemCache.i(index);
                    next = index;
                    --size;
                }
            }
        }
    }

    public final void removeItemById(int itemId) {
        // Stops at the first entry whose item ID matches, so at most one entry is passed to i per
        // call; the size is re-read on each pass.
        if (this.menuItemCache != null) {
            for (int i = 0; i < this.menuItemCache.size(); ++i) {
                if (menuItemCache.g(i).getItemId() != itemId) {
                    continue;
                }
                this.menuItemCache.i(i);
                break;
            }
        }
    }
}
