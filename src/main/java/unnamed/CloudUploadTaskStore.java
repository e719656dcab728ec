/*
 * Persists upload tasks as one JSON array string under the key tasks, in a SharedPreferences file
 * chosen by name. saveTasks writes uri, name, size, modified, mime, state and remoteId for each
 * task. loadTasks reads them back in array order and rebuilds UploadTask objects, recomputing
 * uploaded bytes because those are not stored. Both writes use commit and report a false result
 * through Logger2.fail, and a JSONException leaves either method as an unchecked throw.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvofen.dashcamplayer.cloud.model.UploadState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.ranges.RangesKt;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nCloudUploadStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CloudUploadStore.kt\ncom/rxt/dashcamplayer/cloud/data/upload/CloudUploadStore\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,51:1\n1563#2:52\n1634#2,3:53\n1869#2,2:56\n*S KotlinDebug\n*F\n+ 1 CloudUploadStore.kt\ncom/rxt/dashcamplayer/cloud/data/upload/CloudUploadStore\n*L\n21#1:52\n21#1:53,3\n41#1:56,2\n*E\n")
public final class CloudUploadTaskStore {
  public final SharedPreferences prefs;
  @NotNull
  public final String prefsName;

  public CloudUploadTaskStore(@NotNull Context context, @NotNull String prefsName) {
    Objects.requireNonNull(context, "context");
    Objects.requireNonNull(prefsName, "prefsName");
    this.prefsName = prefsName;
    // Each prefsName maps to its own preferences file.
    this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
  }

  public CloudUploadTaskStore(@NotNull Context context, @NotNull ServerEndpoint endpoint) {
    // Naming the file after the SHA-256 hex of host:port gives each server its own task list; for
    // example, host h with port 80 hashes the text h:80.
    this(context, "cloud_upload_" + DigestUtilKt.sha256Hex(endpoint.getHost() + ":" + endpoint.getPort()));
  }

  public final void clear() {
    // commit writes synchronously and returns whether it succeeded, which the check below depends
    // on.
    boolean committed = this.prefs.edit().remove("tasks").commit();
    if (!committed) {
      Logger2.fail("Check failed.");
    }
  }

  @NotNull
  public final String getPrefsName() {
    return this.prefsName;
  }

  @NotNull
  public final List<UploadTask> loadTasks() {
    try {
      // A missing key falls back to an empty array, so a store that has never been saved to loads
      // an empty list.
      JSONArray arr = new JSONArray(this.prefs.getString("tasks", "[]"));
      Iterable indices = (Iterable)RangesKt.until(0, arr.length());
      ArrayList<UploadTask> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
      Iterator iterator = indices.iterator();

      while(iterator.hasNext()) {
        int it = ((IntIterator)iterator).nextInt();
        JSONObject r = arr.getJSONObject(it);
        // An unknown state name makes valueOf throw IllegalArgumentException, which the
        // JSONException catch does not handle.
        UploadState state = UploadState.valueOf(r.getString("state"));
        String uri = Objects.requireNonNull(r.getString("uri"));
        String name = Objects.requireNonNull(r.getString("name"));
        long size = r.getLong("size");
        // Only modified is optional and reads as 0 when absent; the getters for the other keys
        // throw JSONException when a key is missing.
        long modified = r.optLong("modified");
        String mime = Objects.requireNonNull(r.getString("mime"));
        // Only finished uploads keep their state; everything else is reloaded as failed.
        UploadState loadedState = state == UploadState.SUCCESS ? state : UploadState.FAILED;
        // A SUCCESS task with size 5000 reloads with 5000 uploaded; any other task reloads as
        // FAILED with 0 uploaded, so its progress starts over.
        long uploaded = state == UploadState.SUCCESS ? r.getLong("size") : 0L;
        String remoteId = Objects.requireNonNull(r.optString("remoteId"));
        UploadTask task = new UploadTask(uri, name, size, modified, mime, loadedState, uploaded, remoteId, null, 256, null);
        destination.add(task);
      }

      return destination;
    } catch (JSONException e) {
      // sneakyThrow throws e itself; the throw in front only tells the compiler that the method
      // cannot fall through.
      throw sneakyThrow(e);
    }
  }

  public final void saveTasks(@NotNull List<UploadTask> tasks) {
    try {
      Objects.requireNonNull(tasks, "tasks");
      JSONArray arr = new JSONArray();
      Iterator<UploadTask> iterator = tasks.iterator();

      while(iterator.hasNext()) {
        UploadTask t = iterator.next();
        JSONObject o = new JSONObject();
        o.put("uri", t.uri());
        o.put("name", t.name());
        o.put("size", t.size());
        o.put("modified", t.modified());
        o.put("mime", t.mime());
        o.put("state", t.state().name());
        o.put("remoteId", t.remoteId());
        arr.put(o);
      }

      boolean committed = this.prefs.edit().putString("tasks", arr.toString()).commit();
      if (!committed) {
        Logger2.fail("Check failed.");
      }
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
