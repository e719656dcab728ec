/*
 * Keeps a view visually still while the soft keyboard animates, then lets it slide into its new
 * layout position. onPrepare records the view's screen Y before the layout changes, and onStart
 * measures it again afterwards and applies the difference as a translation. onProgress eases that
 * translation to zero as the keyboard animation runs, and onEnd clears it. The callbacks share
 * startScreenY and translationY and depend on being called in that order.
 */
package unnamed;

import android.view.View;

import java.util.List;
import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * 键盘出现顶起Activity内容的平滑过渡
 */
public class ImeTranslationCallback extends WindowInsetsAnimationCompat.Callback
{
    public final View view;
    public final int[] screenLocation = new int[2];

    public int startScreenY;

    public int translationY;

    public ImeTranslationCallback(View view)
    {
        // DISPATCH_MODE_STOP stops the animation callbacks from being dispatched on to this view's
        // children.
        super(DISPATCH_MODE_STOP);
        this.view = view;
    }

    /**
     * 键盘动画结束
     */
    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation)
    {
        view.setTranslationY(0.0f);
    }

    /**
     * 键盘动画开始前, 记录视图初始位置
     */
    @Override
    public void onPrepare(@NonNull WindowInsetsAnimationCompat runningAnimation)
    {
        view.getLocationOnScreen(screenLocation);
        startScreenY = screenLocation[1];
    }

    /**
     * 键盘动画过程
     */
    @NonNull
    @Override
    public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets,
                                      @NonNull List<WindowInsetsAnimationCompat> runningAnimations)
    {
        for (WindowInsetsAnimationCompat animation : runningAnimations)
        {
            // Only the first running animation whose type mask includes the IME drives the
            // translation; other inset animations are ignored.
            if ((animation.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0)
            {
                float translation = AnimationMath.lerp(translationY, 0, animation.getInterpolatedFraction());
                view.setTranslationY(translation);
                break;
            }
        }
        return insets;
    }

    /**
     * 键盘动画开始
     */
    @NonNull
    @Override
    public WindowInsetsAnimationCompat.BoundsCompat onStart(@NonNull WindowInsetsAnimationCompat animation,
                                                 @NonNull WindowInsetsAnimationCompat.BoundsCompat bounds)
    {
        // Get the top Y position of the currently attached view
        view.getLocationOnScreen(screenLocation);
        int screenY = screenLocation[1];
        // Example: if the view sat at screen Y 1200 before the keyboard appeared and the new
        // layout moved it to 800, translationY is 400, which draws it back at 1200 on the first
        // frame.
        translationY = startScreenY - screenY;
        view.setTranslationY(translationY);
        return bounds;
    }
}
