/*
 * Extends Menu with bit masks and a shift for packing a category into the high 16 bits and a
 * user-supplied id into the low 16 bits of one int.
 */
package unnamed;

import android.view.Menu;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface MenuConstants extends Menu
{
    int NONE = 0;

    int BITS_CATEGORY = 0xFFFF0000;

    int BITS_USER_SUPPLIED_ID = 0x0000FFFF;

    int SHIFT_ORDERING = 16;

    int MASK_MODIFIERS = 0x1100F;

    int SHIFT_4 = 4;

    @Override
    void setGroupDividerEnabled(boolean groupDividerEnabled);
}
