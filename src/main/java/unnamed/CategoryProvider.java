/*
 * Builds the list of media categories a browser shows, each pairing a title string resource with a
 * media type number. loadCategories checks a media-read permission. Only when that permission is
 * granted does it query the parking directory through MediaStoreQuery and ChipRegistry to decide
 * whether a parking entry appears. The snap photo entry depends on the caller's flag,
 * loadCategories$default fills in that flag when it is omitted, and Category is a value holder
 * compared by both of its fields.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.renvofen.dashcamplayer.R;

import java.io.File;
import java.util.Collection;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CategoryProvider {
   @NotNull
   public static final CategoryProvider INSTANCE = new CategoryProvider();

   @NotNull
   public final List<CategoryProvider.Category> loadCategories(@NotNull Context context, boolean hideSnapPhoto) {
      // Starts true, so when the permission check below fails, the parking entry is still listed
      // without any query.
      boolean hasParking = true;
      // The permission checked depends on the platform: READ_MEDIA_VIDEO on API 33 and later,
      // WRITE_EXTERNAL_STORAGE before that. A result of 0 means the permission is granted.
      if (PermissionUtils.checkSelfPermission(context, Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
         File dir = FileLocator.INSTANCE.getDirectory(4);
         // Parking videos are listed only when some exist and the device supports them
         hasParking = !((Collection)new MediaStoreQuery(context).queryAll(dir.getAbsolutePath())).isEmpty() && ChipRegistry.INSTANCE.supportsParking();
      }

      List<CategoryProvider.Category> categories = ListUtils.createListBuilder();
      categories.add(new CategoryProvider.Category(R.string.text_loop_video, 2));
      categories.add(new CategoryProvider.Category(R.string.text_event_video, 3));
      if (hasParking) {
         categories.add(new CategoryProvider.Category(R.string.text_parking_video, 4));
      }

      if (!hideSnapPhoto) {
         categories.add(new CategoryProvider.Category(R.string.text_snap_photo, 1));
      }

      return ListUtils.build(categories);
   }

   /**
    * Bit 2 of mask marks hideSnapPhoto as omitted, which turns it false so the snap photo entry is
    * shown; marker is never read.
    */
   public static List loadCategories$default(CategoryProvider provider, Context context, boolean hideSnapPhoto, int mask, Object marker) {
      if ((mask & 2) != 0) {
         hideSnapPhoto = false;
      }

      return provider.loadCategories(context, hideSnapPhoto);
   }

   /**
    * Immutable pair whose equality and hash both use titleRes and mediaType.
    */
   public static final class Category {
      public final int titleRes;
      public final int mediaType;

      public Category(int titleRes, int mediaType) {
         this.titleRes = titleRes;
         this.mediaType = mediaType;
      }

      public final int getTitleRes() {
         return this.titleRes;
      }

      public final int getMediaType() {
         return this.mediaType;
      }

      public final int component1() {
         return this.titleRes;
      }

      public final int component2() {
         return this.mediaType;
      }

      @NotNull
      public final CategoryProvider.Category copy(int titleRes, int mediaType) {
         return new CategoryProvider.Category(titleRes, mediaType);
      }

      /**
       * Each set mask bit keeps that field from the source category: bit 1 keeps titleRes and bit
       * 2 keeps mediaType.
       */
      public static CategoryProvider.Category copy$default(CategoryProvider.Category category, int titleRes, int mediaType, int mask, Object marker) {
         if ((mask & 1) != 0) {
            titleRes = category.titleRes;
         }

         if ((mask & 2) != 0) {
            mediaType = category.mediaType;
         }

         return category.copy(titleRes, mediaType);
      }

      @Override
      @NotNull
      public String toString() {
         return "Category(titleRes=" + this.titleRes + ", mediaType=" + this.mediaType + ')';
      }

      @Override
      public int hashCode() {
         // Combines both fields with factor 31: titleRes 5 and mediaType 2 give 5*31+2 = 157.
         int result = this.titleRes;
         result = result * 31 + this.mediaType;
         return result;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CategoryProvider.Category)) {
            return false;
         } else {
            CategoryProvider.Category category = (CategoryProvider.Category)other;
            if (this.titleRes != category.titleRes) {
               return false;
            } else {
               return this.mediaType == category.mediaType;
            }
         }
      }
   }
}
