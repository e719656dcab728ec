/*
 * Abstract host contract. Subclasses look up views by id and report whether a view exists, while
 * instantiate creates a fragment by class name with optional arguments through the deprecated
 * Fragment.instantiate.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class FragmentHost {
    @Nullable
    public abstract View onFindViewById(@IdRes int id);

    public abstract boolean onHasView();

    @Deprecated
    @NonNull
    public Fragment instantiate(
            @NonNull Context context,
            @NonNull String className,
            @Nullable Bundle arguments
    ) {
        return Fragment.instantiate(context, className, arguments);
    }
}
