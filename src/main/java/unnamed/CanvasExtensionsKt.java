package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.InlineMarker;
import org.jetbrains.annotations.NotNull;

/**
 * Calls [Canvas.save] before executing the supplied [block] parameter and then back
 * to the previous state using [Canvas.restoreToCount]. This can be helpful when drawing complex
 * canvas UIs that need to momentarily adjust the previous translation, rotation, scale, etc or other
 * matrix transformations.
 * This will always call [Canvas.restoreToCount] regardless if the inner [block] function throws
 * an exception or not.
 */
public final class CanvasExtensionsKt {
    /**
     * Saves first and restores to that count in finally, so the canvas returns to its prior state
     * even if block throws. restoreToCount also pops any saves that block left unmatched.
     */
    public static final void withSave(@NotNull Canvas $this$withSave, @NotNull Function1<? super Canvas, Unit> block) {
        int saveCount = $this$withSave.save();

        try {
            block.invoke($this$withSave);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withSave.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * Saves  canvas transformations and clips the canvas to the bounds supplied by the
     * [Int] parameters then invokes the supplied [block] parameter. Upon return of
     * the [block] parameter the saved canvas state is restored using [Canvas.restoreToCount]
     * This will always call [Canvas.restoreToCount] regardless if the inner [block] function throws
     * an exception or not.
     *
     * @param left
     *   The left coordinate (x parameter) of the top left corner of the rectangle defining the
     *   clip bounds.
     * @param top
     *   The top coordinate (y parameter) of the top left corner of the rectangle defining the
     *   clip bounds.
     * @param right
     *   The right coordinate (x parameter) of the bottom right corner of the rectangle defining the
     *   clip bounds.
     * @param bottom
     *   The bottom coordinate (y parameter) of the bottom right corner of the rectangle defining the
     *   clip bounds.
     * @param block
     *   Lambda function invoked within the saved canvas state
     */
    public static final void withClipIntRect(@NotNull Canvas $this$withClipIntRect, int left, int top, int right, int bottom, @NotNull Function1<? super Canvas, Unit> block) {
        int saveCount = $this$withClipIntRect.save();
        // The clip is applied after save, so it is part of the saved state and goes away at
        // restore. Clipping only narrows the area; it never widens an earlier clip.
        $this$withClipIntRect.clipRect(left, top, right, bottom);

        try {
            block.invoke($this$withClipIntRect);
        } finally {
            InlineMarker.finallyStart(1);
            // Restores to the count taken before the clip, which undoes the clip and every save
            // made inside block.
            $this$withClipIntRect.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * Saves canvas transformations and clips the canvas to the bounds supplied by the float
     * parameters then invokes the supplied [block] parameter. Upon return of the [block]
     * parameter the saved canvas state is restored using [Canvas.restoreToCount]
     * This will always call [Canvas.restoreToCount] regardless if the inner [block] function throws
     * an exception or not.
     *
     * @param left
     *   The left coordinate (x parameter) of the top left corner of the rectangle defining the
     *   clip bounds.
     * @param top
     *   The top coordinate (y parameter) of the top left corner of the rectangle defining the
     *   clip bounds.
     * @param right
     *   The right coordinate (x parameter) of the bottom right corner of the rectangle defining the
     *   clip bounds.
     * @param bottom
     *   The bottom coordinate (y parameter) of the bottom right corner of the rectangle defining the
     *   clip bounds.
     * @param block
     *   Lambda function invoked within the save canvas state
     */
    public static final void withClipFloatRect(@NotNull Canvas $this$withClipFloatRect, float left, float top, float right, float bottom, @NotNull Function1<? super Canvas, Unit> block) {
        int saveCount = $this$withClipFloatRect.save();
        // Same order as the Int variant: save first, then clip, so restore drops the float clip.
        $this$withClipFloatRect.clipRect(left, top, right, bottom);

        try {
            block.invoke($this$withClipFloatRect);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withClipFloatRect.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * Saves canvas transformations and clips the canvas to the given [RectF] instance
     * then invokes the supplied [block] parameter. Upon return of the [block]
     * parameter the saved canvas state is restored using [Canvas.restoreToCount]
     * This will always call [Canvas.restoreToCount] regardless if the inner [block] function throws
     * an exception or not.
     *
     * @param rect
     *   Rectangular bounds to use as a clip boundary
     * @param block
     *   Lambda function invoked within the save canvas state
     */
    public static final void withClipRectF(@NotNull Canvas $this$withClipRectF, @NotNull RectF rect, @NotNull Function1<? super Canvas, Unit> block) {
        int saveCount = $this$withClipRectF.save();
        // The clip is applied after save, so restoreToCount removes it again.
        $this$withClipRectF.clipRect(rect);

        try {
            block.invoke($this$withClipRectF);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withClipRectF.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * Saves canvas transformations and clips the canvas to the given [Rect] instance
     * then invokes the supplied [block] parameter. Upon return of the [block]
     * parameter the saved canvas state is restored using [Canvas.restoreToCount]
     * This will always call [Canvas.restoreToCount] regardless if the inner [block] function throws
     * an exception or not.

     * @param rect
     *   Rectangular bounds to use as a clip boundary
     * @param block
     *   Lambda function invoked within the save canvas state
     */
    public static final void withClipRect(@NotNull Canvas $this$withClipRect, @NotNull Rect rect, @NotNull Function1<? super Canvas, Unit> block) {
        int saveCount = $this$withClipRect.save();
        // The Rect clip is intersected with the current clip and dropped at restore.
        $this$withClipRect.clipRect(rect);

        try {
            block.invoke($this$withClipRect);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withClipRect.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * Saves canvas transformations and clips the canvas to the given [Path] instance
     * then invokes the supplied [block] parameter. Upon return of the [block]
     * parameter the saved canvas state is restored using [Canvas.restoreToCount]
     * This will always call [Canvas.restoreToCount] regardless if the inner [block] function throws
     * an exception or not.
     *
     * @param path
     *   Path to use to clip drawing operations
     * @param block
     *   Lambda function invoked within the save canvas state
     */
    public static final void withClipPath(@NotNull Canvas $this$withClipPath, @NotNull Path path, @NotNull Function1<? super Canvas, Unit> block) {
        int saveCount = $this$withClipPath.save();
        // Clipping to a path narrows drawing to the path's filled shape until restore.
        $this$withClipPath.clipPath(path);

        try {
            block.invoke($this$withClipPath);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withClipPath.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * Saves canvas transformations and translates the canvas by the given horizontal and vertical
     * offset parameters then invokes the supplied [block] parameter. Specifying 0f as a default
     * for dx and dy effectively allows the saving of canvas transforms before invoking the [block]
     * parameter. Upon return of the [block] parameter the saved canvas state is restored
     * using [Canvas.restoreToCount]
     * This will always call [Canvas.restoreToCount] regardless if the inner [block] function throws
     * an exception or not.
     *
     * @param dx
     *   Amount to translate the canvas horizontally
     * @param dy
     *   Amount to translate the canvas vertically
     * @param block
     *   Lambda function invoked within the saved canvas state
     */
    public static void withTranslationDefaults(Canvas $this$withTranslation, float dx, float dy, Function1 block, int mask, Object ignored) {
        // Bit 1 of mask replaces dx with 0 and bit 2 replaces dy with 0. Mask 3 translates by (0,
        // 0), which only saves and restores. Here dy1 holds the x offset and dx holds the y
        // offset.
        float dy1 = (mask & 1) != 0 ? 0.0F : dx;
        dx = (mask & 2) != 0 ? 0.0F : dy;
        int saveCount = $this$withTranslation.save();
        $this$withTranslation.translate(dy1, dx);

        try {
            block.invoke($this$withTranslation);
        } finally {
            InlineMarker.finallyStart(1);
            // Restores to the depth before the translate, undoing it even if block throws.
            $this$withTranslation.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * Translates by (dx, dy) in the current units; the offset ends at restore.
     */
    public static final void withTranslation(@NotNull Canvas $this$withTranslation, float dx, float dy, @NotNull Function1<? super Canvas, Unit> block) {

        int saveCount = $this$withTranslation.save();
        $this$withTranslation.translate(dx, dy);

        try {
            block.invoke($this$withTranslation);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withTranslation.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * Saves canvas transformations and rotates the canvas by the given degrees around
     * the pivotX and pivotY parameters then invokes the supplied [block] parameter. Upon return
     * of the [block] parameter the saved canvas state is restored
     * using [Canvas.restoreToCount]
     * This will always call [Canvas.restoreToCount] regardless if inner [block] function throws
     * an exception or not.
     *
     * @param degrees
     *   Amount of degrees to rotate the Canvas
     * @param pivotX
     *   X coordinate of the pivot point that represents the rotation invariant position
     * @param pivotY
     *   y coordinate of the pivot point that represents the rotation invariant position
     * @param block
     *   Lambda function invoked within the saved canvas state
     */
    public static void withRotationDefaults(Canvas $this$withRotation, float degrees, float pivotX, float pivotY, Function1 block, int mask, Object ignored) {
        // Mask bits 1, 2 and 4 set degrees, pivotX and pivotY to 0. For example, mask 6 rotates by
        // degrees around (0, 0).
        float degrees1 = (mask & 1) != 0 ? 0.0F : degrees;
        float pivotX1 = (mask & 2) != 0 ? 0.0F : pivotX;
        float pivotY1 = (mask & 4) != 0 ? 0.0F : pivotY;
        int saveCount = $this$withRotation.save();
        $this$withRotation.rotate(degrees1, pivotX1, pivotY1);

        try {
            block.invoke($this$withRotation);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withRotation.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * The rotation is about (pivotX, pivotY) and is undone at restore.
     */
    public static final void withRotation(@NotNull Canvas $this$withRotation, float degrees, float pivotX, float pivotY, @NotNull Function1<? super Canvas, Unit> block) {
        int saveCount = $this$withRotation.save();
        $this$withRotation.rotate(degrees, pivotX, pivotY);

        try {
            block.invoke($this$withRotation);
        } finally {
            // Restore also runs when block throws, so a throwing block cannot leave the canvas
            // rotated.
            InlineMarker.finallyStart(1);
            $this$withRotation.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * Saves canvas transformations and applies the [Matrix] to the [Canvas] parameters
     * then inovkes the supplied [block] parameter. Upon return of the [block] parameter the
     * saved canvas state is restored using [Canvas.restoreToCount]
     * This will always call [Canvas.restoreToCount] regardless if the inner [block] function throws
     * an exception or not.
     *
     * @param matrix
     *   Matrix instance to apply to the canvas. This [Matrix] is only applied to the [Canvas]
     *   and the original instance is unmodified
     * @param block
     *   Lambda function invoked within the saved canvas state
     */
    public static void withMatrixOrIdentity(Canvas $this$withMatrix, Matrix matrix, Function1 block, int mask, Object ignored) {
        // Mask bit 1 replaces matrix with a new Matrix, which is the identity, so concat leaves
        // the transform unchanged.
        Matrix matrix1 = (mask & 1) != 0 ? new Matrix() : matrix;
        int saveCount = $this$withMatrix.save();
        $this$withMatrix.concat(matrix1);

        try {
            block.invoke($this$withMatrix);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withMatrix.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    public static final void withMatrix(@NotNull Canvas $this$withMatrix, @NotNull Matrix matrix, @NotNull Function1<? super Canvas, Unit> block) {
        int saveCount = $this$withMatrix.save();
        // concat combines matrix with the current transform instead of replacing it, so earlier
        // transforms still apply.
        $this$withMatrix.concat(matrix);

        try {
            block.invoke($this$withMatrix);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withMatrix.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * Saves canvas transformations and scales the canvas by the  given scaleX and scaleY parameters
     * then invokes the supplied [block] parameter. Upon return of the [block] parameter
     * the saved canvas state is restored using [Canvas.restoreToCount]
     * This will always call [Canvas.restoreToCount] regardless if the inner [block] function throws
     * an exception or not.
     *
     * @param scaleX
     *   The amount to scale the canvas in the horizontal direction
     * @param scaleY
     *   The amount to scale the canvas in the vertical direction
     * @param pivotX
     *   X coordinate of the pivot point that represents the scale invariant point
     * @param pivotY
     *   Y coordinate of the pivot point that represents the scale invariant point
     * @param block
     *   Lambda function invoked within the saved canvas state
     */
    public static void withScaleDefaults(Canvas $this$withScale, float scaleX, float scaleY, float pivotX, float pivotY, Function1 block, int mask, Object ignored) {
        // Mask bits 1 and 2 set scaleX and scaleY to 1, and bits 4 and 8 set the pivot to 0. For
        // example, mask 15 scales by 1 around (0, 0), which leaves the transform unchanged.
        float scaleX1 = (mask & 1) != 0 ? 1.0F : scaleX;
        float scaleY1 = (mask & 2) != 0 ? 1.0F : scaleY;
        float pivotX1 = (mask & 4) != 0 ? 0.0F : pivotX;
        float pivotY1 = (mask & 8) != 0 ? 0.0F : pivotY;
        int saveCount = $this$withScale.save();
        $this$withScale.scale(scaleX1, scaleY1, pivotX1, pivotY1);

        try {
            block.invoke($this$withScale);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withScale.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * The scale factors multiply the current scale around (pivotX, pivotY). A factor of 1 leaves
     * that axis unchanged, and a factor of 0 collapses it.
     */
    public static final void withScale(@NotNull Canvas $this$withScale, float scaleX, float scaleY, float pivotX, float pivotY, @NotNull Function1<? super Canvas, Unit> block) {
        int saveCount = $this$withScale.save();
        $this$withScale.scale(scaleX, scaleY, pivotX, pivotY);

        try {
            block.invoke($this$withScale);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withScale.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * Saves canvas transformations and skews the canvas by the given sx angle and sy angle
     * then invokes the supplied [block] parameter. This effectively skews the amount of degrees
     * defined by sh and sy. Specifying 0f as default for sx and sy effectively saves
     * the previous canvas transformations then invokes the [block] parameter.
     * Upon return of the [block] parameter the saved canvas state is restored using
     * [Canvas.restoreToCount]
     * This will always call [Canvas.restoreToCount] regardless if the inner [block] function throws
     * an exception or not.
     *
     * @param sx
     *   Amount to skew the canvas horizontally represented by an angle in degrees
     * @param sy
     *   Amount to scale the canvas vertically represented by an angle in degrees
     * @param block
     *   Lambda function invoked within a save/restore canvas state
     */
    public static void withSkewDefaults(Canvas $this$withSkew, float sx, float sy, Function1 block, int mask, Object ignored) {
        // Mask bits 1 and 2 set sx and sy to 0, so mask 3 gives skew(0, 0), which leaves the
        // transform unchanged.
        float sx1 = (mask & 1) != 0 ? 0.0F : sx;
        float sy1 = (mask & 2) != 0 ? 0.0F : sy;
        int saveCount = $this$withSkew.save();
        $this$withSkew.skew(sx1, sy1);

        try {
            block.invoke($this$withSkew);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withSkew.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }

    /**
     * Skews by (sx, sy) until restore; with (0, 0), block draws with the prior transform.
     */
    public static final void withSkew(@NotNull Canvas $this$withSkew, float sx, float sy, @NotNull Function1<? super Canvas, Unit> block) {
        int saveCount = $this$withSkew.save();
        $this$withSkew.skew(sx, sy);

        try {
            block.invoke($this$withSkew);
        } finally {
            InlineMarker.finallyStart(1);
            $this$withSkew.restoreToCount(saveCount);
            InlineMarker.finallyEnd(1);
        }

    }
}
