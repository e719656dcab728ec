package com.mobile.ffmpeg;

import com.arthenica.mobileffmpeg.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class for <code>FFmpeg</code> library.
 */
public class FFmpeg {

    private FFmpeg() {

    }

    /**
     * <p>Executes FFmpeg synchronously with arguments provided delimited by <code>space</code>, honouring
     * single and double quotes.
     *
     * <p>Example executing a single-threaded mp4 encode:
     * <pre>
     * FFmpeg.execute("-i /sdcard/dcim/in.mp4 -c:v libx264 -preset ultrafast /sdcard/dcim/out.mp4");
     * </pre>
     *
     * @param command command to be passed to <code>FFmpeg</code>
     * @return return code of the execution
     */
    public static int execute(final String command) {
        // Splits the command with parseArguments, so a quoted path that contains spaces stays one
        // argument.
        return execute(parseArguments(command));
    }

    /**
     * <p>Executes FFmpeg synchronously with arguments provided and stores the return code in {@link Config}.
     *
     * <p>Example capturing image from video:
     * <pre>
     * String[] command = {"-i", "/sdcard/hgh.mp4", "-f", "image2", "-vframes", "1", "-ss", "00:00:15", "/sdcard/x.jpg"};
     *
     * FFmpeg.execute(command);
     * </pre>
     *
     * @param arguments arguments to be passed to <code>FFmpeg</code>
     * @return return code of the execution
     */
    public static int execute(final String[] arguments) {
        int lastReturnCode = Config.nativeFFmpegExecute(arguments);
        // The return code is also stored in Config, so it can be read after this call returns.
        Config.setLastReturnCode(lastReturnCode);
        return lastReturnCode;
    }

    /**
     * Synchronously cancels ongoing FFmpeg execution.
     */
    public static void cancel() {
        Config.nativeFFmpegCancel();
    }

    /**
     * Breaks a string into command arguments handling single and double quotes; a quote preceded by a
     * backslash is not treated as a quote.
     *
     * @param command command string
     * @return an array of arguments
     */
    public static String[] parseArguments(final String command) {
        List<String> argumentList = new ArrayList<>();
        StringBuilder currentArgument = new StringBuilder();
        boolean singleQuoteStarted = false;
        boolean doubleQuoteStarted = false;
        for (int i = 0; i < command.length(); i++) {
            // This is null only at the first character, so a quote there is never treated as
            // escaped.
            Character previousChar = null;
            if (i > 0) {
                previousChar = command.charAt(i - 1);
            }
            Character currentChar = command.charAt(i);
            // Inside quotes a space is kept. Outside quotes it ends the current argument, and runs
            // of spaces never yield empty arguments.
            if (currentChar == ' ') {
                if (singleQuoteStarted || doubleQuoteStarted) {
                    currentArgument.append(currentChar);
                } else if (currentArgument.length() > 0) {
                    argumentList.add(currentArgument.toString());
                    currentArgument = new StringBuilder();
                }
            } else if (currentChar == '\'' && (previousChar == null || previousChar != '\\')) {
                if (singleQuoteStarted) {
                    singleQuoteStarted = false;
                } else if (doubleQuoteStarted) {
                    currentArgument.append(currentChar);
                } else {
                    singleQuoteStarted = true;
                }
            } else if (currentChar == '\"' && (previousChar == null || previousChar != '\\')) {
                if (doubleQuoteStarted) {
                    doubleQuoteStarted = false;
                } else if (singleQuoteStarted) {
                    currentArgument.append(currentChar);
                } else {
                    doubleQuoteStarted = true;
                }
            } else {
                currentArgument.append(currentChar);
            }
        }
        // Flushes the last argument. For example, -i 'my file.mp4' out.mp4 gives three arguments.
        // An empty pair such as '' adds none, and an unclosed quote keeps its text without error.
        if (currentArgument.length() > 0) {
            argumentList.add(currentArgument.toString());
        }

        return argumentList.toArray(new String[0]);
    }

    /**
     * <p>Executes FFmpeg synchronously with arguments provided delimited by <code>delimiter</code>.
     *
     * <p>Example executing a single-threaded mp4 encode:
     * <pre>
     * FFmpeg.execute("-i /sdcard/dcim/in.mp4 -c:v libx264 -preset ultrafast /sdcard/dcim/out.mp4", " ");
     * </pre>
     *
     * @param command   command to be passed to <code>FFmpeg</code>
     * @param delimiter arguments delimiter, a space if null
     * @return return code of the execution
     */
    @Deprecated
    public static int execute(final String command, final String delimiter) {
        // A null command runs with one empty argument. The delimiter is a regular expression for
        // String.split, so characters such as '.' or '|' must be escaped.
        return execute(command == null ? new String[]{""} : command.split(delimiter == null ? " " : delimiter));
    }
}
