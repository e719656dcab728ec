/*
 * Drives a screen for picking a time range of a remote video, previewing it, then downloading and
 * cropping that range. initView validates the arguments and builds the timeline and a child
 * PreviewPlayerFragment, and onInitViews wires the buttons and timeline listener. Playback runs as
 * a main-thread state machine: startPlayback sets requested, player callbacks set prepared,
 * playing and buffering, and positionTicker loops playback inside the range. saveCrop releases the
 * player and hands one ExportTask to a single-thread executor. Progress and the result come back
 * through the main handler, and each is checked against the current exportJob before the UI
 * changes.
 */
package com.renvofen.dashcamplayer.ui.crop;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.drameria.acase.bean.MediaItem;
import com.renvofen.common.base.BaseApp;
import com.renvofen.common.viewmodel.BaseViewModel;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.ui.preview.BasePlayerFragment;
import com.renvofen.dashcamplayer.ui.preview.PreviewPlayerFragment;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.collections.ArraysKt;
import unnamed.BaseBindingFragment;
import androidx.core.content.ContextCompat;
import unnamed.ErrorLogger;
import unnamed.EventLiveData;
import unnamed.ExportTask;
import unnamed.FileEvent;
import unnamed.MediaViewModel;
import unnamed.PreviewCallbacks;
import kotlin.ranges.RangesKt;
import unnamed.RemoteVideoCropBinding;
import kotlin.text.StringsKt;
import unnamed.ViewUtilsKt;

/**
 * Lifecycle methods, player callbacks and the posted runnables all run on the main looper and
 * coordinate through the public flags below. Only runExport runs on the executor thread, and it
 * reaches the UI only by posting to handler.
 */
public final class RemoteVideoCropFragment extends BaseBindingFragment<BaseViewModel, RemoteVideoCropBinding> {
    /**
     * Holds the factory that builds instances with their argument bundle.
     */
    public static final Companion companion = new Companion();

    /**
     * Set in initView only after RemoteVideoCropper accepts the item. It stays null when the
     * screen is shown as unsupported.
     */
    public MediaItem item;
    /**
     * True only after initView accepts the item, and cleared first in onDestroyView. Callbacks and
     * posted work check it so they do nothing once the view is gone.
     */
    public boolean active;
    // Time of the last start or seek; the position ticker waits 1.5 s after it before reading the position.
    public long lastActionTime;
    /**
     * True from startPlayback until the player is released, stops or reports an error. onPrepared
     * and onPlayingStateChanged ignore calls while it is false, and startPlayback refuses to run
     * twice while it is true.
     */
    public boolean requested;
    /**
     * Gates seeking, saving and the position ticker. It is set only in onPrepared for a requested
     * session.
     */
    public boolean prepared;
    /**
     * Copied from onSeekEnabledChanged. It picks the play or pause icon and lets the ticker loop
     * back to the range start.
     */
    public boolean playing;
    /**
     * While true the ticker does not read the player position.
     */
    public boolean buffering;
    /**
     * Set while a timeline handle is dragged so the ticker does not overwrite the position the
     * user is choosing.
     */
    public boolean dragging;
    // Set when the storage permission was granted before the player was prepared; the save runs once it is.
    public boolean resumeOnPrepared;
    /**
     * Set only when the discard dialog is confirmed during an export. onExportFinished then leaves
     * the page instead of restarting playback.
     */
    public boolean cancelRequested;
    /**
     * Set by exitPage so that later resume or restart calls do not start the player again.
     */
    public boolean leaving;
    /**
     * Last time the ticker logged the state, used to log at most once every 5 s.
     */
    public long lastTickTime;

    /**
     * Child preview player, reused from the child fragment manager when one already exists.
     */
    public PreviewPlayerFragment player;

    /**
     * Replaced as a whole on every edit rather than changed in place, so saveCrop can hand the
     * current object to the worker thread.
     */
    public RemoteCropRange range = new RemoteCropRange(0L, 0L);
    /**
     * Confirmation dialog from the back handler, kept so that a second back press does not open
     * another one.
     */
    public AlertDialog dialog;
    /**
     * Total length in milliseconds from the arguments. It is 0 when there are no arguments.
     */
    public long durationMs;
    /**
     * Non-null only while an export runs. Its identity is compared in the progress and finish
     * callbacks so that results from an older job are dropped.
     */
    public ExportTask exportJob;
    /**
     * Main-looper handler for the ticker, retries and results posted from the worker.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so exports run one after another. onDestroyView shuts it down and
     * initView replaces it when the view is built again.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    // Keeps playback looping inside the selected range, updates the position and logs the state every 5 s.
    public final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            // Once any of these checks fails, the ticker stops posting itself. startPlayback is
            // what schedules it again.
            if (RemoteVideoCropFragment.this.active && isResumed() && !leaving) {
                // The position is not read during an export, a drag or buffering, before prepare,
                // or within 1.5 s of the last start, seek or buffering end.
                if (exportJob == null && !dragging && !buffering && prepared && SystemClock.uptimeMillis() - lastActionTime >= 1500) {
                    long position = RemoteVideoCropFragment.this.player.getPosition();
                    // Loops 250 ms before the end so a 250 ms tick cannot run past it. With a
                    // range of 10000..30000, a playing position of 29800 seeks back to 10000.
                    if (RemoteVideoCropFragment.this.playing && position >= RemoteVideoCropFragment.this.range.getEnd() - 250) {
                        RemoteVideoCropFragment.this.seekPlayer(RemoteVideoCropFragment.this.range.getStart(), "loop");
                    }
                    RemoteVideoCropFragment.this.showPosition(position);
                }
                long uptimeMillis = SystemClock.uptimeMillis();
                // Runs whether or not the position was read, so the periodic state log keeps going
                // while buffering or dragging.
                if (uptimeMillis - RemoteVideoCropFragment.this.lastTickTime >= 5000) {
                    RemoteVideoCropFragment.this.lastTickTime = uptimeMillis;
                    RemoteVideoCropFragment.this.logState("tick");
                }
                // Reposts itself every 250 ms, which is the granularity of the loop check above.
                RemoteVideoCropFragment.this.handler.postDelayed(this, 250);
            }
        }
    };

    public static final class Companion {
        public Companion() {
        }

        /**
         * The keys "media", "duration" and "pageId" are read back in initView and
         * onExportFinished. pageId is only passed on in the FileEvent after a successful save.
         */
        public final RemoteVideoCropFragment newInstance(MediaItem item, long durationMs, int pageId) {
            RemoteVideoCropFragment remoteVideoCropFragment = new RemoteVideoCropFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("media", item);
            bundle.putLong("duration", durationMs);
            bundle.putInt("pageId", pageId);
            remoteVideoCropFragment.setArguments(bundle);
            return remoteVideoCropFragment;
        }
    }

    /**
     * Minutes are not wrapped into hours. For example, 125000 ms gives 2 and 5, so the result is
     * "02:05", and 3900000 ms gives "65:00".
     */
    private final String formatTime(long ms) {
        String format;
        Locale locale = Locale.ROOT;
        Object[] args = {Long.valueOf(ms / 60000), Long.valueOf((ms / 1000) % 60)};
        format = String.format(locale, "%02d:%02d", Arrays.copyOf(args, args.length));
        return format;
    }

    @Override
    public RemoteVideoCropBinding createBinding(ViewGroup container) {
        // Inflates without attaching, because the base class places the root view itself.
        RemoteVideoCropBinding inflate = RemoteVideoCropBinding.inflate(getLayoutInflater(), container, false);
        return inflate;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        long start;
        long end;
        MediaItem mediaItem;
        Fragment fragment;
        // Missing arguments give a null item and a 0 duration, and both lead to the unsupported
        // branch below.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mediaItem = (MediaItem) arguments.getParcelable("media");
        } else {
            mediaItem = null;
        }
        BaseBundle arguments2 = getArguments();
        if (arguments2 != null) {
            this.durationMs = arguments2.getLong("duration");
        } else {
            this.durationMs = 0L;
        }
        // A missing or rejected item shows a snackbar and leaves the page. The post lets the
        // finish run after initView returns, and active stays false so the rest of the setup and
        // onInitViews are skipped.
        if (mediaItem == null || !RemoteVideoCropper.INSTANCE.isCropCandidate(mediaItem, this.durationMs)) {
            ViewUtilsKt.showSnackbarOnFragmentDefaults(this, R.string.remote_crop_unsupported, 0, 2, null);
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    RemoteVideoCropFragment.finishUnsupported(RemoteVideoCropFragment.this);
                }
            });
            return;
        }
        this.active = true;
        this.leaving = false;
        // Needed when the view is built again after onDestroyView, which calls shutdownNow.
        if (this.executor.isShutdown()) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        this.item = mediaItem;
        // A restored state keeps the user's start and end, while a new screen selects the whole
        // video from 0 to durationMs.
        if (savedInstanceState != null) {
            start = savedInstanceState.getLong("start");
        } else {
            start = 0;
        }
        if (savedInstanceState != null) {
            end = savedInstanceState.getLong("end");
        } else {
            end = this.durationMs;
        }
        this.range = new RemoteCropRange(start, end);
        boolean isFailure;
        // validate throws on a bad range, for example saved bounds beyond a changed duration. Any
        // throw resets the selection to the full video.
        try {
            this.range.validate(this.durationMs);
            isFailure = false;
        } catch (Throwable th) {
            isFailure = true;
        }
        if (isFailure) {
            this.range = new RemoteCropRange(0L, this.durationMs);
        }
        ((RemoteVideoCropBinding) getBinding()).fileName.setText(this.item.getMediaItemFileName());
        ((RemoteVideoCropBinding) getBinding()).timeline.setRange(this.durationMs, this.range.getStart(), this.range.getEnd());
        showFileTimes();
        // After recreation the child manager may already hold the player, and adding another one
        // would stack two players in the container.
        Fragment findFragmentById = getChildFragmentManager().findFragmentById(R.id.crop_player_container);
        if (findFragmentById instanceof PreviewPlayerFragment) {
            fragment = findFragmentById;
        } else {
            fragment = null;
        }
        PreviewPlayerFragment it = (PreviewPlayerFragment) fragment;
        if (it == null) {
            it = PreviewPlayerFragment.Companion.newInstance(true, true);
            addChildFragment(R.id.crop_player_container, it);
        }
        this.player = it;
        // The fragment's own play button and timeline replace the player's controls and progress
        // bar.
        it.setControlsEnabled(false);
        this.player.setProgressVisible(false);
        BasePlayerFragment basePlayerFragment = this.player;
        basePlayerFragment.attachPlayerCallback(new BasePlayerFragment.PlayerCallback() {
            // Runs from a post, so every condition is checked again because the fragment may have
            // paused or the session may have changed in between.
            private void saveAfterPrepared(RemoteVideoCropFragment fragment) {
                if (fragment.active && fragment.isResumed() && fragment.prepared && fragment.resumeOnPrepared) {
                    fragment.resumeOnPrepared = false;
                    fragment.saveCrop();
                }
            }

            @Override
            public void onPlayRequested() {
                PreviewCallbacks.onEnter(this);
            }

            @Override
            public void onPauseRequested() {
                // Any call here is treated as a playback failure. All playback flags are cleared
                // and the failed status is shown, and nothing restarts the player from this path.
                if (!RemoteVideoCropFragment.this.active) {
                    return;
                }
                RemoteVideoCropFragment.this.prepared = false;
                RemoteVideoCropFragment.this.requested = false;
                RemoteVideoCropFragment.this.playing = false;
                RemoteVideoCropFragment.this.buffering = false;
                RemoteVideoCropFragment.this.logState("error");
                ((RemoteVideoCropBinding) RemoteVideoCropFragment.this.getBinding()).statusText.setText(R.string.remote_crop_failed);
                RemoteVideoCropFragment.this.refreshControls();
            }

            @Override
            public void onSeekEnabledChanged(boolean b) {
                // Stores the value as the playing flag and refreshes the play or pause icon.
                RemoteVideoCropFragment.this.playing = b;
                if (RemoteVideoCropFragment.this.active) {
                    RemoteVideoCropFragment.this.refreshControls();
                }
            }

            @Override
            public void onPlayingStateChanged(boolean isBuffering) {
                // When buffering ends, lastActionTime is reset so the ticker waits another 1.5 s
                // before trusting the position.
                if (RemoteVideoCropFragment.this.active && RemoteVideoCropFragment.this.requested) {
                    RemoteVideoCropFragment.this.buffering = isBuffering;
                    if (!isBuffering) {
                        RemoteVideoCropFragment.this.lastActionTime = SystemClock.uptimeMillis();
                    }
                    RemoteVideoCropFragment.this.logState("buffering=" + isBuffering);
                }
            }

            @Override
            public void onStopRequested() {
                // Clearing requested first lets startPlayback pass its guard. Each stop therefore
                // starts a fresh session at the range start unless an export is running.
                RemoteVideoCropFragment.this.requested = false;
                if (RemoteVideoCropFragment.this.active && RemoteVideoCropFragment.this.exportJob == null) {
                    RemoteVideoCropFragment.this.startPlayback();
                }
            }

            @Override
            public void onPrepared() {
                // Calls from a session that was already released are ignored because requested is
                // false then.
                if (RemoteVideoCropFragment.this.active && RemoteVideoCropFragment.this.requested) {
                    RemoteVideoCropFragment.this.prepared = true;
                    RemoteVideoCropFragment.this.logState("prepared");
                    RemoteVideoCropFragment.this.refreshControls();
                    // A save that waited for the storage grant runs now, posted so that it runs
                    // after this callback returns.
                    if (RemoteVideoCropFragment.this.resumeOnPrepared) {
                        Handler fragmentHandler = RemoteVideoCropFragment.this.handler;
                        final RemoteVideoCropFragment remoteVideoCropFragment = RemoteVideoCropFragment.this;
                        fragmentHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                saveAfterPrepared(remoteVideoCropFragment);
                            }
                        });
                    }
                }
            }
        });
        // Places the timeline marker and position text at the range start before any playback.
        showPosition(this.range.getStart());
        refreshControls();
    }

    public static final void finishUnsupported(RemoteVideoCropFragment fragment) {
        // Only leaves when the fragment is still added, since the runnable is posted and may run
        // later.
        fragment.finishIfAdded();
    }

    public static final void onBackClicked(RemoteVideoCropFragment fragment, View view) {
        // Routes the back button through the same handler as other back presses.
        fragment.o();
    }

    @Override
    public void onInitViews() {
        // Listeners are left unset on an unsupported screen because the page is already finishing.
        if (!this.active) {
            return;
        }
        ((RemoteVideoCropBinding) getBinding()).backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RemoteVideoCropFragment.onBackClicked(RemoteVideoCropFragment.this, view);
            }
        });
        ((RemoteVideoCropBinding) getBinding()).timeline.setListener(new RemoteCropTimelineView.Listener() {
            @Override
            public void onDragStart() {
                RemoteVideoCropFragment.this.dragging = true;
            }

            @Override
            public void onSeek(long ms) {
                RemoteVideoCropFragment.this.showPosition(ms);
            }

            @Override
            public void onRangeChanged(long startMs, long endMs) {
                // Only the range is stored here. The player is moved in onDragEnd, after the
                // handle is released.
                RemoteVideoCropFragment.this.range = new RemoteCropRange(startMs, endMs);
                RemoteVideoCropFragment remoteVideoCropFragment = RemoteVideoCropFragment.this;
                RemoteVideoCropFragment.this.showPosition(remoteVideoCropFragment.range.getStart());
            }

            @Override
            public void onDragEnd(long ms, boolean rangeHandle) {
                RemoteVideoCropFragment.this.dragging = false;
                RemoteVideoCropFragment remoteVideoCropFragment = RemoteVideoCropFragment.this;
                // After a range handle moves, the player seeks only when its position is now
                // outside start..end-1. For example, with a range of 10000..20000, a position of
                // 25000 seeks to 10000 and a position of 15000 stays.
                if (rangeHandle) {
                    long start = RemoteVideoCropFragment.this.range.getStart();
                    long end = RemoteVideoCropFragment.this.range.getEnd();
                    long position = RemoteVideoCropFragment.this.player.getPosition();
                    if (start > position || position >= end) {
                        RemoteVideoCropFragment remoteVideoCropFragment2 = RemoteVideoCropFragment.this;
                        remoteVideoCropFragment2.seekPlayer(RemoteVideoCropFragment.this.range.getStart(), "range");
                        return;
                    }
                    return;
                }
                // After a position drag, the target is clamped inside the range. With
                // 10000..20000, a drop at 25000 seeks to 19999 and a drop at 4000 seeks to 10000.
                remoteVideoCropFragment.seekPlayer(RangesKt.coerceIn(ms, RemoteVideoCropFragment.this.range.getStart(), RemoteVideoCropFragment.this.range.getEnd() - 1), "position");
            }
        });
        ((RemoteVideoCropBinding) getBinding()).playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RemoteVideoCropFragment.onPlayClicked(RemoteVideoCropFragment.this, view);
            }
        });
        ((RemoteVideoCropBinding) getBinding()).saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RemoteVideoCropFragment.onSaveClicked(RemoteVideoCropFragment.this, view);
            }
        });
    }

    public static final void onPlayClicked(RemoteVideoCropFragment fragment, View view) {
        // There are three cases: while playing it calls onPlayerStartInternal, when prepared but
        // not playing it resumes, and otherwise it starts a new session.
        if (fragment.playing) {
            fragment.player.onPlayerStartInternal();
        } else if (fragment.prepared) {
            fragment.player.resumeVideo();
        } else {
            fragment.startPlayback();
        }
    }

    public static final void onSaveClicked(RemoteVideoCropFragment fragment, View view) {
        // During an export the same button cancels it. The worker then notices the cancellation
        // and reports back through onExportFinished.
        ExportTask exportTask = fragment.exportJob;
        if (exportTask != null) {
            exportTask.cancel();
            return;
        }
        fragment.saveCrop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to the root view delays the start until the main thread next handles the view's
        // queue after resume.
        getRootView().post(new Runnable() {
            @Override
            public final void run() {
                RemoteVideoCropFragment.startPlaybackIfIdle(RemoteVideoCropFragment.this);
            }
        });
    }

    public static final void startPlaybackIfIdle(RemoteVideoCropFragment fragment) {
        // Skips the start while exporting or leaving, so returning to the screen does not start
        // preview during a download.
        if (fragment.active && fragment.exportJob == null && !fragment.leaving) {
            fragment.startPlayback();
        }
    }

    @Override
    public void onPause() {
        // The ticker is removed first, then the player is released whenever the screen is active.
        // onResume starts it again.
        this.handler.removeCallbacks(this.positionTicker);
        if (this.active) {
            releasePlayer("pause");
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // active is cleared first so that player callbacks and posted results arriving during
        // teardown do nothing.
        this.active = false;
        ExportTask exportTask = this.exportJob;
        if (exportTask != null) {
            exportTask.cancel();
        }
        this.exportJob = null;
        // A null token removes every pending runnable, including the ticker, start retries and
        // posted export results.
        this.handler.removeCallbacksAndMessages(null);
        // Interrupts a running export, for example during its initial sleep. The executor is
        // replaced in initView if the view returns.
        this.executor.shutdownNow();
        AlertDialog shownDialog = this.dialog;
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
        this.dialog = null;
        if (this.player != null) {
            releasePlayer("destroy");
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 4301 is the request code that saveCrop uses for the storage permission, so other codes
        // are ignored.
        if (requestCode != 4301 || !this.active) {
            return;
        }
        // An empty result array gives null and is handled as a denial with the snackbar.
        Integer num = ArraysKt.firstOrNull(grantResults);
        if (num != null && num.intValue() == 0) {
            this.resumeOnPrepared = true;
            // If the player is already prepared, the save runs now. Otherwise the flag waits for
            // onPrepared.
            if (this.prepared) {
                this.resumeOnPrepared = false;
                saveCrop();
                return;
            }
            return;
        }
        ViewUtilsKt.showSnackbarOnFragmentDefaults(this, R.string.remote_crop_permission, 0, 2, null);
    }

    @Override
    public boolean o() {
        // Always returns true, so the back press is always consumed. It does nothing while
        // inactive or leaving.
        if (this.active && !this.leaving) {
            // It leaves at once only when no export runs and the range still covers the whole
            // video. Any trimmed range or running export asks for confirmation.
            if (this.exportJob == null && this.range.getStart() == 0 && this.range.getEnd() == this.durationMs) {
                exitPage();
            } else {
                Dialog shownDialog = this.dialog;
                // While the dialog is showing, another back press is swallowed instead of opening
                // a second dialog.
                if (shownDialog != null && shownDialog.isShowing()) {
                    return true;
                }
                // The message is chosen by whether an export is running. Cancel just closes the
                // dialog.
                this.dialog = new AlertDialog.Builder(requireContext()).setMessage(this.exportJob != null ? R.string.remote_crop_cancel_download : R.string.remote_crop_discard).setNegativeButton(R.string.text_cancel, (DialogInterface.OnClickListener) null).setPositiveButton(R.string.text_confirm, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        RemoteVideoCropFragment.onDiscardConfirmed(RemoteVideoCropFragment.this, dialogInterface, which);
                    }
                }).show();
            }
        }
        return true;
    }

    public static final void onDiscardConfirmed(RemoteVideoCropFragment fragment, DialogInterface dialogInterface, int which) {
        // During an export, confirming cancels it and marks cancelRequested. The page is left
        // later, in onExportFinished, when the worker has stopped.
        ExportTask exportTask = fragment.exportJob;
        if (exportTask != null) {
            fragment.cancelRequested = true;
            exportTask.cancel();
            return;
        }
        fragment.exitPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are read back in initView and validated there before use.
        outState.putLong("start", this.range.getStart());
        outState.putLong("end", this.range.getEnd());
        super.onSaveInstanceState(outState);
    }

    public final void exitPage() {
        // leaving is set before the release so that no start that is already queued runs after the
        // page is left.
        this.leaving = true;
        this.handler.removeCallbacks(this.positionTicker);
        releasePlayer("leave");
        finishPage();
    }

    public final void startPlayback() {
        // Returns without doing anything when inactive, leaving, exporting, not resumed, or when a
        // session is already requested.
        if (!this.active || this.leaving || this.exportJob != null || !isResumed() || this.requested) {
            return;
        }
        if (this.player.getView() == null) {
            // The player's view is not created yet; try again shortly.
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    RemoteVideoCropFragment.this.startPlayback();
                }
            }, 50);
            return;
        }
        // A new session clears the old state. requested is set before the call so that the
        // player's onPrepared is accepted.
        this.prepared = false;
        this.buffering = false;
        this.requested = true;
        this.lastActionTime = SystemClock.uptimeMillis();
        logState("start");
        // Playback starts at the range start, not at the beginning of the file.
        this.player.playItemDeferred(this.item, 0, 1, this.range.getStart(), false);
        // Removing the ticker before posting keeps exactly one ticker in the queue.
        this.handler.removeCallbacks(this.positionTicker);
        this.handler.postDelayed(this.positionTicker, 250);
    }

    public final void releasePlayer(String reason) {
        // Clears every playback flag so onPrepared from the old session is ignored and saving
        // stays disabled until the next prepare.
        this.requested = false;
        this.prepared = false;
        this.playing = false;
        this.buffering = false;
        this.handler.removeCallbacks(this.positionTicker);
        this.player.releasePlayerView();
        logState("released:" + reason);
        // The controls are not touched once the view is inactive, as happens during onDestroyView.
        if (this.active) {
            refreshControls();
        }
    }

    public final void showFileTimes() {
        MediaItem mediaItem = this.item;
        long mediaItemCreateTime = mediaItem.getMediaItemCreateTime();
        // With a create time above 0 it shows clock times for the start and for the start plus the
        // duration, using the device's time format. Otherwise it shows elapsed times from "00:00"
        // to formatTime(durationMs).
        if (mediaItemCreateTime > 0) {
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(requireContext());
            ((RemoteVideoCropBinding) getBinding()).startTime.setText(timeFormat.format(new Date(mediaItemCreateTime)));
            ((RemoteVideoCropBinding) getBinding()).endTime.setText(timeFormat.format(new Date(mediaItemCreateTime + this.durationMs)));
            return;
        }
        ((RemoteVideoCropBinding) getBinding()).startTime.setText(formatTime(0L));
        ((RemoteVideoCropBinding) getBinding()).endTime.setText(formatTime(this.durationMs));
    }

    public final void showPosition(long positionMs) {
        String format;
        ((RemoteVideoCropBinding) getBinding()).timeline.setPositionMs(positionMs);
        // The position is shown relative to the range start and clamped to 0..range length. For
        // example, with a start of 10000, a position of 15000 shows "00:05", and a position of
        // 8000 shows "00:00".
        format = getString(R.string.remote_crop_position, formatTime(RangesKt.coerceIn(positionMs - this.range.getStart(), 0L, this.range.getDurationMs())), formatTime(this.range.getDurationMs()));
        TextView textView = ((RemoteVideoCropBinding) getBinding()).positionText;
        SpannableString spannableString = new SpannableString(format);
        // The part from '/' on (the total length) takes the start time's text color.
        int slashIndex = StringsKt.indexOf(format, '/', 0, false);
        if (slashIndex >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(((RemoteVideoCropBinding) getBinding()).startTime.getCurrentTextColor()), slashIndex, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    public final void refreshControls() {
        boolean exporting;
        ExportTask exportTask = this.exportJob;
        // Saving is enabled while exporting, since it then cancels, or once the player is
        // prepared. Disabled controls are drawn at 0.45 alpha.
        boolean saveEnabled = true;
        if (exportTask != null) {
            exporting = true;
        } else {
            exporting = false;
        }
        ((RemoteVideoCropBinding) getBinding()).timeline.setEnabled(!exporting);
        ((RemoteVideoCropBinding) getBinding()).timeline.setSeekEnabled(!exporting && this.prepared);
        ((RemoteVideoCropBinding) getBinding()).timeline.setAlpha(exporting ? 0.45f : 1.0f);
        ((RemoteVideoCropBinding) getBinding()).playButton.setEnabled(!exporting);
        ((RemoteVideoCropBinding) getBinding()).playButton.setAlpha(exporting ? 0.45f : 1.0f);
        ((RemoteVideoCropBinding) getBinding()).playButton.setImageResource(this.playing ? R.drawable.ic_remote_crop_pause : R.drawable.ic_remote_crop_play);
        ((RemoteVideoCropBinding) getBinding()).playButton.setContentDescription(getString(this.playing ? R.string.remote_crop_pause : R.string.remote_crop_play));
        // While exporting the save button cancels the export, so it stays enabled.
        if (!exporting && !this.prepared) {
            saveEnabled = false;
        }
        ((RemoteVideoCropBinding) getBinding()).saveButton.setEnabled(saveEnabled);
        ((RemoteVideoCropBinding) getBinding()).saveButton.setAlpha(exporting || this.prepared ? 1.0f : 0.45f);
        ((RemoteVideoCropBinding) getBinding()).saveButton.setImageResource(exporting ? R.drawable.ic_remote_crop_close : R.drawable.ic_remote_crop_download);
        ((RemoteVideoCropBinding) getBinding()).saveButton.setContentDescription(getString(exporting ? R.string.remote_crop_cancel : R.string.remote_crop_save));
        ((RemoteVideoCropBinding) getBinding()).progressBar.setVisibility(exporting ? 0 : 8);
    }

    public final void seekPlayer(long positionMs, String reason) {
        // Resetting lastActionTime makes the ticker wait 1.5 s after the seek, so it neither reads
        // a stale position nor loops again at once.
        this.lastActionTime = SystemClock.uptimeMillis();
        Log.d("RemoteVideoCrop", "preview seek reason=" + reason + " targetMs=" + positionMs + " positionMs=" + this.player.getPosition() + " rangeMs=" + this.range.getStart() + ".." + this.range.getEnd() + " buffering=" + this.buffering);
        this.player.seekTo(positionMs);
    }

    public final void logState(String reason) {
        Runtime runtime = Runtime.getRuntime();
        // Used heap and native heap are logged in MiB, where 1048576 is 1024 × 1024. For example,
        // 52428800 used bytes log as 50.
        long totalMemory = (runtime.totalMemory() - runtime.freeMemory()) / 1048576;
        long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize() / 1048576;
        StringBuilder sb = new StringBuilder();
        sb.append("preview event=");
        sb.append(reason);
        sb.append(" id=");
        sb.append(System.identityHashCode(this));
        sb.append(" requested=");
        sb.append(this.requested);
        sb.append(" prepared=");
        sb.append(this.prepared);
        sb.append(" playing=");
        sb.append(this.playing);
        sb.append(" buffering=");
        sb.append(this.buffering);
        sb.append(" positionMs=");
        long position;
        // Logs -1 when no player has been set yet.
        if (this.player != null) {
            position = this.player.getPosition();
        } else {
            position = -1L;
        }
        sb.append(position);
        sb.append(" rangeMs=");
        sb.append(this.range.getStart());
        sb.append("..");
        sb.append(this.range.getEnd());
        sb.append(" javaHeapMb=");
        sb.append(totalMemory);
        sb.append(" nativeHeapMb=");
        sb.append(nativeHeapAllocatedSize);
        Log.d("RemoteVideoCrop", sb.toString());
    }

    public final void saveCrop() {
        // Does nothing before prepare or while another export runs, so only one ExportTask exists
        // at a time.
        if (!this.prepared || this.exportJob != null) {
            return;
        }
        // Below API 29 it asks for storage write access first. onRequestPermissionsResult calls
        // this method again once access is granted.
        if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 4301);
            return;
        }
        final RemoteCropRange remoteCropRange = this.range;
        // This validate call has no catch, so a throw here stops the save before the player is
        // released.
        remoteCropRange.validate(this.durationMs);
        // Preview is stopped for the whole export. onExportFinished starts it again.
        releasePlayer("save");
        final ExportTask exportTask = new ExportTask();
        // exportJob is assigned before refreshControls so the controls switch to their exporting
        // state.
        this.exportJob = exportTask;
        refreshControls();
        ((RemoteVideoCropBinding) getBinding()).progressBar.setProgress(0);
        ((RemoteVideoCropBinding) getBinding()).statusText.setText(getString(R.string.remote_crop_progress, 0));
        // The worker gets the application context and the range object captured here, so later
        // timeline edits do not change this export.
        final Context applicationContext = requireContext().getApplicationContext();
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                RemoteVideoCropFragment.runExport(RemoteVideoCropFragment.this, exportTask, applicationContext, remoteCropRange);
            }
        });
    }

    public static final void runExport(final RemoteVideoCropFragment fragment, final ExportTask job, Context appContext, RemoteCropRange range) {
        MediaItem failedItem = null;
        Throwable error = null;
        try {
            // Runs on the executor. The short delay gives a cancel pressed right after saving a
            // chance to stop the job before the download starts.
            Thread.sleep(500L);
            job.throwIfCancelled();
            RemoteVideoCropper remoteVideoCropper = RemoteVideoCropper.INSTANCE;
            MediaItem mediaItem = fragment.item;
            // Progress may arrive on any thread, so each value is posted to the main handler
            // before it touches views.
            remoteVideoCropper.downloadAndCrop(appContext, mediaItem, fragment.durationMs, range, job, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(final Integer progress) {
                    fragment.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            RemoteVideoCropFragment.showExportProgress(fragment, job, progress);
                        }
                    });
                    return Unit.INSTANCE;
                }
            });
        } catch (Throwable th) {
            error = th;
        }
        // After an error, throwIfCancelled tells a user cancellation apart from a real failure.
        // Only real failures are logged with the file name and range.
        if (error != null) {
            boolean cancelled;
            try {
                job.throwIfCancelled();
                cancelled = false;
            } catch (Throwable th2) {
                cancelled = true;
            }
            if (cancelled) {
                Log.d("RemoteVideoCrop", "export cancelled");
            } else {
                StringBuilder append = new StringBuilder().append("export failed file=");
                failedItem = fragment.item;
                Log.e("RemoteVideoCrop", append.append(failedItem.getMediaItemFileName()).append(" rangeMs=").append(range.getStart()).append("..").append(range.getEnd()).toString(), error);
            }
        }
        // Success means downloadAndCrop returned without throwing. The result is always posted
        // back, even after cancellation.
        final boolean succeeded = error == null;
        fragment.handler.post(new Runnable() {
            @Override
            public final void run() {
                RemoteVideoCropFragment.onExportFinished(fragment, job, succeeded);
            }
        });
    }

    public static final void showExportProgress(RemoteVideoCropFragment fragment, ExportTask job, int progress) {
        // Updates from an older or cleared job are dropped. Math.max keeps the bar from going
        // back, so 40 followed by a late 35 still shows 40.
        if (fragment.active && fragment.exportJob == job) {
            ((RemoteVideoCropBinding) fragment.getBinding()).progressBar.setProgress(Math.max(((RemoteVideoCropBinding) fragment.getBinding()).progressBar.getProgress(), progress));
            ((RemoteVideoCropBinding) fragment.getBinding()).statusText.setText(fragment.getString(R.string.remote_crop_progress, Integer.valueOf(((RemoteVideoCropBinding) fragment.getBinding()).progressBar.getProgress())));
        }
    }

    public static final void onExportFinished(RemoteVideoCropFragment fragment, ExportTask job, boolean succeeded) {
        Application application;
        // Results for a job that is no longer current, or that arrive after the view is gone, are
        // ignored.
        if (fragment.active && fragment.exportJob == job) {
            boolean isFailure;
            try {
                // The flag is true when the job was cancelled. That case clears the status text
                // instead of showing the failure message.
                job.throwIfCancelled();
                isFailure = false;
            } catch (Throwable th) {
                isFailure = true;
            }
            // exportJob is cleared before the branches below so that exitPage and startPlayback
            // pass their export guard.
            fragment.exportJob = null;
            if (fragment.cancelRequested) {
                fragment.exitPage();
                return;
            }
            // If the application is not a BaseApp, an error is logged and the method returns here,
            // before refreshControls and startPlayback run.
            if (succeeded) {
                application = fragment.requireActivity().getApplication();
                if (!(application instanceof BaseApp)) {
                    application = null;
                }
                BaseApp baseApp = (BaseApp) application;
                if (baseApp == null) {
                    ErrorLogger.log("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法");
                    return;
                }
                MediaViewModel viewModel = baseApp.getViewModelProvider().get(MediaViewModel.class);
                EventLiveData<FileEvent> fileEvents = viewModel.getEvents();
                Bundle arguments = fragment.getArguments();
                // Posts a page event that is not yet handled and has notify set, carrying the
                // pageId from the arguments or -1 when there are none.
                FileEvent fileEvent = new FileEvent.Page(arguments != null ? arguments.getInt("pageId") : -1, null);
                fileEvent.setHandled(false);
                fileEvent.setNotify(true);
                fileEvents.postValue(fileEvent);
                ((RemoteVideoCropBinding) fragment.getBinding()).statusText.setText(R.string.remote_crop_saved);
            } else if (isFailure) {
                ((RemoteVideoCropBinding) fragment.getBinding()).statusText.setText("");
            } else {
                ((RemoteVideoCropBinding) fragment.getBinding()).statusText.setText(R.string.remote_crop_failed);
            }
            fragment.refreshControls();
            // Playback starts again only while resumed. Otherwise onResume starts it when the
            // screen returns.
            if (fragment.isResumed()) {
                fragment.startPlayback();
            }
        }
    }

    private final void finishIfAdded() {
        // Guards against finishing a fragment that is no longer attached when the posted runnable
        // runs.
        if (isAdded()) {
            finishPage();
        }
    }
}
