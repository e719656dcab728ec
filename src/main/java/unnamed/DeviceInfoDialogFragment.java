/*
 * Bottom-anchored dialog that shows one device's name, product, firmware version and last connect
 * time, with cancel and delete buttons. The Companion's newInstance stores the bean in the
 * arguments bundle. onCreateDialog reads the bean back, inflates the binding, records the display
 * metrics and lays the window out full width at the bottom. Only then does it call bindViews,
 * which needs both the binding and the device. The isShown flag is set by showIfNotShown and
 * onResume and cleared by onPause, so a second show request is ignored while the dialog is up. The
 * delete listener is held until onDestroy.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.AppContext;
import com.renvofen.dashcamplayer.bean.DeviceInfoBean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceInfoDialogFragment extends DialogFragment {

    @NotNull
    public static final Companion COMPANION = new Companion();

    /**
     * Filled from the activity's display metrics in onCreateDialog, together with screenHeight and
     * screenWidth; screenWidth becomes the window width.
     */
    public float density;

    public int screenHeight;

    public int screenWidth;

    /**
     * Guard read by showIfNotShown; it is true from a successful show or resume until the next
     * pause.
     */
    public boolean isShown;

    /**
     * Assigned in onCreateDialog before bindViews runs; it is never null from then on, because a
     * default bean replaces a missing argument.
     */
    public DeviceInfoBean device;

    public ViewDeviceInfoBinding binding;
    @Nullable
    public OnDeleteListener onDeleteListener;

    /**
     * Requires binding and device to be set, so it must run after they are assigned in
     * onCreateDialog; called earlier, it would throw a NullPointerException.
     */
    private void bindViews() {

        // Dismissal runs 100 ms after the click through the view's message queue, not immediately.
        binding.viewCancel.setOnClickListener(view ->
                view.postDelayed(this::dismissDialog,100));

        // The listener runs synchronously before dismissal is scheduled; with no listener set, the
        // button only dismisses.
        binding.viewDelete.setOnClickListener(view -> {
            if (onDeleteListener != null) {
                onDeleteListener.onDelete();
            }
            view.postDelayed(this::dismissDialog,100);
        });

        binding.viewDeviceName.setText(device.getWifiName());
        binding.viewDeviceProduct.setText(device.getProduct());
        binding.viewFwVersion.setText(device.getFwVersion());
        binding.viewDeviceVersion.setText("---");
        // Uses the app-wide date format from AppContext; the last connect time must be a value
        // that this format accepts.
        binding.viewLastConnectTime.setText(AppContext.companion.getDateFormat().format(device.getLastConnectTime()));
    }

    public final void dismissDialog() {
        dismiss();
    }

    public final void setOnDeleteListener(@NotNull OnDeleteListener listener) {
        onDeleteListener = listener;
    }

    /**
     * isShown is set only after show returns, so if show throws, the flag stays false and a later
     * call can retry. The exception is logged and swallowed.
     */
    public final void showIfNotShown(@NotNull FragmentManager fm) {
        try {
            if (!isShown) {
                show(fm, "deviceInfo");
                isShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("123->", "showDialog Exception " + e);
        }
    }

    /**
     * Drops the listener so the destroyed fragment no longer holds a reference to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        onDeleteListener = null;
    }

    /**
     * Reapplies the window animation style when the dialog still has a window at view teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getDialog() != null) {
            Dialog currentDialog = getDialog();
            Window currentWindow = null;
            if (currentDialog != null) {
                currentWindow = currentDialog.getWindow();
            }

            if (currentWindow != null) {
                Dialog dialog = getDialog();
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setWindowAnimations(R.style.DialogAnimation);
                    }
                }
            }

        }
    }

    /**
     * Clearing the flag lets showIfNotShown show the dialog again after it leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        isShown = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShown = true;
    }

    /**
     * Translates the content from its own height down to 0 over 300 ms. For example, a 600 px tall
     * view starts 600 px lower and slides into place. If getView returns null, no animation runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        View view = this.getView();
        if (view != null) {
            // Slide the content up from below its own height.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
            animator.setDuration(300L);
            animator.start();
        }
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Dialog themed with the fragment's own style; its content comes from the binding inflated
        // on the next line.
        final Dialog dialog = new Dialog(requireActivity(), R.style.DialogFragmentStyle);
        binding = ViewDeviceInfoBinding.inflate(LayoutInflater.from(requireActivity()),null,false);
        Bundle arguments = getArguments();
        DeviceInfoBean deviceInfoBean = null;
        if (arguments != null) {
            deviceInfoBean = arguments.getParcelable("deviceInfoBean");
        }
        // With no arguments or no parcelable under the key, a default bean is built so that
        // bindViews never sees a null device.
        if (deviceInfoBean == null) {
            deviceInfoBean = new DeviceInfoBean(null, null, 3, null);
        }
        device = deviceInfoBean;

        dialog.setContentView(binding.getRoot());
        // Touching outside does not close the dialog, but setCancelable(true) below still lets the
        // back key cancel it.
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ColorCompat.getColor(requireContext(), R.color.colorTransparent)));
            // The content behind the dialog is dimmed.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Anchor the dialog to the bottom at full screen width.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = screenWidth;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Lets the window lay out within the insets of the screen decorations while it stays
            // anchored at the bottom.
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            window.setAttributes(params);
        }

        // Runs after the content view, the device and the window layout are all in place.
        bindViews();

        // The same animation style is set again in onDestroyView, so the exit also uses it.
        Window animatedWindow = dialog.getWindow();
        if (animatedWindow != null) {
            animatedWindow.setWindowAnimations(R.style.DialogAnimation);
        }

        return dialog;
    }

    /**
     * Commits with state loss allowed, so showing after the host saved its state does not throw;
     * the added fragment may then be missing after a restore.
     */
    @Override
    public void show(@NotNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called by the delete button before the dialog dismisses itself.
     */
    public interface OnDeleteListener {
        void onDelete();
    }

    public static final class Companion {
        public Companion() {}

        @NotNull
        public final DeviceInfoDialogFragment newInstance(@NotNull DeviceInfoBean deviceInfoBean) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("deviceInfoBean", deviceInfoBean);

            DeviceInfoDialogFragment fragment = new DeviceInfoDialogFragment();
            fragment.setArguments(bundle);

            return fragment;
        }

    }
}
