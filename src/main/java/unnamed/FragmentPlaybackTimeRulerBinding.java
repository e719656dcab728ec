/*
 * Binds the fragment_playback_time_ruler layout to typed fields. inflate delegates to
 * inflateWithParent, which inflates without attaching, optionally adds the root to the parent,
 * then calls bind. bind fetches nineteen child views by id in a fixed order. At the first absent
 * one it reports its resource name through ErrorLogger.report and throws NullPointerException. The
 * root view fills two fields, rootView and playbackFragmentRoot, so the binding has twenty-one
 * fields from nineteen lookups.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.drameria.widget.PressImageView;
import com.renvofen.dashcamplayer.R;
import com.renvofen.playbacktimeruler.timeline.CameraPlaybackTimeRulerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FragmentPlaybackTimeRulerBinding implements ViewBinding {
    /**
     * Returned by getRoot; when built by bind it is the same object as playbackFragmentRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * First in the lookup order, so a layout missing it reports camera_playback_time_ruler
     * whatever else is also missing.
     */
    @NonNull
    public final CameraPlaybackTimeRulerView cameraPlaybackTimeRuler;
    @NonNull
    public final TextView fileName;
    @NonNull
    public final FrameLayout flMapContainer;
    /**
     * A ConstraintLayout Group is a helper view that draws nothing itself, yet bind finds it by id
     * like any child, so it counts as a required view.
     */
    @NonNull
    public final Group groupTopBar;
    /**
     * Typed as RadioGroup; the layout element with this id must be a RadioGroup or subclass, or
     * bind throws ClassCastException.
     */
    @NonNull
    public final RadioGroup llLensGroup;
    /**
     * Filled by bind from the root rather than by a lookup, so no layout id is checked for it; a
     * direct constructor call may pass a different view.
     */
    @NonNull
    public final ConstraintLayout playbackFragmentRoot;
    @NonNull
    public final FrameLayout previewContainer;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final FrameLayout previewPlayerContainer;
    @NonNull
    public final FrameLayout timelineLoadingOverlay;
    /**
     * Held as plain View, so any view type with this id is accepted.
     */
    @NonNull
    public final View topBg;
    @NonNull
    public final FrameLayout viewActionBottomBar;
    @NonNull
    public final PressImageView viewActionBottomBarDelete;
    @NonNull
    public final PressImageView viewActionBottomBarDownload;
    @NonNull
    public final PressImageView viewActionNotice;
    @NonNull
    public final PressImageView viewActionShot;
    @NonNull
    public final PressImageView viewBack;
    @NonNull
    public final TextView viewRefreshMap;
    @NonNull
    public final TextView viewTitle;
    /**
     * Last in the lookup order; it is checked only when all eighteen earlier views were found.
     */
    @NonNull
    public final ProgressBar waitProgress;

    public FragmentPlaybackTimeRulerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CameraPlaybackTimeRulerView cameraPlaybackTimeRuler,
            @NonNull TextView fileName,
            @NonNull FrameLayout flMapContainer,
            @NonNull Group groupTopBar,
            @NonNull RadioGroup llLensGroup,
            @NonNull ConstraintLayout playbackFragmentRoot,
            @NonNull FrameLayout previewContainer,
            @NonNull ImageView previewImage,
            @NonNull FrameLayout previewPlayerContainer,
            @NonNull FrameLayout timelineLoadingOverlay,
            @NonNull View topBg,
            @NonNull FrameLayout viewActionBottomBar,
            @NonNull PressImageView viewActionBottomBarDelete,
            @NonNull PressImageView viewActionBottomBarDownload,
            @NonNull PressImageView viewActionNotice,
            @NonNull PressImageView viewActionShot,
            @NonNull PressImageView viewBack,
            @NonNull TextView viewRefreshMap,
            @NonNull TextView viewTitle,
            @NonNull ProgressBar waitProgress
    ) {
        // Assigns the twenty-one references without checks; callers other than bind must
        // themselves pass non-null views of the declared types.
        this.rootView = rootView;
        this.cameraPlaybackTimeRuler = cameraPlaybackTimeRuler;
        this.fileName = fileName;
        this.flMapContainer = flMapContainer;
        this.groupTopBar = groupTopBar;
        this.llLensGroup = llLensGroup;
        this.playbackFragmentRoot = playbackFragmentRoot;
        this.previewContainer = previewContainer;
        this.previewImage = previewImage;
        this.previewPlayerContainer = previewPlayerContainer;
        this.timelineLoadingOverlay = timelineLoadingOverlay;
        this.topBg = topBg;
        this.viewActionBottomBar = viewActionBottomBar;
        this.viewActionBottomBarDelete = viewActionBottomBarDelete;
        this.viewActionBottomBarDownload = viewActionBottomBarDownload;
        this.viewActionNotice = viewActionNotice;
        this.viewActionShot = viewActionShot;
        this.viewBack = viewBack;
        this.viewRefreshMap = viewRefreshMap;
        this.viewTitle = viewTitle;
        this.waitProgress = waitProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlaybackTimeRulerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false mean the root is neither given parent layout params nor
        // attached.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FragmentPlaybackTimeRulerBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable
            ViewGroup parent,
            boolean attachToParent
    ) {

        // The third argument is fixed at false so that attaching is done only by addView below;
        // passing parent still lets the inflater build layout params for the root.
        View root = inflater.inflate(R.layout.fragment_playback_time_ruler, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so on a missing child the root may already be
        // inside parent when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static FragmentPlaybackTimeRulerBinding bind(@NonNull View rootView) {

        // id holds the first view id that could not be found
        int id;
        // id is reassigned before each lookup, so on the first null result the nested ifs unwind
        // to the reporting code with id naming that view. For example, if preview_image is absent,
        // id is R.id.preview_image and the twelve lookups after it never run.
        id = R.id.camera_playback_time_ruler;
        // Each cast assumes the declared type; a view with the right id but another type throws
        // ClassCastException, which bypasses the report.
        CameraPlaybackTimeRulerView cameraPlaybackTimeRuler = (CameraPlaybackTimeRulerView) ViewBindings.findChildViewById(rootView, id);
        if (cameraPlaybackTimeRuler != null) {
            id = R.id.file_name;
            TextView fileName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fileName != null) {
                id = R.id.flMapContainer;
                FrameLayout flMapContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (flMapContainer != null) {
                    id = R.id.groupTopBar;
                    Group groupTopBar = (Group) ViewBindings.findChildViewById(rootView, id);
                    if (groupTopBar != null) {
                        id = R.id.llLensGroup;
                        RadioGroup llLensGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
                        if (llLensGroup != null) {
                            // The root view also serves as playbackFragmentRoot
                            ConstraintLayout root = (ConstraintLayout) rootView;

                            // The root cast just above runs only after the first five lookups
                            // succeed. A root that is not a ConstraintLayout therefore takes the
                            // NullPointerException path when one of those five views is absent,
                            // and fails with ClassCastException at the cast otherwise.
                            id = R.id.preview_container;
                            FrameLayout previewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                            if (previewContainer != null) {
                                id = R.id.preview_image;
                                ImageView previewImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (previewImage != null) {
                                    id = R.id.preview_player_container;
                                    FrameLayout previewPlayerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (previewPlayerContainer != null) {
                                        id = R.id.timelineLoadingOverlay;
                                        FrameLayout timelineLoadingOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (timelineLoadingOverlay != null) {
                                            id = R.id.topBg;
                                            View topBg = ViewBindings.findChildViewById(rootView, id);
                                            if (topBg != null) {
                                                id = R.id.viewActionBottomBar;
                                                FrameLayout viewActionBottomBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (viewActionBottomBar != null) {
                                                    id = R.id.viewActionBottomBarDelete;
                                                    PressImageView viewActionBottomBarDelete = (PressImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (viewActionBottomBarDelete != null) {
                                                        id = R.id.viewActionBottomBarDownload;
                                                        PressImageView viewActionBottomBarDownload = (PressImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (viewActionBottomBarDownload != null) {
                                                            id = R.id.viewActionNotice;
                                                            PressImageView viewActionNotice = (PressImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (viewActionNotice != null) {
                                                                id = R.id.viewActionShot;
                                                                PressImageView viewActionShot = (PressImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (viewActionShot != null) {
                                                                    id = R.id.viewBack;
                                                                    PressImageView viewBack = (PressImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (viewBack != null) {
                                                                        id = R.id.viewRefreshMap;
                                                                        TextView viewRefreshMap = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (viewRefreshMap != null) {
                                                                            id = R.id.viewTitle;
                                                                            TextView viewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (viewTitle != null) {
                                                                                id = R.id.wait_progress;
                                                                                ProgressBar waitProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                                if (waitProgress != null) {
                                                                                    // Reached only when all nineteen lookups returned
                                                                                    // views. Arguments must follow the constructor's
                                                                                    // parameter order exactly: neighbouring parameters
                                                                                    // share types, such as the FrameLayout and
                                                                                    // PressImageView runs, so a swap would still
                                                                                    // compile.
                                                                                    return new FragmentPlaybackTimeRulerBinding(root, cameraPlaybackTimeRuler,
                                                                                            fileName, flMapContainer, groupTopBar, llLensGroup, root, previewContainer,
                                                                                            previewImage, previewPlayerContainer, timelineLoadingOverlay, topBg, viewActionBottomBar,
                                                                                            viewActionBottomBarDelete, viewActionBottomBarDownload, viewActionNotice, viewActionShot,
                                                                                            viewBack, viewRefreshMap, viewTitle, waitProgress);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failed numeric id into its resource name for both the report
        // and the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // The report comes before the throw, so the missing id reaches ErrorLogger.report even
        // when the caller catches the exception.
        ErrorLogger.report("Missing required view with ID: ".concat(missingId));
        // Callers get a NullPointerException here, after the report, whenever any required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
