package com.mobile.ffmpeg.util

/**
 * Builds the FFmpeg argument arrays the app runs through [FFmpegAsyncUtils]. Times are whole
 * seconds; overlay frame sequences hold one PNG per second of video.
 */
object FFmpegUtils {

    /** Cuts [duration] seconds from [start] out of [input] without re-encoding; drops the sound unless [needAudio]. */
    @JvmStatic
    fun cutVideo(input: String, start: Int, duration: Int, needAudio: Boolean, output: String): Array<String> {
        val args = mutableListOf("-y", "-ss", start.toString(), "-t", duration.toString(), "-i", input, "-c:v", "copy")
        if (needAudio) args += listOf("-c:a", "copy") else args += "-an"
        args += output
        return args.toTypedArray()
    }

    /** Rewraps a downloaded .ts stream as an MP4 file, without re-encoding. */
    @JvmStatic
    fun transformVideo(input: String, output: String): Array<String> =
        arrayOf("-y", "-i", input, "-c", "copy", "-bsf:a", "aac_adtstoasc", "-f", "mp4", output)

    /** Copies [input] to [output] with the MP4 creation time set to [creationTime]. */
    @JvmStatic
    fun setMp4CreationTime(input: String, output: String, creationTime: String): Array<String> =
        arrayOf("-y", "-i", input, "-c", "copy", "-map_metadata", "0", "-metadata", "creation_time=$creationTime", output)

    /** Re-encodes a picture-in-picture source into H.264 the player and the merge can read; no sound. */
    @JvmStatic
    fun transcodePipVideo(input: String, output: String): Array<String> =
        arrayOf("-y", "-i", input, "-an", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-vf", "scale=-2:720", output)

    /** Encodes [frameCount] numbered PNG frames, one a second, into a video. */
    @JvmStatic
    fun imageSequenceToVideo(framePathPattern: String, frameCount: Int, output: String): Array<String> =
        arrayOf(
            "-y", "-framerate", "1", "-i", framePathPattern, "-t", frameCount.toString(),
            "-c:v", "libx264", "-preset", "ultrafast", "-r", "25", "-pix_fmt", "yuv420p", output,
        )

    /** Draws the watermark frames (one a second) over [input]. */
    @JvmStatic
    fun mergeWatermark(input: String, framePathPattern: String, frameCount: Int, output: String, needAudio: Boolean): Array<String> {
        val args = mutableListOf(
            "-y", "-i", input, "-framerate", "1", "-i", framePathPattern,
            "-filter_complex", "[1:v]trim=end_frame=$frameCount[wm];[0:v][wm]overlay=0:0:eof_action=repeat[out]",
            "-map", "[out]",
        )
        if (needAudio) args += listOf("-map", "0:a?", "-c:a", "copy") else args += "-an"
        args += listOf("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", output)
        return args.toTypedArray()
    }

    /**
     * Draws [pipInput] as a picture-in-picture (a third of the width, top right) and the watermark
     * frames over [input] of [width] x [height]. When [mainIsShorter] the output ends with the main
     * video.
     */
    @JvmStatic
    fun mergeVideoAndWatermark(
        input: String,
        pipInput: String,
        framePathPattern: String,
        frameCount: Int,
        output: String,
        width: Int,
        height: Int,
        mainIsShorter: Boolean,
        needAudio: Boolean,
    ): Array<String> {
        val pipWidth = (width / 3) / 2 * 2
        val margin = height / 30
        val args = mutableListOf(
            "-y", "-i", input, "-i", pipInput, "-framerate", "1", "-i", framePathPattern,
            "-filter_complex",
            "[1:v]scale=$pipWidth:-2[pip];[0:v][pip]overlay=W-w-$margin:$margin" +
                (if (mainIsShorter) ":shortest=1" else ":eof_action=pass") +
                "[v1];[2:v]trim=end_frame=$frameCount[wm];[v1][wm]overlay=0:0:eof_action=repeat[out]",
            "-map", "[out]",
        )
        if (needAudio) args += listOf("-map", "0:a?", "-c:a", "copy") else args += "-an"
        args += listOf("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", output)
        return args.toTypedArray()
    }
}
