/*
 * Wraps drag-and-drop permission requests so callers can use them on any API level. request
 * returns a wrapper only on API 24 and up, when the platform returns a permissions object, and
 * null otherwise. release forwards to the platform object on API 24 and up and does nothing below
 * that.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public final class DragPermissionsCompat {
   public final DragAndDropPermissions permissions;

   public DragPermissionsCompat(DragAndDropPermissions permissions) {
      this.permissions = permissions;
   }

   @Nullable
   @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
   public static DragPermissionsCompat request(@NonNull Activity activity, @NonNull DragEvent dragEvent) {
      if (Build.VERSION.SDK_INT >= 24) {
         DragAndDropPermissions dragAndDropPermissions = DragPermissionsCompat.Api24Impl.request(activity, dragEvent);
         // A null from the platform call also yields null here.
         if (dragAndDropPermissions != null) {
            return new DragPermissionsCompat(dragAndDropPermissions);
         }
      }

      return null;
   }

   public void release() {
      if (Build.VERSION.SDK_INT >= 24) {
         DragPermissionsCompat.Api24Impl.release(this.permissions);
      }
   }

   @RequiresApi(Build.VERSION_CODES.N)
   public static class Api24Impl {
      @DoNotInline
      public static void release(DragAndDropPermissions dragAndDropPermissions) {
         dragAndDropPermissions.release();
      }

      @DoNotInline
      public static DragAndDropPermissions request(Activity activity, DragEvent dragEvent) {
         return activity.requestDragAndDropPermissions(dragEvent);
      }
   }
}
