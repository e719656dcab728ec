package unnamed;

/** A menu item with content description and tooltip setters on every API level (androidx SupportMenuItem). */
public interface MenuItemWrapper extends androidx.core.internal.view.SupportMenuItem {
}
