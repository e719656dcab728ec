/*
 * Static hooks named after audio renderer events, each taking an AudioRendererEventListener plus
 * that event's values. Every body is empty, so a call reads none of its arguments, touches nothing
 * on the listener and returns at once; adding behaviour means filling in the matching method here.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import androidx.annotation.Nullable;

public final class AudioRendererEventNotifier {

    public static void notifyAudioDecoderInitialized(AudioRendererEventListener audioRendererEventListener, String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    public static void notifyAudioCodecError(AudioRendererEventListener audioRendererEventListener, Exception error) {

    }

    public static void notifyAudioSkipSilence(AudioRendererEventListener audioRendererEventListener, boolean skipSilence) {

    }

    public static void notifyAudioEnabled(AudioRendererEventListener audioRendererEventListener, DecoderCounters decoderCounters) {

    }

    public static void notifyAudioDecoderReleased(AudioRendererEventListener audioRendererEventListener, String decoderName) {

    }

    public static void notifyAudioSinkError(AudioRendererEventListener audioRendererEventListener, Exception error) {

    }

    /**
     * Marked Deprecated, so callers get a compiler warning; notifyAudioInputFormatEvaluated takes
     * the same Format plus a reuse evaluation.
     */
    @Deprecated
    public static void notifyAudioInputFormatChanged(AudioRendererEventListener audioRendererEventListener, Format inputFormat) {

    }

    public static void notifyAudioTrackPosition(AudioRendererEventListener audioRendererEventListener, long durationUs) {

    }

    public static void notifyAudioUnderrun(AudioRendererEventListener audioRendererEventListener, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    public static void notifyAudioDisabled(AudioRendererEventListener audioRendererEventListener, DecoderCounters decoderCounters) {

    }

    /**
     * This is the only hook with a Nullable parameter, so reuseEvaluation may be absent even when
     * format is passed.
     */
    public static void notifyAudioInputFormatEvaluated(AudioRendererEventListener audioRendererEventListener, Format format, @Nullable DecoderReuseEvaluation reuseEvaluation) {

    }

}
