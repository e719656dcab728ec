/*
 * Exposes the AbstractWindowedCursor inside a Cursor as a CrossProcessCursor. The constructor
 * removes up to ten CursorWrapper layers to reach it. Window methods and onMove go straight to
 * that cursor, while other Cursor calls go through CursorWrapper to the cursor that was passed in.
 */
package unnamed;

import android.database.AbstractWindowedCursor;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class WindowedCursorWrapper extends CursorWrapper implements CrossProcessCursor {

    /**
     * Set only in the constructor and read by every forwarding method.
     */
    public AbstractWindowedCursor windowedCursor;

    @Override
    @NonNull
    public final Cursor getWrappedCursor() {
        // Returns the inner windowed cursor, not the constructor argument, so an outer wrapper's
        // unwrapping loop reaches it in one step.
        return this.windowedCursor;
    }

    @Override
    @KeepForSdk
    public void fillWindow(int position, @NonNull CursorWindow window) {
        this.windowedCursor.fillWindow(position, window);
    }

    @Override
    @KeepForSdk
    @Nullable
    public CursorWindow getWindow() {
        return this.windowedCursor.getWindow();
    }

    @Override
    public final boolean onMove(int oldPosition, int newPosition) {
        return this.windowedCursor.onMove(oldPosition, newPosition);
    }

    @KeepForSdk
    public void setWindow(@Nullable CursorWindow window) {
        this.windowedCursor.setWindow(window);
    }

    @KeepForSdk
    public WindowedCursorWrapper(@NonNull Cursor cursor) {
        super(cursor);
        Cursor unwrappedCursor = cursor;
        int i = 0;
        // Unwrap at most 10 nested wrappers to reach the windowed cursor
        while (i < 10 && (unwrappedCursor instanceof CursorWrapper)) {
            unwrappedCursor = ((CursorWrapper) unwrappedCursor).getWrappedCursor();
            i++;
        }
        // Example: with eleven wrappers around the windowed cursor, ten unwraps stop at the
        // eleventh wrapper, and that wrapper's class name goes into the exception.
        if (!(unwrappedCursor instanceof AbstractWindowedCursor)) {
            throw new IllegalArgumentException("Unknown type: " + unwrappedCursor.getClass().getName());
        }
        this.windowedCursor = (AbstractWindowedCursor) unwrappedCursor;
    }
}
