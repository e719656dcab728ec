/*
 * Turns download tasks into display rows, one per task and in task order, adding details from
 * matching media items. For each task it scans the media list for the first item with an equal
 * path and the same lens type. A match supplies a medium-format date from its creation time and a
 * size text from its size. The row id is the task's zero-based position as a string.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import com.drameria.acase.bean.MediaItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nDownloadQueueMetadata.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DownloadQueueMetadata.kt\ncom/rxt/dashcamplayer/download/DownloadQueueMetadataKt\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,20:1\n1573#2:21\n1604#2,3:22\n295#2,2:25\n1607#2:28\n1#3:27\n*S KotlinDebug\n*F\n+ 1 DownloadQueueMetadata.kt\ncom/rxt/dashcamplayer/download/DownloadQueueMetadataKt\n*L\n10#1:21\n10#1:22,3\n11#1:25,2\n10#1:28\n*E\n")
public final class DownloadQueueMetadataKt {
    @NotNull
    public static final List<DownloadQueueItem> buildQueueItems(@NotNull Context context, @NotNull List<DownloadTask> list, @NotNull List<? extends MediaItem> list2) {
        context.getClass();
        list.getClass();
        list2.getClass();
        int i = 0;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable<?>) list, 10));
        for (DownloadTask downloadTask : list) {
            int i2 = i + 1;
            // The counter only becomes negative if it overflows past Integer.MAX_VALUE.
            if (i < 0) {
                EmptyLists.throwIndexOverflow();
            }
            // Find the media item with the same path and lens as the task.
            Iterator<? extends MediaItem> iterator = list2.iterator();
            Object obj;
            // Linear scan for each task, so the work grows with tasks times media items; obj ends
            // up null when no item matches.
            while (true) {
                if (!iterator.hasNext()) {
                    obj = null;
                    break;
                }
                obj = iterator.next();
                MediaItem mediaItem = (MediaItem) obj;
                if (Intrinsics.areEqual(mediaItem.getMediaItemPath(), downloadTask.getPath()) && mediaItem.getMediaItemLensType() == downloadTask.getLensType()) {
                    break;
                }
            }
            MediaItem mediaItem2 = (MediaItem) obj;
            String format = null;
            if (mediaItem2 != null) {
                long createTime = mediaItem2.getMediaItemCreateTime();
                // A creation time of zero or less leaves the date empty instead of formatting the
                // epoch.
                if (createTime > 0L) {
                    format = DateFormat.getMediumDateFormat(context).format(new Date(createTime));
                }
            }
            String str = format == null ? "" : format;
            String valueOf = String.valueOf(i);
            String path = downloadTask.getPath();
            String name = downloadTask.getName();
            int mediaType = downloadTask.getMediaType();
            int lensType = downloadTask.getLensType();
            // Size text is only built when the byte size is positive; with no match or no size it
            // becomes an empty string.
            String str2 = mediaItem2 != null && mediaItem2.getSizeLong() > 0L ? mediaItem2.getSize(context) : null;
            String str3 = str2 == null ? "" : str2;
            arrayList.add(new DownloadQueueItem(valueOf, path, name, mediaType, lensType, str, str3, null, null, null, null, 1920, null));
            i = i2;
        }
        return arrayList;
    }
}
