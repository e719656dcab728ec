/*
 * Abstract base for a contextual action mode. Subclasses supply the title, subtitle, custom view,
 * menu, inflater, invalidate and finish. The nested Callback receives the mode when it is created,
 * prepared, destroyed, or has an item clicked. The base itself only keeps two caller-set values, a
 * tag and a title-optional flag. It reports the UI as visible and not floating unless a subclass
 * overrides those two methods.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.RestrictTo;

public abstract class ActionMode {

    public interface Callback {

        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }

    /**
     * Holds any object the caller attaches; the base class only hands it back from getTag.
     */
    public Object tag;

    public boolean titleOptional;

    public abstract void setTitle(CharSequence title);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract void setCustomView(View view);

    public abstract void invalidate();

    public abstract void finish();

    public abstract MenuInflater getMenuInflater();

    public abstract Menu getMenu();

    public Object getTag() {
        return tag;
    }

    public boolean isTitleOptional() {
        return titleOptional;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public abstract void setTitleRes(int resId);

    public abstract void setSubtitleRes(int resId);

    public void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
    }

    public abstract View getCustomView();

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public boolean isUiVisible() {
        return true;
    }

    public boolean isFloating() {
        return false;
    }
}
