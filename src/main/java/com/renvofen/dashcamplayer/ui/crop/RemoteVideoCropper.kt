/*
 * Checks whether a remote HTTP(S) camera video can be cropped, probes its codecs, and exports a
 * time range of it as a new MP4. downloadAndCrop reads the file through RangeFetcher. Non-TS
 * containers are read lazily through RangeDataSource, while TS files first have the selected byte
 * range copied into a local temp file. muxTracks then copies AVC/HEVC video and AAC audio samples
 * into a MediaMuxer, and saveVideo publishes the result. cancel.check() is polled between every
 * chunk, sample and copy step, and finally blocks release the extractor and data source and delete
 * the temp files.
 */
package com.renvofen.dashcamplayer.ui.crop

import android.content.ContentValues
import android.content.Context
import android.media.MediaCodec
import android.media.MediaDataSource
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import com.app.common.MediaStorage
import com.drameria.acase.Chip
import com.drameria.acase.bean.MediaItem
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Locale
import unnamed.CancelCheck
import unnamed.CaseManager
import unnamed.FileLocator
import unnamed.RangeFetcher
import unnamed.SampleSource
import unnamed.SampleTiming
import unnamed.throwIoException

object RemoteVideoCropper {
  fun reportExport(id: Int, message: String) { logExport(id, message) }
  fun reportProgress(onProgress: (Int) -> Unit, sequential: Boolean, progress: Int) {
    // Scales mux progress into the overall 0..100 bar. A sequential TS export already used 0..60
    // for its download, so mux progress 50 becomes 75. A range export has no download phase, so 50
    // becomes 45. The values 95 and 100 are reported later by downloadAndCrop.
    onProgress(if (sequential) 60 + progress * 30 / 100 else progress * 90 / 100)
  }
  fun reportProbe(id: Int, message: String) { Log.d("RemoteVideoCrop", "probe id=$id $message") }
  fun logExport(id: Int, message: String): Int = Log.d("RemoteVideoCrop", "export id=$id $message")

  /**
   * The first failing check in the when order names the logged reason, and only "accepted" returns
   * true. A null host makes isBlank() yield null, which is != false, so it counts as not_http just
   * like a blank host.
   */
  fun isCropCandidate(item: MediaItem, durationMs: Long): Boolean {
    val chip = CaseManager.currentCase.chip
    val uri = Uri.parse(item.mediaItemPath); val name = item.mediaItemFileName
    val reason = when {
      chip in setOf(Chip.None, Chip.GPCam, Chip.ICatch) -> "excluded_chip"
      uri.scheme?.lowercase(Locale.ROOT) !in setOf("http", "https") || uri.host?.isBlank() != false -> "not_http"
      !item.isMediaItemVideo() -> "not_video"
      durationMs < 5_000L -> "duration_below_5000ms"
      !RemoteCropRange.FileExtensions.isSupported(name) -> "unsupported_extension"
      FileLocator.isStored(item.mediaItemFileType, item.mediaItemLensType, name) -> "already_downloaded"
      else -> "accepted"
    }
    Log.d("RemoteVideoCrop", "candidate reason=$reason chip=$chip file=$name durationMs=$durationMs")
    return reason == "accepted"
  }

  // Serves extractor reads one chunk at a time from a small LRU cache, refusing to fetch more than budgetBytes.
  class RangeDataSource(
    val reader: RangeFetcher,
    val cancelCheck: CancelCheck,
    private val budgetBytes: Long = Long.MAX_VALUE
  ) : MediaDataSource() {
    /**
     * Counts only bytes actually fetched from the reader, so cache hits never use up the budget.
     */
    private var bytesFetched = 0L
    /**
     * The true flag makes the map access-ordered, so getOrPut hits refresh a chunk, and
     * removeEldestEntry keeps at most four 128 KiB chunks.
     */
    private val cache = object : LinkedHashMap<Long, ByteArray>(4, 0.75f, true) {
      override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, ByteArray>?) = size > 4
    }
    /**
     * Runs under the object's lock so the cache and bytesFetched change together.
     */
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int = synchronized(this) {
      cancelCheck.check(); if (size == 0) return 0
      // Positions outside the file return -1, which MediaDataSource treats as end of data.
      if (position !in 0 until reader.length) return -1
      // Aligns the position down to its chunk. For example, position 300000 gives start 262144 and
      // an offset of 37856 inside the chunk.
      val start = position / CHUNK_SIZE * CHUNK_SIZE
      val chunk = cache.getOrPut(start) {
        val length = minOf(CHUNK_SIZE.toLong(), reader.length - start).toInt()
        // Comparing against budgetBytes minus length, instead of adding length to bytesFetched,
        // cannot overflow with the default Long.MAX_VALUE budget.
        if (bytesFetched > budgetBytes - length) throw IOException("Metadata read limit exceeded")
        reader.read(start, length).also { bytesFetched += it.size }
      }
      // A read never crosses the end of its chunk and may return fewer bytes than requested, so
      // the caller asks again for the rest.
      val inside = (position - start).toInt(); val count = minOf(size, chunk.size - inside)
      chunk.copyInto(buffer, offset, inside, inside + count)
      count
    }
    override fun getSize(): Long = reader.length
    @Synchronized override fun close() { cache.clear() }
    companion object { const val CHUNK_SIZE = 128 * 1024 }
  }

  /**
   * Validates the range first. The identity hash of cancel tags every log line of one export, and
   * stage records the phase that the failure log reports.
   */
  fun downloadAndCrop(context: Context, item: MediaItem, durationMs: Long, range: RemoteCropRange, cancel: CancelCheck, onProgress: (Int) -> Unit): Uri {
    range.requireWithin(durationMs)
    val id = System.identityHashCode(cancel); val startedAt = SystemClock.elapsedRealtime(); var stage = "download-ts"
    logExport(id, "start file=${item.mediaItemFileName} rangeMs=${range.start}..${range.end} durationMs=$durationMs")
    val fetcher = RangeFetcher(item.mediaItemPath, cancel) { reportExport(id, it) }; val total = fetcher.prefetch()
    val output = File.createTempFile("remote_crop_", ".mp4", context.cacheDir); var ts: File? = null; var dataSource: RangeDataSource? = null
    // Only files with the extension "ts" take the download-then-demux path.
    val extractor = MediaExtractor(); val sequential = RemoteCropRange.FileExtensions.extensionOf(item.mediaItemFileName) == "ts"
    return try {
      if (!sequential) {
        stage = "extractor-range"; dataSource = RangeDataSource(fetcher, cancel)
        extractor.setDataSource(dataSource)
      } else {
        // TS files are downloaded for the selected byte range and demuxed from a local copy.
        val bytes = range.toPacketRange(total, durationMs)
        logExport(id, "download ts bytes=${bytes.first}..${bytes.last} total=$total")
        ts = File.createTempFile("remote_crop_", ".ts", context.cacheDir)
        ts.outputStream().use { out ->
          var offset = bytes.first
          while (offset <= bytes.last) {
            // Reads at most 128 KiB per request. For example, 50000 remaining bytes become one
            // final 50000-byte read.
            cancel.check(); val count = minOf(131072L, bytes.last - offset + 1).toInt(); out.write(fetcher.read(offset, count)); offset += count
            // Download progress runs from 0 to 60 in proportion to the bytes written.
            onProgress((((offset - bytes.first) * 60) / (bytes.last - bytes.first + 1)).toInt())
          }
        }
        logExport(id, "download complete bytes=${ts.length()} elapsedMs=${SystemClock.elapsedRealtime() - startedAt}")
        cancel.check(); stage = "extractor-ts"; extractor.setDataSource(ts.absolutePath)
      }
      logExport(id, "extractor ready tracks=${extractor.trackCount} sequential=$sequential")
      // The local TS copy holds only the selected bytes, so the range becomes 0..duration.
      // muxTracks then ends at the first video sample plus that duration.
      val selection = if (sequential) RemoteCropRange(0, range.durationMs) else range
      // Any mux failure relabels stage as "mux" before rethrowing, so the outer catch logs the
      // right phase.
      try { muxTracks(extractor, output, selection, cancel, sequential) { reportProgress(onProgress, sequential, it) }; cancel.check(); logExport(id, "mux complete bytes=${output.length()}"); stage = "save" }
      catch (error: Exception) { stage = "mux"; throw error }
      onProgress(95)
      // Characters other than letters, digits, dot, underscore and hyphen become underscores, and
      // the range bounds are added in whole seconds. For example, "clip 1.ts" with range
      // 65000..90000 becomes "clip_1_65_90.mp4".
      val name = "${item.mediaItemFileName.substringBeforeLast('.').replace(Regex("[^\\p{L}\\p{N}._-]"), "_")}_${range.start / 1000}_${range.end / 1000}.mp4"
      saveVideo(context, item, output, name, cancel).also { onProgress(100); logExport(id, "success name=$name elapsedMs=${SystemClock.elapsedRealtime() - startedAt}") }
    } catch (error: Exception) {
      logExport(id, "failed stage=$stage error=${error.javaClass.simpleName}: ${error.message}"); throw error
    } finally { extractor.release(); dataSource?.close(); ts?.delete(); output.delete() }
  }

  /**
   * Takes the first video and first audio track only, and rejects any chosen track whose codec is
   * not AVC/HEVC video or AAC audio. A missing audio track stays -1 and is simply not muxed.
   */
  private fun muxTracks(extractor: MediaExtractor, output: File, range: RemoteCropRange, cancel: CancelCheck, sequential: Boolean, onProgress: (Int) -> Unit) {
    var video = -1; var audio = -1
    for (i in 0 until extractor.trackCount) {
      val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).orEmpty()
      if (mime.startsWith("video/") && video < 0) { if (mime !in setOf(MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_VIDEO_HEVC)) throwIoException("Unsupported video codec"); video = i }
      else if (mime.startsWith("audio/") && audio < 0) { if (mime != MediaFormat.MIMETYPE_AUDIO_AAC) throwIoException("Unsupported audio codec"); audio = i }
    }
    if (video < 0) throwIoException("No video track")
    // muxTracks never selects tracks itself, so the sample loop reads from whatever SampleTiming
    // left selected and positioned. A sequential export ends at firstVideoUs plus the duration. A
    // range export ends at the absolute range end, in microseconds.
    val firstVideoUs = SampleTiming.firstVideoUs(ExtractorSampleSource(extractor), video, audio, range, sequential) { cancel.check() }; val end = if (sequential) range.durationMs * 1000 + firstVideoUs else range.end * 1000
    Log.d("RemoteVideoCrop", "mux sequential=$sequential video=$video audio=$audio firstVideoUs=$firstVideoUs endUs=$end")
    val muxer = MediaMuxer(output.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4); var started = false
    try {
      // Maps each extractor track index to its muxer track index, which writeSampleData needs.
      val tracks = listOf(video, audio).filter { it >= 0 }.associateWith { muxer.addTrack(extractor.getTrackFormat(it)) }
      // The rotation hint has to be set before muxer.start().
      extractor.getTrackFormat(video).let { if (it.containsKey(MediaFormat.KEY_ROTATION)) muxer.setOrientationHint(it.getInteger(MediaFormat.KEY_ROTATION)) }
      muxer.start(); started = true
      val buffer = ByteBuffer.allocateDirect(16 * 1024 * 1024); val info = MediaCodec.BufferInfo(); var videoSamples = 0
      while (extractor.sampleTrackIndex >= 0) {
        cancel.check(); val track = extractor.sampleTrackIndex; val time = extractor.sampleTime
        // A sample at or past the end unselects its track and skips advance(). Once every track is
        // unselected, sampleTrackIndex drops below zero and the loop stops.
        if (time >= end) { extractor.unselectTrack(track); continue }
        // Samples earlier than the first video timestamp are dropped, so the rebased timestamps
        // are never negative.
        if (time >= firstVideoUs) {
          buffer.clear(); val size = extractor.readSampleData(buffer, 0)
          if (size < 0) break
          if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_ENCRYPTED != 0) throw IOException("Encrypted sample")
          val keyframe = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
          // Rebases timestamps to the first video sample. For example, with firstVideoUs 10000000
          // a sample at 12500000 is written at 2500000. Progress is that offset over the whole
          // span, capped at 99.
          val output = time - firstVideoUs; info.set(0, size, output, keyframe)
          muxer.writeSampleData(tracks.getValue(track), buffer, info)
          if (track == video) videoSamples++
          onProgress(((output * 100) / (end - firstVideoUs)).toInt().coerceIn(0, 99))
        }
        if (!extractor.advance()) break
      }
      // Fails if no video sample was written, even when audio samples were.
      if (videoSamples == 0) throw IOException("Empty selection")
      // Clearing started keeps the finally block from calling stop() a second time. That block
      // stops the muxer only when an error happens after start.
      muxer.stop(); started = false
    } finally { if (started) runCatching { muxer.stop() }; muxer.release() }
  }

  /**
   * Adapts the extractor to the SampleSource interface used by SampleTiming. Seeks go to the
   * previous sync sample.
   */
  private class ExtractorSampleSource(private val extractor: MediaExtractor) : SampleSource {
    override fun trackIndex() = extractor.sampleTrackIndex
    override fun isSyncSample() = extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0; override fun sampleTime() = extractor.sampleTime
    override fun advance() = extractor.advance(); override fun seekTo(us: Long) { extractor.seekTo(us, MediaExtractor.SEEK_TO_PREVIOUS_SYNC) }
    override fun selectTrack(index: Int) { extractor.selectTrack(index) }
  }

  /**
   * On Android Q and later, the row is inserted with IS_PENDING 1 and filled, then published by
   * setting IS_PENDING back to 0. Any failure deletes the row. Older versions write straight into
   * the folder and do not overwrite an existing file.
   */
  private fun saveVideo(context: Context, item: MediaItem, source: File, name: String, cancel: CancelCheck): Uri {
    val folder = FileLocator.directoryFor(item.mediaItemFileType, item.mediaItemLensType)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // RELATIVE_PATH is the folder's path relative to the external storage root, with a trailing
      // slash.
      val resolver = context.contentResolver; val path = folder.relativeTo(Environment.getExternalStorageDirectory()).invariantSeparatorsPath + "/"
      val values = ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, name); put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4"); put(MediaStore.MediaColumns.RELATIVE_PATH, path); put(MediaStore.MediaColumns.IS_PENDING, 1) }
      val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: throwIoException("Cannot create album entry")
      try { resolver.openOutputStream(uri)?.use { out -> source.inputStream().use { input -> val buffer = ByteArray(131072); while (true) { cancel.check(); val count = input.read(buffer); if (count < 0) break; out.write(buffer, 0, count) } } } ?: throw IOException("Cannot save video")
        cancel.check(); values.clear(); values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        // Publishing must update exactly one row, otherwise the entry is deleted by the catch.
        if (resolver.update(uri, values, null, null) != 1) throw IOException("Cannot publish video"); return uri
      } catch (error: Exception) { resolver.delete(uri, null, null); throw error }
    }
    folder.mkdirs(); var target = File(folder, name); var index = 1
    // Adds a counter until the name is free. For example, if clip.mp4 exists, the next tries are
    // "clip (1).mp4", then "clip (2).mp4".
    while (target.exists()) { target = File(folder, "${name.substringBeforeLast('.')} ($index).mp4"); index += 1 }
    try { source.inputStream().use { input -> target.outputStream().use { out -> val buffer = ByteArray(131072); while (true) { cancel.check(); val count = input.read(buffer); if (count < 0) break; out.write(buffer, 0, count) } } }
      cancel.check(); MediaStorage.scanFilesIfReady(arrayOf(target.absolutePath)); return Uri.fromFile(target)
    } catch (error: Exception) { target.delete(); throw error }
  }

  /**
   * Reads only metadata through a data source capped at 8 MiB. Reading more throws IOException
   * from readAt, and that exception reaches the caller. The result is true only when at least one
   * video track exists and every video and audio track uses an accepted codec; tracks of other
   * types are ignored.
   */
  fun probeSupported(item: MediaItem, cancel: CancelCheck): Boolean {
    val id = System.identityHashCode(cancel)
    val fetcher = RangeFetcher(item.mediaItemPath, cancel) { reportProbe(id, it) }; fetcher.prefetch()
    reportProbe(id, "range accepted length=${fetcher.length}")
    val budget = 8L * 1024L * 1024L
    val dataSource = RangeDataSource(fetcher, cancel, budget)
    val extractor = MediaExtractor()
    return try {
      reportProbe(id, "extractor start budgetBytes=$budget"); extractor.setDataSource(dataSource)
      reportProbe(id, "extractor ready tracks=${extractor.trackCount}")
      cancel.check(); var video = false
      for (i in 0 until extractor.trackCount) {
        val format = extractor.getTrackFormat(i); val mime = format.getString(MediaFormat.KEY_MIME).orEmpty()
        reportProbe(id, "track=$i mime=$mime durationUs=${if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else null}")
        if (mime.startsWith("video/")) { if (mime !in setOf(MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_VIDEO_HEVC)) { reportProbe(id, "rejected video codec=$mime"); return false }; video = true }
        if (mime.startsWith("audio/") && mime != MediaFormat.MIMETYPE_AUDIO_AAC) { reportProbe(id, "rejected audio codec=$mime"); return false }
      }
      reportProbe(id, "codecs accepted=$video"); video
    } finally { reportProbe(id, "extractor cleanup"); extractor.release(); dataSource.close() }
  }
}
