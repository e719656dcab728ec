/*
 * Decides whether a captured map frame is black and tracks retry attempts. Process-wide static
 * flags hold readiness, paused and debug state shared by every instance. Each instance keeps its
 * own result flag and attempt counter. A caller checks a bitmap, increments the attempts, and
 * stops once hasExceededAttempts reports the limit.
 */
package unnamed;

import android.graphics.Bitmap;

public class MapBlackScreenDetector {
    public static boolean mapReady = false;
    public static boolean renderPaused = false;
    public static boolean debugMode = false;

    /**
     * Static and unsynchronized, so these flags are shared by all detectors.
     */
    public static void setMapReady(boolean ready) { mapReady = ready; }
    public static void setRenderPaused(boolean paused) { renderPaused = paused; }
    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static boolean isMapReady() { return mapReady; }
    public static boolean isRenderPaused() { return renderPaused; }
    public static boolean isDebugMode() { return debugMode; }

    public boolean blackScreen = false;
    public int attemptCount = 0;
    private final int maxAttempt = 20;

    public boolean isBlackScreen() { return blackScreen; }

    // 采样位图中间区域，所有像素均为同一黑色时视为黑屏
    public boolean checkBlackScreen(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                final int width = bitmap.getWidth(), height = bitmap.getHeight();
                int color1 = -1;
                int startX = (int) (width / 4.0f);
                float endX = (width * 3) / 4.0f;
                for (int x = startX; x < endX; x++) {
                    float endY = (height * 3) / 4.0f;
                    for (int y = (int) (height / 4.0f); y < endY; y++) {
                        int color2 = bitmap.getPixel(x, y);
                        // -1 marks "no colour seen yet" and is replaced by the first sampled
                        // pixel.
                        if (color1 == -1) {
                            color1 = color2;
                        }
                        if (color2 != color1) {
                            return false;
                        }
                        // 0xFF000000，不透明黑色
                        if (color2 != -16777216) {
                            return false;
                        }
                    }
                }
            } catch (Throwable e) {
                ErrorReporter.report(e, "AMapdelegate", "checkBlackScreen");
                return false;
            } finally {
                // Runs on every exit once a bitmap is given, so blackScreen is false after a
                // non-black result or an error.
                blackScreen = false;
            }
        }
        // Reached for a null bitmap or when every sampled pixel was black. It overrides the reset
        // in finally, so a zero-sized bitmap also counts as black.
        blackScreen = true;
        return true;
    }

    /**
     * True once incrementAttempts has run 20 times, with the counter starting at zero.
     */
    public boolean hasExceededAttempts() { return attemptCount >= maxAttempt; }
    public void incrementAttempts() { ++attemptCount; }
}
