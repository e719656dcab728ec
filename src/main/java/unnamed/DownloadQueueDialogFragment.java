/*
 * Shows download-queue progress full screen for a session held in an activity-scoped view model.
 * Companion.showIfAbsent starts the session and adds the fragment under one tag. The view then
 * observes the session's state LiveData and updateUi redraws the list, counts, button and tips.
 * The back key, back callbacks and the action button all go through requestCancel. That method
 * closes the window, ignores the request, or asks for confirmation, depending on the session
 * state. sendResult posts at most one ":closed" and one ":finished" fragment result per session;
 * the session itself records what was sent.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.download.DownloadItemState;
import com.renvofen.dashcamplayer.download.DownloadSessionState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 弹出窗口的作用是: 全屏下载进度窗口
 */
public final class DownloadQueueDialogFragment extends DialogFragment {
    /**
     * The same tag is used to add the fragment and to look it up, which is how showIfAbsent and
     * isFullscreenShowing tell whether one is already attached.
     */
    @NotNull
    public static final String DOWNLOAD_QUEUE_TAG = "download_queue_fullscreen";
    @NotNull
    public static final Companion COMPANION = new Companion();
    /**
     * Created once per fragment, so it outlives each view; onDestroyView detaches it from the
     * RecyclerView rather than dropping it.
     */
    @NotNull
    public final DownloadQueueAdapter adapter = new DownloadQueueAdapter();
    @Nullable
    public DialogDownloadQueueBinding binding;
    /**
     * The confirm-cancel dialog; non-null only while one exists, and requestCancel uses it to
     * avoid stacking a second one.
     */
    @Nullable
    public AlertDialog dialog;

    /**
     * 创建对话框
     */
    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // ComponentDialog is used because it provides the OnBackPressedDispatcher registered on
        // the next line.
        ComponentDialog dialog = new ComponentDialog(requireContext(), R.style.DownloadQueueTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getOnBackPressedDispatcher().addCallback(dialog, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                requestCancel();
            }
        });
        // Back key events are consumed here, down and up, so the framework's default cancel never
        // runs. Only a completed, non-canceled ACTION_UP triggers requestCancel, so one press
        // gives one request. Because the key is consumed, the dispatcher callback above only
        // handles back requests that do not arrive as key events.
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    requestCancel();
                }
                return true;
            }
            return false;
        });
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Framework cancellation is disabled, so the window closes only through requestCancel's
        // dismiss.
        setCancelable(false);
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogDownloadQueueBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The confirm dialog belongs to this view's lifetime and is dismissed with it, not left on
        // screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;

        if (binding != null) {
            RecyclerView recyclerView = binding.recyclerView;
            if (recyclerView != null) {
                // Detaching the adapter lets the old RecyclerView be released while the adapter
                // field survives into the next view.
                recyclerView.setAdapter(null);
            }
        }
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Fills the screen and draws behind the system bars; the insets listener in
                // onViewCreated pads the content back inside them.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                WindowCompat.setDecorFitsSystemWindows(window, false);

                WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
                controller.setAppearanceLightStatusBars(true);
                controller.setAppearanceLightNavigationBars(true);
            }
        }

        // Marks the session as foreground and renders the current value at once instead of waiting
        // for the next emission.
        DownloadSession session = getViewModel().getSession();
        if (session != null) {
            session.setInBackground(false);
            LiveData<DownloadQueueState> liveData = session.getState();
            if (liveData != null) {
                DownloadQueueState state = liveData.getValue();
                if (state != null) {
                    updateUi(state);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Activity activity = getActivity();
        // On a configuration change the fragment is recreated and onStart runs again, so the
        // session is not flagged as in background.
        if (activity != null && activity.isChangingConfigurations()) {
            return;
        }

        DownloadSession session = getViewModel().getSession();
        if (session != null) {
            session.setInBackground(true);
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        DialogDownloadQueueBinding binding = this.binding;
        if (binding == null) {
            return;
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setItemAnimator(null);

        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (root, insets) -> {
            // Padding covers both system bars and the display cutout, so list and buttons stay
            // clear of notches in the edge-to-edge window.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            root.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        ViewCompat.requestApplyInsets(binding.getRoot());
        binding.buttonAction.setOnClickListener(v -> requestCancel());

        // With no session, a fixed "interrupted / done" screen is shown, and the button then takes
        // requestCancel's no-session path, which simply dismisses.
        DownloadSession session = getViewModel().getSession();
        if (session == null) {
            binding.textTips.setText(R.string.download_queue_interrupted);
            binding.buttonAction.setText(R.string.download_queue_done);
            binding.textSummary.setVisibility(View.GONE);
            binding.textCount.setVisibility(View.GONE);
            return;
        }

        // Bound to the view lifecycle owner, so updates stop at onDestroyView and binding is never
        // touched after being cleared.
        session.getState().observe(getViewLifecycleOwner(), state -> updateUi(state));
    }

    /**
     * Scoped to the activity, so the session survives fragment recreation and is the same one
     * Companion.showIfAbsent started.
     */
    public final DownloadQueueViewModel getViewModel() {
        FragmentActivity activity = requireActivity();
        return COMPANION.getViewModel(activity);
    }

    /**
     * The checks run in order: close when there is no session or it is terminal; ignore while
     * STOPPING; ignore while a confirm dialog is showing; otherwise ask for confirmation.
     */
    public final void requestCancel() {
        DownloadSession session = getViewModel().getSession();
        LiveData<DownloadQueueState> liveData = session == null
                ? null : session.getState();
        DownloadQueueState state = liveData == null
                ? null : liveData.getValue();
        DownloadSessionState stateValue = state == null
                ? null : state.getSessionState();

        // 会话为空或终端时关闭窗口
        if (session == null || stateValue != null && stateValue.getTerminal()) {
            // Sends the ":closed" result before clearing the session, because sendResult reads the
            // session and its state.
            sendResult(true);
            getViewModel().clearSession();
            dismiss();
            return;
        }

        // 已经在关闭时
        if (stateValue == DownloadSessionState.STOPPING) {
            return;
        }

        // 确认弹窗已显示时不再重复弹出
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        CustomDialog customDialog = CustomDialog.INSTANCE;
        Context context = requireContext();
        String title = getString(R.string.download_queue_confirm);
        String cancelText = getString(R.string.download_queue_cancel);
        // Only the confirm action cancels the session; the other button just closes the dialog and
        // downloading continues.
        dialog = CustomDialog.createBaseDialogDefaults(customDialog, context, title, null, R.color.colorPrimary, cancelText, () -> {
            // 取消会话
            DownloadSession.cancel(session, false, 1, null);
            return Unit.INSTANCE;
        }, null, 68, null);

        // 将取消按钮的文字改为继续
        TextView view = dialog.findViewById(R.id.viewActionCancel);
        if (view != null) {
            view.setText(R.string.download_queue_continue);
        }
        // Clearing the field on dismiss lets a later back press show the confirmation again.
        dialog.setOnDismissListener(d -> dialog = null);
    }

    /**
     * 使用此方法更新 UI
     */
    public final void updateUi(DownloadQueueState state) {
        // Also called from onStart, so the view may already be gone.
        DialogDownloadQueueBinding binding = this.binding;
        if (binding == null) {
            return;
        }

        DownloadSessionState stateValue = state.getSessionState();
        boolean terminal = stateValue.getTerminal();
        adapter.submitItems(state.getItems());

        // 更新已成功数量
        binding.textCount.setText(getString(R.string.download_queue_count,
                countByState(state.getItems(), DownloadItemState.SUCCESS),
                state.getItems().size()));

        // 更新取消按钮
        binding.buttonAction.setEnabled(stateValue != DownloadSessionState.STOPPING);
        // Priority: a terminal state shows "done", STOPPING shows "stopping" (with the button
        // disabled above), otherwise "cancel".
        binding.buttonAction.setText(terminal
                ? R.string.download_queue_done
                : stateValue == DownloadSessionState.STOPPING
                ? R.string.download_queue_stopping
                : R.string.download_queue_cancel);
        // The first matching condition wins, so INTERRUPTED and CANCELLED get their own tip before
        // the generic finished tip for terminal states. A pending stop is also shown before the
        // STOPPING tip, and finalizing before the normal tip.
        binding.textTips.setText(stateValue == DownloadSessionState.INTERRUPTED
                ? R.string.download_queue_interrupted
                : stateValue == DownloadSessionState.CANCELLED
                ? R.string.download_queue_cancelled_tips
                : terminal
                ? R.string.download_queue_finished_tips
                : state.isStopPending()
                ? R.string.download_queue_stop_pending
                : stateValue == DownloadSessionState.STOPPING
                ? R.string.download_queue_stopping
                : state.isFinalizing()
                ? R.string.download_queue_finalizing
                : R.string.download_queue_tips);
        binding.textSummary.setVisibility(terminal ? View.VISIBLE : View.GONE);
        if (terminal) {
            // Once the session is terminal there is nothing left to cancel, so an open confirm
            // dialog is removed.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;

            // 显示成功、失败、取消数量汇总
            binding.textSummary.setText(getString(R.string.download_queue_summary,
                    countByState(state.getItems(), DownloadItemState.SUCCESS),
                    countByState(state.getItems(), DownloadItemState.FAILED),
                    countByState(state.getItems(), DownloadItemState.CANCELLED)));
            // Runs on every terminal emission, including the one from onStart, but the session's
            // finished flag makes sendResult post only once.
            sendResult(false);

            // 取消屏幕常亮
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
        else {
            // 下载过程中保持屏幕常亮
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    /**
     * Linear count of items in the given state. For example, items SUCCESS, FAILED, SUCCESS
     * counted for SUCCESS give 2, so the count text gets the arguments (2, 3).
     */
    private static int countByState(List<DownloadQueueItem> items, DownloadItemState itemState) {
        int count = 0;
        for (DownloadQueueItem item : items) {
            if (item.getStateValue() == itemState) {
                count++;
            }
        }
        return count;
    }

    /**
     * Posts nothing when there is no session, when this kind was already delivered, or when the
     * state is not yet terminal.
     */
    public final void sendResult(boolean closed) {
        DownloadSession session = getViewModel().getSession();
        if (session == null || closed && session.isClosedDelivered() || (!closed && session.isFinishedDelivered())) {
            return;
        }

        DownloadQueueState state = session.getState().getValue();
        if (state == null || !state.getSessionState().getTerminal()) {
            return;
        }

        DownloadRequest info = session.getRequest();
        Bundle bundle = new Bundle();
        // Only the URLs of items that finished with SUCCESS go into the "success" list.
        ArrayList<String> success = new ArrayList<>();
        for (DownloadQueueItem item : state.getItems()) {
            if (item.getStateValue() == DownloadItemState.SUCCESS) {
                success.add(item.getUrlValue());
            }
        }
        bundle.putStringArrayList("success", success);
        bundle.putInt("pageId", info.getPageId());
        bundle.putString("url", info.getUrl());
        bundle.putBoolean("remote", info.isRemote());
        bundle.putBoolean("supCam", info.isSupCam());
        // The key is the request's result key plus the suffix; with result key "k", closing posts
        // "k:closed". The delivered flag is set on the session, so it survives recreation of the
        // fragment.
        getParentFragmentManager().setFragmentResult(info.getResultKey() + (closed ? ":closed" : ":finished"), bundle);
        if (closed) {
            session.setClosedDelivered(true);
        }
        else {
            session.setFinishedDelivered(true);
        }
    }

    public static final class Companion {
        @NotNull
        public final DownloadQueueViewModel getViewModel(@NotNull FragmentActivity activity) {
            // ViewModelProvider returns the same instance for the same activity, so every caller
            // shares one session holder.
            return new ViewModelProvider(activity).get(DownloadQueueViewModel.class);
        }

        public final boolean isFullscreenShowing(@NotNull FragmentActivity activity) {
            return activity.getSupportFragmentManager().findFragmentByTag(DOWNLOAD_QUEUE_TAG) != null;
        }

        public final boolean showIfAbsent(@NotNull FragmentActivity activity, @NotNull DownloadRequest session, @NotNull List<DownloadQueueItem> items) {
            FragmentManager manager = activity.getSupportFragmentManager();
            // Adding a fragment after state is saved would make show's commit throw, so that case
            // and an already-attached fragment both return false.
            if (manager.isStateSaved() || manager.findFragmentByTag(DOWNLOAD_QUEUE_TAG) != null) {
                return false;
            }

            DownloadQueueViewModel model = getViewModel(activity);
            Context context = activity.getApplicationContext();
            // When the model refuses to start a session, no window is shown and the caller gets
            // false.
            if (!model.start(context, session, items)) {
                return false;
            }

            new DownloadQueueDialogFragment().show(manager, DOWNLOAD_QUEUE_TAG);
            return true;
        }
    }
}
