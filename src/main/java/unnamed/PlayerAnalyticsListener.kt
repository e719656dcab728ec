/*
 * Implements ExoPlayer's AnalyticsListener by overriding a wide set of its hooks, and all but two
 * of them pass straight through to the interface default via super. VideoPlayerView creates one
 * instance in its init block and registers it with addAnalyticsListener, next to its own
 * Player.Listener, so both receive the same player events. Only onRenderedFirstFrame and
 * onVideoCodecError add behavior, printing the render time and the codec exception to standard
 * output. The class has no fields, so an instance holds no state between callbacks, and the player
 * alone decides the order in which the hooks run.
 */
package unnamed

import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.video.VideoSize
import java.io.IOException

/**
 * Each override receives an EventTime that records when the event happened and which timeline
 * window and media period it belongs to, so logic added here can tell which playlist item an event
 * refers to without querying the player.
 */
class PlayerAnalyticsListener : AnalyticsListener {
    /**
     * This four-argument form and the three-argument overload further down are both overridden, so
     * logic added to only one runs only when the player calls that overload, and logic added to
     * both can run twice for one decoder.
     */
    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        super.onVideoDecoderInitialized(
            eventTime,
            decoderName,
            initializedTimestampMs,
            initializationDurationMs
        )
    }

    /**
     * Receives the position before and after a jump, such as a seek or a move to the next item,
     * with reason naming the cause; the two-argument overload lower down receives only the reason.
     */
    override fun onPositionDiscontinuity(
        eventTime: AnalyticsListener.EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason)
    }

    /**
     * decoderReuseEvaluation is nullable, so it needs a null check before it is read.
     */
    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation)
    }

    /**
     * This overload is paired with the three-argument audio decoder overload below, so any
     * handling added here has to be kept in step with that one.
     */
    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        super.onAudioDecoderInitialized(
            eventTime,
            decoderName,
            initializedTimestampMs,
            initializationDurationMs
        )
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation)
    }

    /**
     * state is the DRM session state as an Int; the overload without state is also overridden
     * below, so both forms end in the interface defaults.
     */
    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime, state: Int) {
        super.onDrmSessionAcquired(eventTime, state)
    }

    /**
     * Delivers the whole VideoSize, including pixel aspect ratio; VideoPlayerView reads the same
     * width and height through player.videoSize when it decides whether a freshly loaded file
     * counts as blocked.
     */
    override fun onVideoSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        videoSize: VideoSize
    ) {
        super.onVideoSizeChanged(eventTime, videoSize)
    }

    override fun onAudioAttributesChanged(
        eventTime: AnalyticsListener.EventTime,
        audioAttributes: AudioAttributes
    ) {
        super.onAudioAttributesChanged(eventTime, audioAttributes)
    }

    /**
     * A codec error is reported for analytics and does not by itself mean playback failed; a fatal
     * failure arrives separately through onPlayerError.
     */
    override fun onAudioCodecError(
        eventTime: AnalyticsListener.EventTime,
        audioCodecError: Exception
    ) {
        super.onAudioCodecError(eventTime, audioCodecError)
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
        super.onAudioDecoderInitialized(
            eventTime,
            decoderName,
            initializedTimestampMs
        )
    }

    override fun onAudioDecoderReleased(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String
    ) {
        super.onAudioDecoderReleased(eventTime, decoderName)
    }

    /**
     * The DecoderCounters passed on enable are updated for as long as the renderer stays enabled,
     * so reading them here gives the final totals for that enabled period.
     */
    override fun onAudioDisabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        super.onAudioDisabled(eventTime, decoderCounters)
    }

    override fun onAudioEnabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        super.onAudioEnabled(eventTime, decoderCounters)
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format
    ) {
        super.onAudioInputFormatChanged(eventTime, format)
    }

    /**
     * playoutStartSystemTimeMs is a System.currentTimeMillis value, so subtracting it from the
     * current time gives how long audio has been playing out, e.g. 10500 minus 10000 is 500 ms.
     */
    override fun onAudioPositionAdvancing(
        eventTime: AnalyticsListener.EventTime,
        playoutStartSystemTimeMs: Long
    ) {
        super.onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs)
    }

    override fun onAudioSessionIdChanged(
        eventTime: AnalyticsListener.EventTime,
        audioSessionId: Int
    ) {
        super.onAudioSessionIdChanged(eventTime, audioSessionId)
    }

    /**
     * Like codec errors, an audio sink error is an analytics report and not by itself a playback
     * failure.
     */
    override fun onAudioSinkError(eventTime: AnalyticsListener.EventTime, audioSinkError: Exception) {
        super.onAudioSinkError(eventTime, audioSinkError)
    }

    /**
     * bufferSize is in bytes and bufferSizeMs is the same buffer as a duration; an
     * elapsedSinceLastFeedMs of 300 against a 250 ms buffer shows the track ran dry because
     * feeding stalled.
     */
    override fun onAudioUnderrun(
        eventTime: AnalyticsListener.EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long
    ) {
        super.onAudioUnderrun(
            eventTime,
            bufferSize,
            bufferSizeMs,
            elapsedSinceLastFeedMs
        )
    }

    override fun onAvailableCommandsChanged(
        eventTime: AnalyticsListener.EventTime,
        availableCommands: Player.Commands
    ) {
        super.onAvailableCommandsChanged(eventTime, availableCommands)
    }

    /**
     * Dividing totalBytesLoaded by totalLoadTimeMs gives the raw throughput behind the estimate:
     * 500000 bytes in 1000 ms is 4000000 bits per second, the unit bitrateEstimate uses.
     */
    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        super.onBandwidthEstimate(
            eventTime,
            totalLoadTimeMs,
            totalBytesLoaded,
            bitrateEstimate
        )
    }

    /**
     * The Java List<Cue> appears as MutableList in Kotlin; an empty list means no subtitle cues
     * are to be shown.
     */
    override fun onCues(eventTime: AnalyticsListener.EventTime, cues: MutableList<Cue>) {
        super.onCues(eventTime, cues)
    }

    override fun onDeviceInfoChanged(eventTime: AnalyticsListener.EventTime, deviceInfo: DeviceInfo) {
        super.onDeviceInfoChanged(eventTime, deviceInfo)
    }

    /**
     * This is the device stream volume with a separate mute flag, unlike onVolumeChanged at the
     * end of the class, which reports the player's own 0 to 1 gain.
     */
    override fun onDeviceVolumeChanged(
        eventTime: AnalyticsListener.EventTime,
        volume: Int,
        muted: Boolean
    ) {
        super.onDeviceVolumeChanged(eventTime, volume, muted)
    }

    override fun onDownstreamFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        mediaLoadData: MediaLoadData
    ) {
        super.onDownstreamFormatChanged(eventTime, mediaLoadData)
    }

    override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime) {
        super.onDrmKeysLoaded(eventTime)
    }

    override fun onDrmKeysRemoved(eventTime: AnalyticsListener.EventTime) {
        super.onDrmKeysRemoved(eventTime)
    }

    override fun onDrmKeysRestored(eventTime: AnalyticsListener.EventTime) {
        super.onDrmKeysRestored(eventTime)
    }

    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime) {
        super.onDrmSessionAcquired(eventTime)
    }

    /**
     * A DRM session manager error is reported for analytics and does not by itself stop playback.
     */
    override fun onDrmSessionManagerError(
        eventTime: AnalyticsListener.EventTime,
        error: Exception
    ) {
        super.onDrmSessionManagerError(eventTime, error)
    }

    override fun onDrmSessionReleased(eventTime: AnalyticsListener.EventTime) {
        super.onDrmSessionReleased(eventTime)
    }

    /**
     * droppedFrames counts frames dropped since the previous report over elapsedMs, so 6 frames
     * over 2000 ms is 3 dropped frames per second.
     */
    override fun onDroppedVideoFrames(
        eventTime: AnalyticsListener.EventTime,
        droppedFrames: Int,
        elapsedMs: Long
    ) {
        super.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs)
    }

    /**
     * onEvents is called after the individual callbacks of one round of player changes, with
     * events naming which ones fired, so it suits logic that must look at several changes
     * together.
     */
    override fun onEvents(player: Player, events: AnalyticsListener.Events) {
        super.onEvents(player, events)
    }

    override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
        super.onIsLoadingChanged(eventTime, isLoading)
    }

    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        super.onIsPlayingChanged(eventTime, isPlaying)
    }

    override fun onLoadCanceled(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData)
    }

    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData)
    }

    /**
     * wasCanceled is true when the error ended this load; a load error alone is not a playback
     * failure, which would come through onPlayerError.
     */
    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)
    }

    /**
     * A started load ends in onLoadCompleted, onLoadCanceled or onLoadError, and
     * loadEventInfo.loadTaskId matches the start with its end.
     */
    override fun onLoadStarted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData)
    }

    /**
     * Reports the same loading flag as onIsLoadingChanged above; both are overridden.
     */
    override fun onLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
        super.onLoadingChanged(eventTime, isLoading)
    }

    override fun onMaxSeekToPreviousPositionChanged(
        eventTime: AnalyticsListener.EventTime,
        maxSeekToPreviousPositionMs: Long
    ) {
        super.onMaxSeekToPreviousPositionChanged(
            eventTime,
            maxSeekToPreviousPositionMs
        )
    }

    /**
     * mediaItem is null when the playlist becomes empty; VideoPlayerView's setMediaPath and
     * loadSample replace the single item, which leads to a transition here.
     */
    override fun onMediaItemTransition(
        eventTime: AnalyticsListener.EventTime,
        mediaItem: MediaItem?,
        reason: Int
    ) {
        super.onMediaItemTransition(eventTime, mediaItem, reason)
    }

    override fun onMediaMetadataChanged(
        eventTime: AnalyticsListener.EventTime,
        mediaMetadata: MediaMetadata
    ) {
        super.onMediaMetadataChanged(eventTime, mediaMetadata)
    }

    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {
        super.onMetadata(eventTime, metadata)
    }

    /**
     * Follows play() and pause() in VideoPlayerView, which only flip playWhenReady; reason
     * separates user requests from changes such as loss of audio focus.
     */
    override fun onPlayWhenReadyChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        reason: Int
    ) {
        super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason)
    }

    /**
     * Receives the new speed after VideoPlayerView.setPlaybackSpeed changes it; the setVolume call
     * made alongside arrives separately through onVolumeChanged.
     */
    override fun onPlaybackParametersChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackParameters: PlaybackParameters
    ) {
        super.onPlaybackParametersChanged(eventTime, playbackParameters)
    }

    /**
     * state is one of the Player.STATE_* constants; VideoPlayerView's own listener uses the same
     * transitions to start its 10 second buffering timer and to report readiness.
     */
    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
        super.onPlaybackStateChanged(eventTime, state)
    }

    override fun onPlaybackSuppressionReasonChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackSuppressionReason: Int
    ) {
        super.onPlaybackSuppressionReasonChanged(
            eventTime,
            playbackSuppressionReason
        )
    }

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        super.onPlayerError(eventTime, error)
    }

    /**
     * Unlike onPlayerError, this also fires with null when the error is cleared, for example when
     * play() calls prepare() again from IDLE.
     */
    override fun onPlayerErrorChanged(
        eventTime: AnalyticsListener.EventTime,
        error: PlaybackException?
    ) {
        super.onPlayerErrorChanged(eventTime, error)
    }

    /**
     * VideoPlayerView.release() removes its own Player.Listener before releasing but leaves this
     * listener registered, so this hook can still run.
     */
    override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) {
        super.onPlayerReleased(eventTime)
    }

    /**
     * Combines playWhenReady and state in one call; the same information also arrives split across
     * onPlayWhenReadyChanged and onPlaybackStateChanged.
     */
    override fun onPlayerStateChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        state: Int
    ) {
        super.onPlayerStateChanged(eventTime, playWhenReady, state)
    }

    override fun onPlaylistMetadataChanged(
        eventTime: AnalyticsListener.EventTime,
        mediaMetadata: MediaMetadata
    ) {
        super.onPlaylistMetadataChanged(eventTime, mediaMetadata)
    }

    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, reason: Int) {
        super.onPositionDiscontinuity(eventTime, reason)
    }

    override fun onRenderedFirstFrame(
        eventTime: AnalyticsListener.EventTime,
        output: Any,
        renderTimeMs: Long
    ) {
        super.onRenderedFirstFrame(eventTime, output, renderTimeMs)
        // renderTimeMs is the elapsed-realtime moment the first frame was shown, so this print
        // marks when a picture first appears after a load; output is the surface it went to.
        println("========onRenderedFirstFrame: $renderTimeMs")

    }

    override fun onRepeatModeChanged(eventTime: AnalyticsListener.EventTime, repeatMode: Int) {
        super.onRepeatModeChanged(eventTime, repeatMode)
    }

    override fun onSeekBackIncrementChanged(
        eventTime: AnalyticsListener.EventTime,
        seekBackIncrementMs: Long
    ) {
        super.onSeekBackIncrementChanged(eventTime, seekBackIncrementMs)
    }

    override fun onSeekForwardIncrementChanged(
        eventTime: AnalyticsListener.EventTime,
        seekForwardIncrementMs: Long
    ) {
        super.onSeekForwardIncrementChanged(eventTime, seekForwardIncrementMs)
    }

    /**
     * Fires when a seek begins, such as from seekTo or the restart play() makes after the end;
     * completion shows up as a position discontinuity.
     */
    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime) {
        super.onSeekStarted(eventTime)
    }

    override fun onShuffleModeChanged(eventTime: AnalyticsListener.EventTime, shuffleModeEnabled: Boolean) {
        super.onShuffleModeChanged(eventTime, shuffleModeEnabled)
    }

    override fun onSkipSilenceEnabledChanged(
        eventTime: AnalyticsListener.EventTime,
        skipSilenceEnabled: Boolean
    ) {
        super.onSkipSilenceEnabledChanged(eventTime, skipSilenceEnabled)
    }

    /**
     * width and height are the output surface size in pixels, which can differ from the video
     * size, and they may be 0 when video is not rendered onto a surface.
     */
    override fun onSurfaceSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        width: Int,
        height: Int
    ) {
        super.onSurfaceSizeChanged(eventTime, width, height)
    }

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
        super.onTimelineChanged(eventTime, reason)
    }

    override fun onTrackSelectionParametersChanged(
        eventTime: AnalyticsListener.EventTime,
        trackSelectionParameters: TrackSelectionParameters
    ) {
        super.onTrackSelectionParametersChanged(
            eventTime,
            trackSelectionParameters
        )
    }

    /**
     * Tracks lists each track group with its support and selection state, so a selected video
     * group here shows whether the current file carries a picture.
     */
    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
        super.onTracksChanged(eventTime, tracks)
    }

    override fun onUpstreamDiscarded(
        eventTime: AnalyticsListener.EventTime,
        mediaLoadData: MediaLoadData
    ) {
        super.onUpstreamDiscarded(eventTime, mediaLoadData)
    }

    override fun onVideoCodecError(
        eventTime: AnalyticsListener.EventTime,
        videoCodecError: Exception
    ) {
        super.onVideoCodecError(eventTime, videoCodecError)
        // Printed after super; a codec error can be reported even when the player carries on, so
        // this line need not be followed by onPlayerError.
        println("========onVideoCodecError: $videoCodecError")
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
        super.onVideoDecoderInitialized(
            eventTime,
            decoderName,
            initializedTimestampMs
        )
    }

    override fun onVideoDecoderReleased(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String
    ) {
        super.onVideoDecoderReleased(eventTime, decoderName)
    }

    override fun onVideoDisabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        super.onVideoDisabled(eventTime, decoderCounters)
    }

    override fun onVideoEnabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        super.onVideoEnabled(eventTime, decoderCounters)
    }

    /**
     * Dividing totalProcessingOffsetUs by frameCount gives the average offset per frame: 40000 µs
     * over 8 frames is 5000 µs.
     */
    override fun onVideoFrameProcessingOffset(
        eventTime: AnalyticsListener.EventTime,
        totalProcessingOffsetUs: Long,
        frameCount: Int
    ) {
        super.onVideoFrameProcessingOffset(
            eventTime,
            totalProcessingOffsetUs,
            frameCount
        )
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format
    ) {
        super.onVideoInputFormatChanged(eventTime, format)
    }

    /**
     * This five-argument form splits VideoSize into separate values; a pixelWidthHeightRatio of
     * 1.0 means square pixels.
     */
    override fun onVideoSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        super.onVideoSizeChanged(
            eventTime,
            width,
            height,
            unappliedRotationDegrees,
            pixelWidthHeightRatio
        )
    }

    /**
     * volume is the player's linear gain from 0 to 1; VideoPlayerView sets 0 for any speed other
     * than 1 and 1 at normal speed, and those changes arrive here.
     */
    override fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) {
        super.onVolumeChanged(eventTime, volume)
    }
}
