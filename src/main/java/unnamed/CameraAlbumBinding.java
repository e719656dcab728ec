/*
 * Binds the views of the fragment_camera_album layout to typed fields, so callers reach them
 * without repeated lookups. Callers get an instance through inflate, which builds the view tree
 * from the layout, or through bind, which takes a tree that is already built. Both paths end in
 * bind, which looks up every child by id and hands all of them to the constructor. The binding
 * only holds references and keeps no other state, and getRoot returns the same view that was
 * bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.drameria.widget.PressImageView;
import com.drameria.widget.PressTextView;
import com.drameria.widget.SelectorImageView;
import com.renvofen.dashcamplayer.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Each field is final and set once by the constructor, so a binding always matches the single view
 * tree it was created from; binding a new tree needs a new instance.
 */
public final class CameraAlbumBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout actionBottomBar;

    @NonNull
    public final PressImageView actionDeleteButton;

    @NonNull
    public final PressImageView actionDownloadButton;

    @NonNull
    public final SelectorImageView actionDate;

    @NonNull
    public final PressImageView actionSelection;

    @NonNull
    public final TabLayout albumTabLayout;

    @NonNull
    public final ViewPager2 albumViewPager;

    @NonNull
    public final PressImageView backButton;

    @NonNull
    public final ConstraintLayout downloadFileSave;

    @NonNull
    public final RadioGroup lensFileGroup;

    @NonNull
    public final FrameLayout loadingView;

    @NonNull
    public final PressTextView localAlbumButton;

    @NonNull
    public final LinearLayout modeContainer;

    @NonNull
    public final View modeDivider;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView secondTitle;

    @NonNull
    public final CheckBox selectAllCheckBox;

    @NonNull
    public final TextView selectCount;

    @NonNull
    public final PressTextView timeRulerButton;

    @NonNull
    public final View topBackground;

    @NonNull
    public final TextView title;

    /**
     * Parameters are ordered alphabetically by view id, starting with btnTimeRuler and topBg,
     * which differs from the order the fields are declared in, so each one is assigned to its
     * field by name rather than by position.
     */
    public CameraAlbumBinding(@NonNull ConstraintLayout rootView, @NonNull PressTextView btnTimeRuler,
            @NonNull View topBg, @NonNull LinearLayout viewActionBottomBar,
            @NonNull PressImageView viewActionBottomBarDelete,
            @NonNull PressImageView viewActionBottomBarDownload,
            @NonNull SelectorImageView viewActionDate,
            @NonNull PressImageView viewActionSelection,
            @NonNull TabLayout viewAlbumTabLayout,
            @NonNull ViewPager2 viewAlbumViewPager,
            @NonNull PressImageView viewBack,
            @NonNull ConstraintLayout viewDownloadFileSave,
            @NonNull RadioGroup viewLensFileGroup,
            @NonNull FrameLayout viewLoading,
            @NonNull PressTextView viewLocalAlbum,
            @NonNull LinearLayout viewModeContainer,
            @NonNull View viewModeDivider,
            @NonNull ProgressBar viewProgress,
            @NonNull TextView viewSecondTitle,
            @NonNull CheckBox viewSelectAll,
            @NonNull TextView viewSelectCount,
            @NonNull TextView viewTitle) {
        this.rootView = rootView;
        this.timeRulerButton = btnTimeRuler;
        this.topBackground = topBg;
        this.actionBottomBar = viewActionBottomBar;
        this.actionDeleteButton = viewActionBottomBarDelete;
        this.actionDownloadButton = viewActionBottomBarDownload;
        this.actionDate = viewActionDate;
        this.actionSelection = viewActionSelection;
        this.albumTabLayout = viewAlbumTabLayout;
        this.albumViewPager = viewAlbumViewPager;
        this.backButton = viewBack;
        this.downloadFileSave = viewDownloadFileSave;
        this.lensFileGroup = viewLensFileGroup;
        this.loadingView = viewLoading;
        this.localAlbumButton = viewLocalAlbum;
        this.modeContainer = viewModeContainer;
        this.modeDivider = viewModeDivider;
        this.progressBar = viewProgress;
        this.secondTitle = viewSecondTitle;
        this.selectAllCheckBox = viewSelectAll;
        this.selectCount = viewSelectCount;
        this.title = viewTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // This is the bound root, which bind requires to be a ConstraintLayout.
        return rootView;
    }

    @NonNull
    public static CameraAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a container itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and optionally attaches it to parent, then binds the result; parent must
     * be non-null when attachToParent is true, because the attach step calls addView on it.
     */
    @NonNull
    public static CameraAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach. Passing parent still lets it build layout
        // params suited to that container, and attaching in the next step keeps the returned root
        // as the inflated layout rather than the parent.
        View root = inflater.inflate(R.layout.fragment_camera_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Sharing bind means inflated trees and pre-built trees are checked the same way.
        return bind(root);
    }

    /**
     * Looks up each required child of rootView by id and builds the binding when all of them are
     * present. rootView itself must be a ConstraintLayout, because it is cast to one for the root
     * field.
     */
    @NonNull
    public static CameraAlbumBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after an early exit it still names the view
        // that was not found.
        int id;
        // The labeled block lets any failed lookup jump straight past the constructor call to the
        // error report, instead of nesting twenty-one checks.
        missingId: {
            // Each step sets id before searching and then breaks out on null; the casts assume the
            // view found under each id has the declared widget type. For example, if viewLoading
            // is absent, id still holds R.id.viewLoading when the block exits.
            id = R.id.btnTimeRuler;
            PressTextView btnTimeRuler = (PressTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnTimeRuler == null) {
                break missingId;
            }
            id = R.id.topBg;
            // topBg and viewModeDivider are kept as plain View, so any view type under those ids
            // is accepted.
            View topBg = ViewBindings.findChildViewById(rootView, id);
            if (topBg == null) {
                break missingId;
            }
            id = R.id.viewActionBottomBar;
            LinearLayout viewActionBottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewActionBottomBar == null) {
                break missingId;
            }
            id = R.id.viewActionBottomBarDelete;
            PressImageView viewActionBottomBarDelete = (PressImageView) ViewBindings.findChildViewById(rootView, id);
            if (viewActionBottomBarDelete == null) {
                break missingId;
            }
            id = R.id.viewActionBottomBarDownload;
            PressImageView viewActionBottomBarDownload = (PressImageView) ViewBindings.findChildViewById(rootView, id);
            if (viewActionBottomBarDownload == null) {
                break missingId;
            }
            id = R.id.viewActionDate;
            SelectorImageView viewActionDate = (SelectorImageView) ViewBindings.findChildViewById(rootView, id);
            if (viewActionDate == null) {
                break missingId;
            }
            id = R.id.viewActionSelection;
            PressImageView viewActionSelection = (PressImageView) ViewBindings.findChildViewById(rootView, id);
            if (viewActionSelection == null) {
                break missingId;
            }
            id = R.id.viewAlbumTabLayout;
            TabLayout viewAlbumTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewAlbumTabLayout == null) {
                break missingId;
            }
            id = R.id.viewAlbumViewPager;
            ViewPager2 viewAlbumViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewAlbumViewPager == null) {
                break missingId;
            }
            id = R.id.viewBack;
            PressImageView viewBack = (PressImageView) ViewBindings.findChildViewById(rootView, id);
            if (viewBack == null) {
                break missingId;
            }
            id = R.id.viewDownloadFileSave;
            ConstraintLayout viewDownloadFileSave = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewDownloadFileSave == null) {
                break missingId;
            }
            id = R.id.viewLensFileGroup;
            RadioGroup viewLensFileGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (viewLensFileGroup == null) {
                break missingId;
            }
            id = R.id.viewLoading;
            FrameLayout viewLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewLoading == null) {
                break missingId;
            }
            id = R.id.viewLocalAlbum;
            PressTextView viewLocalAlbum = (PressTextView) ViewBindings.findChildViewById(rootView, id);
            if (viewLocalAlbum == null) {
                break missingId;
            }
            id = R.id.viewModeContainer;
            LinearLayout viewModeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewModeContainer == null) {
                break missingId;
            }
            id = R.id.viewModeDivider;
            View viewModeDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewModeDivider == null) {
                break missingId;
            }
            id = R.id.viewProgress;
            ProgressBar viewProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (viewProgress == null) {
                break missingId;
            }
            id = R.id.viewSecondTitle;
            TextView viewSecondTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (viewSecondTitle == null) {
                break missingId;
            }
            id = R.id.viewSelectAll;
            CheckBox viewSelectAll = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (viewSelectAll == null) {
                break missingId;
            }
            id = R.id.viewSelectCount;
            TextView viewSelectCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (viewSelectCount == null) {
                break missingId;
            }
            id = R.id.viewTitle;
            TextView viewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (viewTitle == null) {
                break missingId;
            }
            // Reached only when all twenty-one lookups returned a view.
            return new CameraAlbumBinding((ConstraintLayout) rootView, btnTimeRuler, topBg,
                    viewActionBottomBar, viewActionBottomBarDelete, viewActionBottomBarDownload,
                    viewActionDate, viewActionSelection, viewAlbumTabLayout, viewAlbumViewPager,
                    viewBack, viewDownloadFileSave, viewLensFileGroup, viewLoading, viewLocalAlbum,
                    viewModeContainer, viewModeDivider, viewProgress, viewSecondTitle,
                    viewSelectAll, viewSelectCount, viewTitle);
        }
        // Turns the numeric id left in id into its resource name, so the message names the missing
        // view; if viewTitle was the failed lookup, its package-qualified resource name is
        // reported.
        String missingId = rootView.getResources().getResourceName(id);
        Errors.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if Errors.fail returns normally, in which case the caller gets null.
        return null;
    }
}
