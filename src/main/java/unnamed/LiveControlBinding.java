/*
 * Holds typed references to the views of the activity_live_control layout, so callers can reach
 * them without repeated ID lookups. A caller either inflates the layout through one of the inflate
 * methods, which hand the new tree to bind, or passes an already inflated root straight to bind.
 * bind resolves each required ID under the root in a fixed order. It stops at the first absent one
 * by reporting and throwing through missingId, and otherwise passes every view it found to the
 * constructor. The root itself must be a ConstraintLayout, because it is cast to that type and
 * stored twice, as rootView and viewControlParent.
 */
package unnamed;

import android.view.LayoutInflater;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.legacy.widget.Space;

import com.drameria.widget.PressImageView;
import com.drameria.widget.RecStatusTextView;
import com.drameria.widget.SelectorImageView;
import com.drameria.widget.ShutterActionButton;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.widget.DashboardSpeedView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Every field is public and final and is set once in the constructor, so a binding keeps pointing
 * at the same views; re-inflating the layout needs a new binding from bind.
 */
public final class LiveControlBinding implements ViewBinding {
    /**
     * Top of the inflated tree and the value getRoot returns; when bind builds the binding,
     * viewControlParent holds this same object.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Looked up by R.id.imgBattery and cast to ImageView, so the layout must declare an ImageView
     * or a subclass under that ID.
     */
    @NonNull
    public final ImageView imgBattery;
    @NonNull
    public final LinearLayout linearSd;
    /**
     * The seven Space fields from space1 through spaceSnap are required like every other view: if
     * one is removed from the layout, bind throws instead of leaving the field null.
     */
    @NonNull
    public final Space space1;
    @NonNull
    public final Space space2;
    @NonNull
    public final Space spaceAction;
    @NonNull
    public final Space spaceAlbum;
    @NonNull
    public final Space spaceSetting;
    @NonNull
    public final Space spaceShutter;
    @NonNull
    public final Space spaceSnap;
    /**
     * textAltitude, textLatitude and textLongitude come from their own IDs, separate from
     * viewAltitude, viewLatitude and viewLongitude below, and bind requires both sets.
     */
    @NonNull
    public final TextView textAltitude;
    @NonNull
    public final TextView textLatitude;
    @NonNull
    public final TextView textLongitude;
    /**
     * Typed as plain View, so bind applies no cast and any view class may sit under R.id.topBg;
     * viewActionBg, viewActionBg2, viewActionBgHYH and viewBottomBg work the same way.
     */
    @NonNull
    public final View topBg;
    /**
     * The PressImageView, SelectorImageView, ShutterActionButton, RecStatusTextView and
     * DashboardSpeedView fields are cast to those exact classes in bind, so the layout tag under
     * each ID must name that class or a subclass.
     */
    @NonNull
    public final PressImageView viewActionAlbum;
    @NonNull
    public final View viewActionBg;
    @NonNull
    public final View viewActionBg2;
    @NonNull
    public final View viewActionBgHYH;
    /**
     * viewActionEvent and viewActionShutter share the ShutterActionButton type but come from
     * separate IDs, so the two can't be told apart by type alone.
     */
    @NonNull
    public final ShutterActionButton viewActionEvent;
    @NonNull
    public final SelectorImageView viewActionMike;
    @NonNull
    public final PressImageView viewActionSettings;
    @NonNull
    public final ShutterActionButton viewActionShutter;
    @NonNull
    public final PressImageView viewActionShutterSnap;
    @NonNull
    public final TextView viewAltitude;
    @NonNull
    public final PressImageView viewBack;
    @NonNull
    public final PressImageView viewBackMirror;
    @NonNull
    public final View viewBottomBg;
    @NonNull
    public final DashboardSpeedView viewCarSpeed;
    /**
     * Not found by ID: bind passes the root view here, so through bind this is the same object as
     * rootView, and no child of the layout needs a matching ID.
     */
    @NonNull
    public final ConstraintLayout viewControlParent;
    @NonNull
    public final TextView viewDownloadOfflineMap;
    @NonNull
    public final SelectorImageView viewEnterFullscreen;
    /**
     * A ConstraintLayout Group: setting its visibility or elevation applies to every view listed
     * in its constraint_referenced_ids, which is how several views are shown or hidden together.
     */
    @NonNull
    public final Group viewGPSDataGroup;
    @NonNull
    public final PressImageView viewIconMap;
    @NonNull
    public final ImageView viewIconSdcard;
    @NonNull
    public final TextView viewLatitude;
    @NonNull
    public final TextView viewLensName;
    @NonNull
    public final ImageView viewLock;
    @NonNull
    public final TextView viewLongitude;
    @NonNull
    public final PressImageView viewMapClose;
    @NonNull
    public final FrameLayout viewMapContainer;
    /**
     * A nested ConstraintLayout found by ID, distinct from the root ConstraintLayout held in
     * rootView and viewControlParent.
     */
    @NonNull
    public final ConstraintLayout viewMapParent;
    @NonNull
    public final TextView viewMapSpeed;
    /**
     * viewMapContainer and viewPlayerContainer are FrameLayouts, so views added to them take
     * FrameLayout.LayoutParams.
     */
    @NonNull
    public final FrameLayout viewPlayerContainer;
    /**
     * Filled from R.id.viewSdCardSpace through the constructor parameter viewSdCardSpace. Unlike
     * its neighbours, the field drops the view prefix, so search the layout by the ID, not by this
     * name.
     */
    @NonNull
    public final TextView sdCardSpace;
    @NonNull
    public final PressImageView viewSwitch;
    @NonNull
    public final RecStatusTextView viewTextRecTime;
    @NonNull
    public final TextView viewTextRes;
    @NonNull
    public final TextView viewTitle;
    /**
     * The last ID bind checks, so a layout that lacks only this view still runs every earlier
     * lookup before failing.
     */
    @NonNull
    public final ImageView viewWifiSignal;

    /**
     * Stores each argument in the field of the same name, except viewSdCardSpace, which lands in
     * sdCardSpace. It performs no lookups and no checks, and the NonNull annotations are not
     * enforced at run time, so bind is the path that makes sure every view exists.
     */
    public LiveControlBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imgBattery,
            @NonNull LinearLayout linearSd,
            @NonNull Space space1,
            @NonNull Space space2,
            @NonNull Space spaceAction,
            @NonNull Space spaceAlbum,
            @NonNull Space spaceSetting,
            @NonNull Space spaceShutter,
            @NonNull Space spaceSnap,
            @NonNull TextView textAltitude,
            @NonNull TextView textLatitude,
            @NonNull TextView textLongitude,
            @NonNull View topBg,
            @NonNull PressImageView viewActionAlbum,
            @NonNull View viewActionBg,
            @NonNull View viewActionBg2,
            @NonNull View viewActionBgHYH,
            @NonNull ShutterActionButton viewActionEvent,
            @NonNull SelectorImageView viewActionMike,
            @NonNull PressImageView viewActionSettings,
            @NonNull ShutterActionButton viewActionShutter,
            @NonNull PressImageView viewActionShutterSnap,
            @NonNull TextView viewAltitude,
            @NonNull PressImageView viewBack,
            @NonNull PressImageView viewBackMirror,
            @NonNull View viewBottomBg,
            @NonNull DashboardSpeedView viewCarSpeed,
            @NonNull ConstraintLayout viewControlParent,
            @NonNull TextView viewDownloadOfflineMap,
            @NonNull SelectorImageView viewEnterFullscreen,
            @NonNull Group viewGPSDataGroup,
            @NonNull PressImageView viewIconMap,
            @NonNull ImageView viewIconSdcard,
            @NonNull TextView viewLatitude,
            @NonNull TextView viewLensName,
            @NonNull ImageView viewLock,
            @NonNull TextView viewLongitude,
            @NonNull PressImageView viewMapClose,
            @NonNull FrameLayout viewMapContainer,
            @NonNull ConstraintLayout viewMapParent,
            @NonNull TextView viewMapSpeed,
            @NonNull FrameLayout viewPlayerContainer,
            @NonNull TextView viewSdCardSpace,
            @NonNull PressImageView viewSwitch,
            @NonNull RecStatusTextView viewTextRecTime,
            @NonNull TextView viewTextRes,
            @NonNull TextView viewTitle,
            @NonNull ImageView viewWifiSignal
    ) {
        // Plain assignments with no copying or validation; their order here does not matter,
        // unlike the argument order at the call in bind.
        this.rootView = rootView;
        this.imgBattery = imgBattery;
        this.linearSd = linearSd;
        this.space1 = space1;
        this.space2 = space2;
        this.spaceAction = spaceAction;
        this.spaceAlbum = spaceAlbum;
        this.spaceSetting = spaceSetting;
        this.spaceShutter = spaceShutter;
        this.spaceSnap = spaceSnap;
        this.textAltitude = textAltitude;
        this.textLatitude = textLatitude;
        this.textLongitude = textLongitude;
        this.topBg = topBg;
        this.viewActionAlbum = viewActionAlbum;
        this.viewActionBg = viewActionBg;
        this.viewActionBg2 = viewActionBg2;
        this.viewActionBgHYH = viewActionBgHYH;
        this.viewActionEvent = viewActionEvent;
        this.viewActionMike = viewActionMike;
        this.viewActionSettings = viewActionSettings;
        this.viewActionShutter = viewActionShutter;
        this.viewActionShutterSnap = viewActionShutterSnap;
        this.viewAltitude = viewAltitude;
        this.viewBack = viewBack;
        this.viewBackMirror = viewBackMirror;
        this.viewBottomBg = viewBottomBg;
        this.viewCarSpeed = viewCarSpeed;
        this.viewControlParent = viewControlParent;
        this.viewDownloadOfflineMap = viewDownloadOfflineMap;
        this.viewEnterFullscreen = viewEnterFullscreen;
        this.viewGPSDataGroup = viewGPSDataGroup;
        this.viewIconMap = viewIconMap;
        this.viewIconSdcard = viewIconSdcard;
        this.viewLatitude = viewLatitude;
        this.viewLensName = viewLensName;
        this.viewLock = viewLock;
        this.viewLongitude = viewLongitude;
        this.viewMapClose = viewMapClose;
        this.viewMapContainer = viewMapContainer;
        this.viewMapParent = viewMapParent;
        this.viewMapSpeed = viewMapSpeed;
        this.viewPlayerContainer = viewPlayerContainer;
        // The one assignment whose parameter and field names differ.
        this.sdCardSpace = viewSdCardSpace;
        this.viewSwitch = viewSwitch;
        this.viewTextRecTime = viewTextRecTime;
        this.viewTextRes = viewTextRes;
        this.viewTitle = viewTitle;
        this.viewWifiSignal = viewWifiSignal;
    }

    /**
     * Required by ViewBinding; returns the same ConstraintLayout that was passed to the
     * constructor.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so layout_ attributes on the root tag are not turned into
     * LayoutParams until the caller adds the root to a container.
     */
    @NonNull
    public static LiveControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater so the root's layout_ attributes become LayoutParams of
     * parent's type, but always with attachToParent false, and then adds the view itself; that way
     * the inflater returns the layout root rather than parent. When attachToParent is true, parent
     * must be non-null, since addView is called on it.
     */
    @NonNull
    public static LiveControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_live_control, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after addView, so if an ID is missing, the view has already been added to
        // parent when the exception is thrown.
        return bind(view);
    }

    /**
     * Resolves the required IDs in a fixed order under rootView through
     * ViewLookup.findChildViewById, casting each result to its field's type. A missing view ends
     * the walk in missingId, which throws, so later IDs are never checked; a view of the wrong
     * class fails its cast with ClassCastException instead. rootView itself must be a
     * ConstraintLayout, since it is cast for viewControlParent and again for the root field.
     */
    @NonNull
    public static LiveControlBinding bind(@NonNull View rootView) {
        // One variable is reused for every lookup, so each failure branch hands missingId exactly
        // the ID that was just not found.
        int id;

        // Every block has the same shape: set id, look up, cast, and on null return missingId. The
        // cast runs before the null test, which works because casting null never throws; the
        // return only satisfies the compiler, since missingId never returns normally.
        id = R.id.imgBattery;
        ImageView imgBattery = (ImageView) ViewLookup.findChildViewById(rootView, id);
        if (imgBattery == null) {
            return missingId(rootView, id);
        }

        id = R.id.linearSd;
        LinearLayout linearSd = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
        if (linearSd == null) {
            return missingId(rootView, id);
        }

        id = R.id.space1;
        Space space1 = (Space) ViewLookup.findChildViewById(rootView, id);
        if (space1 == null) {
            return missingId(rootView, id);
        }

        id = R.id.space2;
        Space space2 = (Space) ViewLookup.findChildViewById(rootView, id);
        if (space2 == null) {
            return missingId(rootView, id);
        }

        id = R.id.spaceAction;
        Space spaceAction = (Space) ViewLookup.findChildViewById(rootView, id);
        if (spaceAction == null) {
            return missingId(rootView, id);
        }

        id = R.id.spaceAlbum;
        Space spaceAlbum = (Space) ViewLookup.findChildViewById(rootView, id);
        if (spaceAlbum == null) {
            return missingId(rootView, id);
        }

        id = R.id.spaceSetting;
        Space spaceSetting = (Space) ViewLookup.findChildViewById(rootView, id);
        if (spaceSetting == null) {
            return missingId(rootView, id);
        }

        id = R.id.spaceShutter;
        Space spaceShutter = (Space) ViewLookup.findChildViewById(rootView, id);
        if (spaceShutter == null) {
            return missingId(rootView, id);
        }

        id = R.id.spaceSnap;
        Space spaceSnap = (Space) ViewLookup.findChildViewById(rootView, id);
        if (spaceSnap == null) {
            return missingId(rootView, id);
        }

        id = R.id.textAltitude;
        TextView textAltitude = (TextView) ViewLookup.findChildViewById(rootView, id);
        if (textAltitude == null) {
            return missingId(rootView, id);
        }

        id = R.id.textLatitude;
        TextView textLatitude = (TextView) ViewLookup.findChildViewById(rootView, id);
        if (textLatitude == null) {
            return missingId(rootView, id);
        }

        id = R.id.textLongitude;
        TextView textLongitude = (TextView) ViewLookup.findChildViewById(rootView, id);
        if (textLongitude == null) {
            return missingId(rootView, id);
        }

        id = R.id.topBg;
        View topBg = ViewLookup.findChildViewById(rootView, id);
        if (topBg == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewActionAlbum;
        PressImageView viewActionAlbum = (PressImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewActionAlbum == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewActionBg;
        View viewActionBg = ViewLookup.findChildViewById(rootView, id);
        if (viewActionBg == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewActionBg2;
        View viewActionBg2 = ViewLookup.findChildViewById(rootView, id);
        if (viewActionBg2 == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewActionBgHYH;
        View viewActionBgHYH = ViewLookup.findChildViewById(rootView, id);
        if (viewActionBgHYH == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewActionEvent;
        ShutterActionButton viewActionEvent = (ShutterActionButton) ViewLookup.findChildViewById(rootView, id);
        if (viewActionEvent == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewActionMike;
        SelectorImageView viewActionMike = (SelectorImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewActionMike == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewActionSettings;
        PressImageView viewActionSettings = (PressImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewActionSettings == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewActionShutter;
        ShutterActionButton viewActionShutter = (ShutterActionButton) ViewLookup.findChildViewById(rootView, id);
        if (viewActionShutter == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewActionShutterSnap;
        PressImageView viewActionShutterSnap = (PressImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewActionShutterSnap == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewAltitude;
        TextView viewAltitude = (TextView) ViewLookup.findChildViewById(rootView, id);
        if (viewAltitude == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewBack;
        PressImageView viewBack = (PressImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewBack == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewBackMirror;
        PressImageView viewBackMirror = (PressImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewBackMirror == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewBottomBg;
        View viewBottomBg = ViewLookup.findChildViewById(rootView, id);
        if (viewBottomBg == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewCarSpeed;
        // Example of the order rule: if both viewCarSpeed and viewTitle were missing, only
        // viewCarSpeed would be reported, because it is checked first.
        DashboardSpeedView viewCarSpeed = (DashboardSpeedView) ViewLookup.findChildViewById(rootView, id);
        if (viewCarSpeed == null) {
            return missingId(rootView, id);
        }

        // the root layout itself is the control parent
        ConstraintLayout viewControlParent = (ConstraintLayout) rootView;

        // viewControlParent was taken from the root just above rather than by ID, so unlike its
        // neighbours it has no missing-ID branch.
        id = R.id.viewDownloadOfflineMap;
        TextView viewDownloadOfflineMap = (TextView) ViewLookup.findChildViewById(rootView, id);
        if (viewDownloadOfflineMap == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewEnterFullscreen;
        SelectorImageView viewEnterFullscreen = (SelectorImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewEnterFullscreen == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewGPSDataGroup;
        // Group is itself a View in the tree, so it is found and checked exactly like the widgets
        // around it.
        Group viewGPSDataGroup = (Group) ViewLookup.findChildViewById(rootView, id);
        if (viewGPSDataGroup == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewIconMap;
        PressImageView viewIconMap = (PressImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewIconMap == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewIconSdcard;
        ImageView viewIconSdcard = (ImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewIconSdcard == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewLatitude;
        TextView viewLatitude = (TextView) ViewLookup.findChildViewById(rootView, id);
        if (viewLatitude == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewLensName;
        TextView viewLensName = (TextView) ViewLookup.findChildViewById(rootView, id);
        if (viewLensName == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewLock;
        ImageView viewLock = (ImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewLock == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewLongitude;
        TextView viewLongitude = (TextView) ViewLookup.findChildViewById(rootView, id);
        if (viewLongitude == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewMapClose;
        PressImageView viewMapClose = (PressImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewMapClose == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewMapContainer;
        FrameLayout viewMapContainer = (FrameLayout) ViewLookup.findChildViewById(rootView, id);
        if (viewMapContainer == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewMapParent;
        ConstraintLayout viewMapParent = (ConstraintLayout) ViewLookup.findChildViewById(rootView, id);
        if (viewMapParent == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewMapSpeed;
        TextView viewMapSpeed = (TextView) ViewLookup.findChildViewById(rootView, id);
        if (viewMapSpeed == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewPlayerContainer;
        FrameLayout viewPlayerContainer = (FrameLayout) ViewLookup.findChildViewById(rootView, id);
        if (viewPlayerContainer == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewSdCardSpace;
        // Named viewSdCardSpace2 locally; it reaches the sdCardSpace field through the
        // constructor's viewSdCardSpace parameter.
        TextView viewSdCardSpace2 = (TextView) ViewLookup.findChildViewById(rootView, id);
        if (viewSdCardSpace2 == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewSwitch;
        PressImageView viewSwitch = (PressImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewSwitch == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewTextRecTime;
        RecStatusTextView viewTextRecTime = (RecStatusTextView) ViewLookup.findChildViewById(rootView, id);
        if (viewTextRecTime == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewTextRes;
        TextView viewTextRes = (TextView) ViewLookup.findChildViewById(rootView, id);
        if (viewTextRes == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewTitle;
        TextView viewTitle = (TextView) ViewLookup.findChildViewById(rootView, id);
        if (viewTitle == null) {
            return missingId(rootView, id);
        }

        id = R.id.viewWifiSignal;
        ImageView viewWifiSignal = (ImageView) ViewLookup.findChildViewById(rootView, id);
        if (viewWifiSignal == null) {
            return missingId(rootView, id);
        }

        // Arguments must follow the constructor's parameter order exactly. Many neighbours share a
        // type, such as TextView, PressImageView, Space or View, so swapping two of them still
        // compiles and silently binds the wrong view. The first argument casts rootView again,
        // matching viewControlParent.
        return new LiveControlBinding(
                (ConstraintLayout) rootView,
                imgBattery,
                linearSd,
                space1,
                space2,
                spaceAction,
                spaceAlbum,
                spaceSetting,
                spaceShutter,
                spaceSnap,
                textAltitude,
                textLatitude,
                textLongitude,
                topBg,
                viewActionAlbum,
                viewActionBg,
                viewActionBg2,
                viewActionBgHYH,
                viewActionEvent,
                viewActionMike,
                viewActionSettings,
                viewActionShutter,
                viewActionShutterSnap,
                viewAltitude,
                viewBack,
                viewBackMirror,
                viewBottomBg,
                viewCarSpeed,
                viewControlParent,
                viewDownloadOfflineMap,
                viewEnterFullscreen,
                viewGPSDataGroup,
                viewIconMap,
                viewIconSdcard,
                viewLatitude,
                viewLensName,
                viewLock,
                viewLongitude,
                viewMapClose,
                viewMapContainer,
                viewMapParent,
                viewMapSpeed,
                viewPlayerContainer,
                viewSdCardSpace2,
                viewSwitch,
                viewTextRecTime,
                viewTextRes,
                viewTitle,
                viewWifiSignal
        );
    }

    /**
     * Reports the missing ID's full resource name, in package:type/entry form, through ErrorLogger
     * and throws, so bind never hands back null. getResourceName throws
     * Resources.NotFoundException for an ID that rootView's resources do not know.
     */
    private static LiveControlBinding missingId(@NonNull View rootView, int id) {
        // Runs only on failure, so turning the ID into a name adds no cost when every view is
        // present.
        String name = rootView.getResources().getResourceName(id);
        // The same text is both reported and used as the exception message, so logs and crash
        // traces show the same resource name.
        ErrorLogger.report("Missing required view with ID: " + name);
        throw new NullPointerException("Missing required view with ID: " + name);
    }
}
