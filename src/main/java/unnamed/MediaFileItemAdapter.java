/*
 * RecyclerView adapter over MediaItem rows with header rows turned on. It builds grid or list item
 * views depending on viewMode. Each bind asks the ItemInputListener whether a file is already
 * downloaded and caches the answer per item path in downloadedPaths. The mark, remove and clear
 * methods edit that cache and then trigger rebinds. viewMode is read only when holders are
 * created, so changing it alone does not relayout rows that already exist.
 */
package unnamed;

import android.util.Log;
import android.view.ViewGroup;

import com.drameria.acase.bean.Media;
import com.drameria.acase.bean.MediaItem;
import com.renvofen.dashcamplayer.adapter.ListMediaFileItemView;
import com.renvofen.dashcamplayer.adapter.MediaFileItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nMediaFileItemAdapter.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MediaFileItemAdapter.kt\ncom/rxt/dashcamplayer/adapter/MediaFileItemAdapter\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,162:1\n1869#2:163\n1761#2,3:164\n1870#2:167\n360#2,7:168\n*S KotlinDebug\n*F\n+ 1 MediaFileItemAdapter.kt\ncom/rxt/dashcamplayer/adapter/MediaFileItemAdapter\n*L\n125#1:163\n127#1:164,3\n125#1:167\n152#1:168,7\n*E\n"})
public final class MediaFileItemAdapter extends BaseRecyclerAdapter<ItemViewHolder> {
   public final boolean remote;
   public final int deviceType;
   @NotNull
   public final ItemInputListener<MediaItem> mediaItems;
   @NotNull
   public final Map<String, Boolean> downloadedPaths;
   // 0 selects the grid view and 1 the list view, matching GRID_TYPE and LIST_TYPE. Other values
   // fall back to the grid view.
   public int viewMode;
   public static final int GRID_TYPE = 0;
   public static final int LIST_TYPE = 1;
   @NotNull
   public static final unnamed.MediaFileItemAdapter.Companion Companion = new unnamed.MediaFileItemAdapter.Companion((DefaultConstructorMarker)null);

   public MediaFileItemAdapter(boolean remote, int deviceType, @NotNull ItemInputListener<MediaItem> mediaItems) {
      super(mediaItems);
      this.remote = remote;
      this.deviceType = deviceType;
      this.mediaItems = mediaItems;
      this.downloadedPaths = new LinkedHashMap<>();
   }

   // Flips 0 to 1 and 1 to 0; any other value becomes 1. No notify call is made here.
   public final void toggleViewMode() {
      this.viewMode = this.viewMode == 1 ? 0 : 1;
   }

   public final int getViewMode() {
      return this.viewMode;
   }

   @Override
   public boolean showHeaders() {
      return true;
   }

   // viewType is not consulted; only viewMode decides the layout, and the default branch falls
   // through to the grid view below.
   @Override
   @NotNull
   public ItemViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
      defaultLayout: {
         switch (this.viewMode) {
            case 0 -> {
               return new ItemViewHolder(new MediaFileItemView(Objects.requireNonNull(parent.getContext()), this.remote));
            }
            case 1 -> {
               return new ItemViewHolder(new ListMediaFileItemView(Objects.requireNonNull(parent.getContext()), this.remote));
            }
            default -> {
               break defaultLayout;
            }
         }
      }

      return new ItemViewHolder(new MediaFileItemView(Objects.requireNonNull(parent.getContext()), this.remote));
   }

   @Override
   public void bindItem(@NotNull ItemViewHolder holder, int position, @NotNull MediaItem item, @NotNull String payload) {
      String path = item.getMediaItemPath();
      String fileName = item.getMediaItemFileName();
      Boolean cached = this.downloadedPaths.get(path);
      DeviceConfig deviceConfig = DeviceConfig.INSTANCE;
      int lensType;
      // Items on devices whose version starts with "KH05" are always queried with lens type 100,
      // ignoring the item's own lens type.
      if (StringsKt.startsWith(deviceConfig.getVersion(), "KH05", false)) {
         lensType = 100;
      } else {
         lensType = item.getMediaItemLensType();
      }

      boolean downloaded = this.mediaItems.onInputResult(this.deviceType, fileName, item.getMediaItemFileType(), lensType);
      // DC-10 devices may have stored the file under the alternate lens type
      if (!downloaded && StringsKt.startsWith(deviceConfig.getVersion(), "DC-10", false)) {
         // Lens type 1 is retried as 3, and any other value is retried as 1, so 3 becomes 1 and 2
         // also becomes 1.
         int alternateLensType = lensType == 1 ? 3 : 1;
         downloaded = this.mediaItems.onInputResult(this.deviceType, fileName, item.getMediaItemFileType(), alternateLensType);
      }

      // A false result is cached too, so getLoadedKey returns null for this path until a later
      // bind or mark sets it true.
      this.downloadedPaths.put(path, downloaded);
      Log.d("123->", "event.isDownloaded=" + downloaded + "   isRemote=" + this.remote + "  path=" + path + " name=" + fileName);
      // Only remote lists show the downloaded state; local lists always bind as not downloaded.
      if (this.remote) {
         holder.setDownloaded(downloaded);
      } else {
         holder.setDownloaded(false);
      }

   }

   // Sets each given path's flag to true, then rebinds every row with the "downloaded" payload.
   public final void markDownloaded(@NotNull List<String> path) {
      Iterator<String> iterator = path.iterator();

      while(iterator.hasNext()) {
         String item = iterator.next();
         this.downloadedPaths.put(item, Boolean.TRUE);
      }

      this.notifyItemRangeChanged(0, this.getItemCount(), "downloaded");
   }

   public final void setViewMode(int viewMode) {
      this.viewMode = viewMode;
   }

   public final void clearDownloadStates() {
      System.out.println("======updateDownload =====");
      this.downloadedPaths.clear();
      this.notifyDataSetChanged();
   }

   // Each item's file name is compared with the last "/" segment of each given path, so
   // "a/b/c.mp4" matches an item named "c.mp4". A match drops that item's cached flag. An
   // exception while checking one item is printed and the loop moves on to the next. The whole
   // list is refreshed only if at least one item matched.
   public final void removeDownloaded(@NotNull List<String> path) {
      ArrayList<Integer> indexList = new ArrayList<>();
      Iterator<MediaItem> itemIterator = this.getItems().iterator();

      while(itemIterator.hasNext()) {
         MediaItem mediaItem = itemIterator.next();

         try {
            Iterator<String> pathIterator = path.iterator();

            while(pathIterator.hasNext()) {
               String item = pathIterator.next();
               // compare against the last segment of the path, i.e. the file name
               if (Intrinsics.areEqual(mediaItem.getMediaItemFileName(), CollectionsKt.last(StringsKt.split(item, new String[]{"/"}, false, 0)))) {
                  int index = this.getItems().indexOf(mediaItem);
                  this.downloadedPaths.remove(mediaItem.getMediaItemPath());
                  indexList.add(index);
                  break;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      String message = "======updateDownload indexList=" + indexList;
      System.out.println(message);
      if (!indexList.isEmpty()) {
         this.notifyDataSetChanged();
      }

   }

   // Finds the first non-header item whose path equals targerPath. The counted index includes
   // headers, so it is the item's position in getItems. The thumbnail is set only when that item
   // is a Media, but the row is notified either way. Nothing happens when no item matches.
   public final void updateThumbnail(@NotNull String targerPath, @NotNull String path) {
      Iterator<MediaItem> iterator = this.getItems().iterator();
      int index = 0;

      while(true) {
         if (!iterator.hasNext()) {
            index = -1;
            break;
         }

         MediaItem item = iterator.next();
         if (!this.isHeader(item) && Intrinsics.areEqual(item.getMediaItemPath(), targerPath)) {
            break;
         }

         index++;
      }

      if (index >= 0) {
         Object found = this.getItems().get(index);
         Media media;
         if (found instanceof Media) {
            media = (Media)found;
         } else {
            media = null;
         }

         if (media != null) {
            media.setThumbUrl(path);
         }

         this.notifyItemChanged(index);
      }
   }

   /** The row's path once it is known to be on the phone, else null (the album's loaded count). */
   public final String getLoadedKey(@NotNull MediaItem item) {
      return Boolean.TRUE.equals(this.downloadedPaths.get(item.getMediaItemPath())) ? item.getMediaItemPath() : null;
   }

   // Walks backwards so that removing item i does not shift the indices still to be visited. The
   // size check skips any index that earlier removals pushed past the end. One full refresh
   // follows all the removals.
   public final void removeByPaths(@NotNull List<String> paths) {
      for (int i = this.getItems().size() - 1; i >= 0; i--) {
         MediaItem item = i < this.getItems().size() ? this.getItems().get(i) : null;
         if (item != null && !this.isHeader(item) && paths.contains(item.getMediaItemPath())) {
            this.removeItemAt(i);
         }
      }
      this.notifyDataSetChanged();
   }

   // Also empties the download cache, so flags for old paths cannot carry over to a list loaded
   // next.
   @Override
   public void clearAllItems() {
      super.clearAllItems();
      this.downloadedPaths.clear();
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
