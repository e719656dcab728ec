/*
 * Static Android view helpers for styled Snackbars, Toasts, dp/sp/px conversion, colour and tint
 * lookups, transparent system bars, a touch dim effect, click throttling and a delayed task tied
 * to a lifecycle. Methods ending in $default take a bit mask in which each set bit replaces one
 * argument with a fixed value before the plain method is called. The activity and fragment
 * Snackbar helpers pick a host view, either the window's decor view or the fragment's view, and
 * always go through those mask variants. The three throttle helpers share the static clickTimes
 * map, keyed by view id, so views with equal ids share one timestamp.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.snackbar.Snackbar;
import com.drameria.widget.ResExKt;
import com.app.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import kotlin.Unit;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nViewEx.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ViewEx.kt\ncom/rxt/common/ex/ViewExKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,321:1\n1#2:322\n1869#3,2:323\n1869#3,2:325\n1869#3,2:327\n*S KotlinDebug\n*F\n+ 1 ViewEx.kt\ncom/rxt/common/ex/ViewExKt\n*L\n209#1:323,2\n218#1:325,2\n224#1:327,2\n*E\n")
public final class ViewUtilsKt {

    // Last click time per view id, shared by the throttle helpers.
    @NotNull
    public static final HashMap<Integer, Long> clickTimes = new HashMap<>();

    /**
     * -2 is WRAP_CONTENT in both directions, so with centred gravity the bar shrinks around its
     * text instead of spanning the parent. The text view gets 8 dp of side padding and up to 4
     * lines, all configured before show() is called.
     */
    public static final void showSnackbarRes(@NotNull View view, int resId, int duration) {
        Snackbar snackbar = Snackbar.make(view, resId, duration);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        View snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
        TextView textView = (TextView) snackbarText;
        textView.setPadding(ResExKt.getDp(8), 0, ResExKt.getDp(8), 0);
        layoutParams.gravity = Gravity.CENTER;
        snackbar.getView().setLayoutParams(layoutParams);
        snackbar.getView().setBackgroundResource(R.drawable.shape_snack_bar_bg);
        textView.setMaxLines(4);
        snackbar.show();
    }

    /**
     * Mask value 2 marks duration as omitted; it then becomes 0, which Snackbar treats as
     * LENGTH_LONG.
     */
    public static void showSnackbarRes$default(View view, int resId, int duration, int mask, Object obj) {
        if ((mask & 2) != 0) {
            duration = 0;
        }
        showSnackbarRes(view, resId, duration);
    }

    /**
     * Same styling as showSnackbarRes but with the orange background and an anchor view, which
     * Snackbar uses to place itself above counterView.
     */
    public static final void showOrangeSnackbar(@NotNull View view, int resId, @NotNull View counterView, int duration) {
        Snackbar snackbar = Snackbar.make(view, resId, duration);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        View snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
        TextView textView = (TextView) snackbarText;
        textView.setPadding(ResExKt.getDp(8), 0, ResExKt.getDp(8), 0);
        // Centred horizontally, combined with a 70 dp top margin.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, ResExKt.getDp(70), 0, 0);
        snackbar.getView().setLayoutParams(layoutParams);
        snackbar.getView().setBackgroundResource(R.drawable.shape_snack_bar_orange_bg);
        textView.setMaxLines(4);
        snackbar.setAnchorView(counterView);
        snackbar.show();
    }

    /**
     * Duration is the fourth argument here, so mask value 4 marks it; the default is again 0,
     * which is LENGTH_LONG.
     */
    public static void showOrangeSnackbar$default(View view, int resId, View counterView, int duration, int mask, Object obj) {
        if ((mask & 4) != 0) {
            duration = 0;
        }
        showOrangeSnackbar(view, resId, counterView, duration);
    }

    /**
     * Shows the Snackbar on the window's decor view; mask 4 makes the duration 0, which is
     * LENGTH_LONG.
     */
    public static final void showOrangeSnackbarOnActivity(@NotNull Activity activity, int resId, @NotNull View counterView, int gravity) {
        View decorView = activity.getWindow().getDecorView();
        showOrangeSnackbar$default(decorView, resId, counterView, 0, 4, null);
    }

    /**
     * Mask value 4 gives gravity the value 17, which is Gravity.CENTER.
     */
    public static void showOrangeSnackbarOnActivity$default(Activity activity, int resId, View counterView, int gravity, int mask, Object obj) {
        if ((mask & 4) != 0) {
            gravity = 17;
        }
        showOrangeSnackbarOnActivity(activity, resId, counterView, gravity);
    }

    /**
     * The duration forwarded is 0 (LENGTH_LONG), set by mask 2.
     */
    public static final void showSnackbarOnActivity(@NotNull Activity activity, int resId, int duration) {
        View decorView = activity.getWindow().getDecorView();
        showSnackbarRes$default(decorView, resId, 0, 2, null);
    }

    /**
     * Mask value 2 defaults duration to -1, which is the value of Snackbar.LENGTH_SHORT.
     */
    public static void showSnackbarOnActivity$default(Activity activity, int resId, int duration, int mask, Object obj) {
        if ((mask & 2) != 0) {
            duration = -1;
        }
        showSnackbarOnActivity(activity, resId, duration);
    }

    /**
     * getView() is null before the fragment's view is created and after it is destroyed; nothing
     * is shown then.
     */
    public static final void showSnackbarOnFragment(@NotNull Fragment fragment, int resId, int gravity) {
        View view = fragment.getView();
        if (view != null) {
            showSnackbarRes$default(view, resId, 0, 2, null);
        }
    }

    /**
     * Mask value 2 defaults gravity to 17, which is Gravity.CENTER.
     */
    public static void showSnackbarOnFragment$default(Fragment fragment, int resId, int gravity, int mask, Object obj) {
        if ((mask & 2) != 0) {
            gravity = 17;
        }
        showSnackbarOnFragment(fragment, resId, gravity);
    }

    /** The same default-argument call under the name compiled Java callers use. */
    public static void showSnackbarOnFragmentDefaults(Fragment fragment, int resId, int gravity, int mask, Object obj) {
        showSnackbarOnFragment$default(fragment, resId, gravity, mask, obj);
    }

    /**
     * Unlike showSnackbarRes, this also centres the text inside the bar. After show(), the text
     * view's layout params are cast to LinearLayout params, so its parent must be a LinearLayout.
     * Setting width to WRAP_CONTENT and weight to 0 stops the text from stretching across the row,
     * and gravity 17 centres it there.
     */
    public static final void showStyledSnackbar(@NotNull View view, @NotNull String text, int duration) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        View snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
        final TextView textView = (TextView) snackbarText;
        textView.setGravity(17);
        textView.setPadding(ResExKt.getDp(8), 0, ResExKt.getDp(8), 0);
        layoutParams.gravity = 17;
        snackbar.getView().setLayoutParams(layoutParams);
        snackbar.getView().setBackgroundResource(R.drawable.shape_snack_bar_bg);
        textView.setMaxLines(4);
        snackbar.show();
        ViewGroup.LayoutParams textParams = textView.getLayoutParams();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) textParams;
        linearParams.width = -2;
        linearParams.gravity = 17;
        linearParams.weight = 0.0f;
        textView.setLayoutParams(linearParams);
        textView.setGravity(17);
    }

    /**
     * Mask value 2 makes duration 0, which is LENGTH_LONG.
     */
    public static void showStyledSnackbar$default(View view, String str, int duration, int mask, Object obj) {
        if ((mask & 2) != 0) {
            duration = 0;
        }
        showStyledSnackbar(view, str, duration);
    }

    /**
     * Uses the decor view and the same mask 2 as the other activity helpers.
     */
    public static final void showStyledSnackbarOnActivity(@NotNull Activity activity, @NotNull String text, int gravity) {
        View decorView = activity.getWindow().getDecorView();
        showStyledSnackbar$default(decorView, text, 0, 2, null);
    }

    /**
     * Mask value 2 sets gravity to 17, which is Gravity.CENTER.
     */
    public static void showStyledSnackbarOnActivity$default(Activity activity, String str, int gravity, int mask, Object obj) {
        if ((mask & 2) != 0) {
            gravity = 17;
        }
        showStyledSnackbarOnActivity(activity, str, gravity);
    }

    /**
     * Shows nothing when the fragment currently has no view.
     */
    public static final void showStyledSnackbarOnFragment(@NotNull Fragment fragment, @NotNull String text) {
        View view = fragment.getView();
        if (view != null) {
            showStyledSnackbar$default(view, text, 0, 2, null);
        }
    }

    public static final void showCustomToast(@NotNull Context context) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(com.drameria.widget.R.layout.custom_toast, (ViewGroup) null);
    }

    public static final void showToastRes(@NotNull Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static final void showToastText(@NotNull Context context, @NotNull String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 0 equals Toast.LENGTH_SHORT; requireContext() throws IllegalStateException when the fragment
     * is not attached.
     */
    public static final void showToastOnFragment(@NotNull Fragment fragment, @NotNull String text) {
        Toast.makeText(fragment.requireContext(), text, 0).show();
    }

    /**
     * Adds 0.5 but keeps the float, so 10 sp at scaledDensity 2 returns 20.5 rather than 20.
     */
    public static final float spToPxFloat(@NotNull Context context, float sp) {
        return (sp * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at density
     * 2.625 is 26.25, plus 0.5 gives 26.75, which is cast to 26. The cast truncates toward zero,
     * so -10 dp gives -25.
     */
    public static final int dpToPx(@NotNull Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Same rounding in reverse: 100 px at density 2.625 is about 38.1, which gives 38.
     */
    public static final int pxToDp(@NotNull Context context, float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, instead of density.
     */
    public static final int pxToSp(@NotNull Context context, float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public static final void setTransparentSystemBars(@NotNull Activity activity) {
        // These flags let content draw behind both bars; transparent bar colors make the bars
        // fully see-through.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static final int getColorFromActivity(@NotNull Activity activity, int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    public static final int getColorFromView(@NotNull View view, int colorRes) {
        return ContextCompat.getColor(view.getContext(), colorRes);
    }

    /**
     * requireContext() throws if the fragment is not attached to a context.
     */
    public static final int getColorFromFragment(@NotNull Fragment fragment, int colorRes) {
        return ContextCompat.getColor(fragment.requireContext(), colorRes);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public static final void setTouchDimEffect(@NotNull View view) {
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return ViewUtilsKt.setTouchDimEffect$lambda$11(v, event);
            }
        });
    }

    // Half-transparent while pressed, opaque again on release or cancel.
    public static boolean setTouchDimEffect$lambda$11(View view, MotionEvent motionEvent) {
        // Only DOWN dims and only UP or CANCEL restore; MOVE and other actions leave alpha as it
        // is. Restoring sets 1.0 outright, overriding a 0.5 set by setViewEnabledWithAlpha.
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                view.setAlpha(1.0f);
            }
        } else {
            view.setAlpha(0.5f);
        }
        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs.
        return false;
    }

    // Runs the action only if this view's last click is older than the interval
    // and the time stored under the key is more than the interval after it.
    public static final void throttleClickWithKey(@NotNull final View view, final int key, long interval, @NotNull final Action<Unit> action) {
        // The first call for a view id always runs the action and records the time.
        HashMap<Integer, Long> map = clickTimes;
        if (map.containsKey(Integer.valueOf(view.getId()))) {
            Long storedTime = map.get(Integer.valueOf(view.getId()));
            long lastClickTime = storedTime != null ? storedTime.longValue() : 0L;
            // The key's time is looked up in the same map of view ids and counts as 0 when absent.
            // Example: last click 10000, now 12000, interval 1000, no key entry: 2000 > 1000 holds
            // but 0 - 10000 > 1000 does not, so the action is skipped.
            Long storedKeyTime = map.get(Integer.valueOf(key));
            long keyClickTime = storedKeyTime != null ? storedKeyTime.longValue() : 0L;
            if (System.currentTimeMillis() - lastClickTime > interval && keyClickTime - lastClickTime > interval) {
                map.put(Integer.valueOf(view.getId()), Long.valueOf(System.currentTimeMillis()));
                action.invoke();
                return;
            }
            return;
        }
        map.put(Integer.valueOf(view.getId()), Long.valueOf(System.currentTimeMillis()));
        action.invoke();
    }

    /**
     * Mask value 2 defaults interval to 1000 ms.
     */
    public static void throttleClickWithKey$default(View view, int key, long interval, Action action, int mask, Object obj) {
        if ((mask & 2) != 0) {
            interval = 1000;
        }
        throttleClickWithKey(view, key, interval, action);
    }

    // Runs the action unless this view was clicked within the interval; a clock going backwards also lets it run.
    public static final void throttleClick(@NotNull final View view, long interval, @NotNull final Action<Unit> action) {
        HashMap<Integer, Long> map = clickTimes;
        if (map.containsKey(Integer.valueOf(view.getId()))) {
            Long storedTime = map.get(Integer.valueOf(view.getId()));
            long lastClickTime = storedTime != null ? storedTime.longValue() : 0L;
            long now = System.currentTimeMillis();
            // Example with interval 1000 and the last accepted click at 5000: a click at 5800 is
            // dropped, while one at 6200 runs and stores 6200. Dropped clicks store nothing, so
            // the window always counts from the last accepted click.
            if (now - lastClickTime > interval || now < lastClickTime) {
                map.put(Integer.valueOf(view.getId()), Long.valueOf(System.currentTimeMillis()));
                action.invoke();
                return;
            }
            return;
        }
        map.put(Integer.valueOf(view.getId()), Long.valueOf(System.currentTimeMillis()));
        action.invoke();
    }

    public static void throttleClick$default(View view, long interval, Action action, int mask, Object obj) {
        // Interval is the first argument after the view, so mask value 1 marks it; the default is
        // 1000 ms.
        if ((mask & 1) != 0) {
            interval = 1000;
        }
        throttleClick(view, interval, action);
    }

    /** The same default-argument call under the name compiled Java callers use. */
    public static void throttleClickDefaults(View view, long interval, Action action, int mask, Object obj) {
        throttleClick$default(view, interval, action, mask, obj);
    }

    // Makes the given views unclickable, runs the throttled action and re-enables them after 400 ms.
    public static final void throttleClickAndDisable(@NotNull final View view, @NotNull final ArrayList<View> views, final long interval, @NotNull final Action<Unit> action) {
        // The views are disabled before the throttle check, so even a rejected click makes them
        // unclickable for 400 ms.
        Iterator<View> it = views.iterator();
        while (it.hasNext()) {
            it.next().setClickable(false);
        }
        HashMap<Integer, Long> map = clickTimes;
        if (map.containsKey(Integer.valueOf(view.getId()))) {
            Long storedTime = map.get(Integer.valueOf(view.getId()));
            long lastClickTime = storedTime != null ? storedTime.longValue() : 0L;
            if (System.currentTimeMillis() - lastClickTime > interval) {
                map.put(Integer.valueOf(view.getId()), Long.valueOf(System.currentTimeMillis()));
                action.invoke();
            }
            // Re-enabling is scheduled in both branches, after a fixed 400 ms whatever the
            // interval.
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ViewUtilsKt.throttleClickAndDisable$lambda$23(views);
                }
            }, 400L);
            return;
        }
        map.put(Integer.valueOf(view.getId()), Long.valueOf(System.currentTimeMillis()));
        action.invoke();
        view.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ViewUtilsKt.throttleClickAndDisable$lambda$24(views);
            }
        }, 400L);
    }

    /**
     * Iterates the list as it stands when the runnable runs, so views added or removed in the
     * meantime change which ones are re-enabled.
     */
    public static void throttleClickAndDisable$lambda$24(ArrayList arrayList) {
        Iterator< View > it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().setClickable(true);
        }
    }

    /**
     * Same re-enabling loop, posted from the branch where the view id already had a stored time.
     */
    public static void throttleClickAndDisable$lambda$23(ArrayList arrayList) {
        Iterator< View > it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().setClickable(true);
        }
    }

    /**
     * Mask value 2 defaults interval to 1000 ms.
     */
    public static void throttleClickAndDisable$default(View view, ArrayList arrayList, long interval, Action action, int mask, Object obj) {
        if ((mask & 2) != 0) {
            interval = 1000;
        }
        throttleClickAndDisable(view, arrayList, interval, action);
    }

    public static final boolean isViewEnabled(@NotNull View view) {
        return view.isEnabled();
    }

    /**
     * Returning early when the state already matches keeps the current alpha, for instance one set
     * by the touch dim effect.
     */
    public static final void setViewEnabledWithAlpha(@NotNull View view, boolean enabled) {
        if (view.isEnabled() == enabled) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Returns the shared map itself, so changes made by a caller affect every throttle helper.
     */
    @NotNull
    public static final HashMap<Integer, Long> getClickTimes() {
        return clickTimes;
    }

    /**
     * setCompoundDrawablesWithIntrinsicBounds fills the left slot, so the icon stays on the left
     * in right-to-left layouts; it also clears the top, right and bottom drawables.
     */
    public static final void setDrawableStart(@NotNull TextView textView, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
    }

    public static final void clearDrawables(@NotNull TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
    }

    // Flips the checked state, shows the matching icon and tints it.
    public static final void toggleMenuItemIcon(@NotNull MenuItem menuItem, int tintColor, int checkedIcon, int uncheckedIcon) {
        // isChecked() is read after the flip, so an item that was unchecked becomes checked and
        // shows checkedIcon.
        menuItem.setChecked(!menuItem.isChecked());
        menuItem.setIcon(!menuItem.isChecked() ? uncheckedIcon : checkedIcon);
        Drawable icon = menuItem.getIcon();
        if (icon != null) {
            // mutate() gives this icon its own state, so the tint doesn't reach other users of the
            // same drawable resource.
            Drawable mutated = icon.mutate();
            if (mutated != null) {
                DrawableCompat.setTint(mutated, tintColor);
            }
        }
    }

    public static final void tintImage(@NotNull ImageView imageView, int colorRes) {
        Drawable drawable = imageView.getDrawable();
        int color = ContextCompat.getColor(imageView.getContext(), colorRes);
        // The wrapped drawable, not the original, is tinted and put back on the view, which lets
        // DrawableCompat apply the tint on older API levels.
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, color);
        imageView.setImageDrawable(wrapped);
    }

    public static final void clearImageTint(@NotNull ImageView imageView) {
        // After tintImage, this clears the tint on the wrapped drawable the view now holds.
        DrawableCompat.setTintList(imageView.getDrawable(), (ColorStateList) null);
    }

    public static final void logNavigationBarColor(@NotNull Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int height = decorView.getHeight();
        int visibleHeight = rect.height();
        // %08x writes the ARGB int as eight hex digits, in two's complement for negative values,
        // so parseColor gives back the same int: opaque black 0xFF000000 prints -16777216.
        String str = "#" + String.format("%08x", activity.getWindow().getNavigationBarColor());
        System.out.println((Object) ("Navigation Bar Color: " + Color.parseColor(str)));
    }

    // Posts the task and removes it again if the lifecycle is destroyed first.
    public static final void runDelayedUntilDestroyed(@NotNull final View view, final long delay, @NotNull Lifecycle lifecycle, @NotNull final Runnable task) {
        // Removing the observer on ON_DESTROY lets the lifecycle drop its reference. If the task
        // has already run, removeCallbacks has nothing to remove, and the observer stays
        // registered until destroy.
        final LifecycleEventObserver lifecycleEventObserver = new LifecycleEventObserver() {
            @Override
            public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    view.removeCallbacks(task);
                    lifecycleOwner.getLifecycle().removeObserver(this);
                }
            }
        };
        lifecycle.addObserver(lifecycleEventObserver);
        view.postDelayed(task, delay);
    }
}
