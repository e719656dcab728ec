/*
 * Wraps one inflated R.layout.activity_live_control_land hierarchy in an object holding a typed,
 * final reference to each view the screen code needs, so callers avoid repeated findViewById
 * calls. inflate builds the hierarchy and hands it to bind. bind looks up each id below the root
 * in a fixed order, stops at the first one that is absent and throws naming that id, and otherwise
 * passes every reference to the constructor. The root is a ConstraintLayout and is stored twice,
 * as rootView and viewControlParent.
 */
package unnamed;

import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import androidx.viewbinding.ViewBindings;

import com.drameria.widget.PressImageView;
import com.drameria.widget.RecStatusTextView;
import com.drameria.widget.SelectorImageView;
import com.drameria.widget.ShutterActionButton;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.widget.DashboardSpeedView;

/**
 * Implements ViewBinding, whose getRoot lets generic screen code reach the hierarchy; instances
 * come from bind, directly or through inflate, unless a caller uses the public constructor.
 */
public final class LiveControlLandBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind casts it to ConstraintLayout, so a layout whose root has
     * another class fails with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * First view bind checks, so a root that is not a ViewGroup is reported as missing imgBattery,
     * because findChildViewById returns null for any such root.
     */
    @NonNull
    public final ImageView imgBattery;

    @NonNull
    public final LinearLayout linearSd;

    /**
     * Typed as androidx.legacy.widget.Space; a layout using another Space class at this id makes
     * bind throw ClassCastException when it stores the lookup result.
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
     * Separate from viewAltitude, viewLatitude and viewLongitude; each of these views is looked up
     * under its own id, and all of them are required.
     */
    @NonNull
    public final TextView textAltitude;

    @NonNull
    public final TextView textLatitude;

    @NonNull
    public final TextView textLongitude;

    /**
     * Declared as plain View, so any view class at R.id.topBg is accepted; bind checks only that
     * it is present.
     */
    @NonNull
    public final View topBg;

    @NonNull
    public final PressImageView viewActionAlbum;

    @NonNull
    public final View viewActionBg;

    @NonNull
    public final View viewActionBg2;

    /**
     * viewActionEvent and viewActionShutter share the ShutterActionButton type but are found under
     * separate ids.
     */
    @NonNull
    public final ShutterActionButton viewActionEvent;

    @NonNull
    public final SelectorImageView viewActionMike;

    @NonNull
    public final PressImageView viewActionSettings;

    @NonNull
    public final ShutterActionButton viewActionShutter;

    /**
     * Its type is PressImageView, unlike viewActionShutter, so those two ids must hold views of
     * these different classes.
     */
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

    /**
     * Custom view from the app's own widget package; as with every field, the view in the layout
     * must be this class or a subclass of it.
     */
    @NonNull
    public final DashboardSpeedView viewCarSpeed;

    /**
     * Not looked up by id: bind assigns the root itself, so when built by bind this is always the
     * same object as rootView.
     */
    @NonNull
    public final ConstraintLayout viewControlParent;

    @NonNull
    public final TextView viewDownloadOfflineMap;

    @NonNull
    public final SelectorImageView viewEnterFullscreen;

    /**
     * A ConstraintLayout Group helper; it extends View, so bind finds and requires it like any
     * other child.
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

    /**
     * viewMapContainer and viewPlayerContainer are FrameLayouts; bind only requires them to exist
     * with that class and adds no children to them.
     */
    @NonNull
    public final FrameLayout viewMapContainer;

    /**
     * Found by id below the root, so it is a different ConstraintLayout from rootView and
     * viewControlParent.
     */
    @NonNull
    public final ConstraintLayout viewMapParent;

    @NonNull
    public final TextView viewMapSpeed;

    @NonNull
    public final FrameLayout viewPlayerContainer;

    @NonNull
    public final TextView viewSdCardSpace;

    @NonNull
    public final PressImageView viewSwitch;

    /**
     * Must be a RecStatusTextView in the layout; a plain TextView at this id fails the cast in
     * bind.
     */
    @NonNull
    public final RecStatusTextView viewTextRecTime;

    @NonNull
    public final TextView viewTextRes;

    @NonNull
    public final TextView viewTitle;

    public LiveControlLandBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgBattery, @NonNull LinearLayout linearSd, @NonNull Space space1,
            @NonNull Space space2, @NonNull Space spaceAction, @NonNull Space spaceAlbum,
            @NonNull Space spaceSetting, @NonNull Space spaceShutter, @NonNull Space spaceSnap,
            @NonNull TextView textAltitude, @NonNull TextView textLatitude,
            @NonNull TextView textLongitude, @NonNull View topBg,
            @NonNull PressImageView viewActionAlbum, @NonNull View viewActionBg,
            @NonNull View viewActionBg2, @NonNull ShutterActionButton viewActionEvent,
            @NonNull SelectorImageView viewActionMike, @NonNull PressImageView viewActionSettings,
            @NonNull ShutterActionButton viewActionShutter,
            @NonNull PressImageView viewActionShutterSnap, @NonNull TextView viewAltitude,
            @NonNull PressImageView viewBack, @NonNull PressImageView viewBackMirror,
            @NonNull View viewBottomBg, @NonNull DashboardSpeedView viewCarSpeed,
            @NonNull ConstraintLayout viewControlParent,
            @NonNull TextView viewDownloadOfflineMap,
            @NonNull SelectorImageView viewEnterFullscreen, @NonNull Group viewGPSDataGroup,
            @NonNull PressImageView viewIconMap, @NonNull ImageView viewIconSdcard,
            @NonNull TextView viewLatitude, @NonNull TextView viewLensName,
            @NonNull ImageView viewLock, @NonNull TextView viewLongitude,
            @NonNull PressImageView viewMapClose, @NonNull FrameLayout viewMapContainer,
            @NonNull ConstraintLayout viewMapParent, @NonNull TextView viewMapSpeed,
            @NonNull FrameLayout viewPlayerContainer, @NonNull TextView viewSdCardSpace,
            @NonNull PressImageView viewSwitch, @NonNull RecStatusTextView viewTextRecTime,
            @NonNull TextView viewTextRes, @NonNull TextView viewTitle) {
        // Each argument goes to the final field of the same name, and no field is reassigned
        // afterwards.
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
        // When built by bind, this receives the same object as rootView.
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
        this.viewSdCardSpace = viewSdCardSpace;
        this.viewSwitch = viewSwitch;
        this.viewTextRecTime = viewTextRecTime;
        this.viewTextRes = viewTextRes;
        this.viewTitle = viewTitle;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout and returns the same reference on
     * every call.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a detached hierarchy with no parent, so the inflater creates no layout params for the
     * root; the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static LiveControlLandBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the addView branch of the
        // three-argument method is never taken from here.
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since the root is then added with
     * parent.addView.
     */
    @NonNull
    public static LiveControlLandBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false so that inflate returns this layout's root rather than parent, which
        // bind needs; a given parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_live_control_land, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so when an id is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    /**
     * Resolves 45 ids below rootView in a fixed order and returns a binding only when all of them
     * are found; the first absent id ends the search and is named in the exception.
     */
    @NonNull
    public static LiveControlLandBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id that was not found.
        int id;
        // Labeled block used as a forward jump: each break skips the return and lands on the error
        // path after the block, and the block itself can only exit by return or break.
        missingId: {
            id = R.id.imgBattery;
            // findChildViewById searches descendants of rootView only, never rootView itself. Its
            // generic result is cast on assignment, so a view of the wrong class throws
            // ClassCastException rather than being reported as missing.
            ImageView imgBattery = ViewBindings.findChildViewById(rootView, id);
            // A null result stops the search at once; later ids are not looked up, so each call
            // reports only one missing view.
            if (imgBattery == null) {
                break missingId;
            }

            id = R.id.linearSd;
            LinearLayout linearSd = ViewBindings.findChildViewById(rootView, id);
            if (linearSd == null) {
                break missingId;
            }

            id = R.id.space1;
            Space space1 = ViewBindings.findChildViewById(rootView, id);
            if (space1 == null) {
                break missingId;
            }

            id = R.id.space2;
            Space space2 = ViewBindings.findChildViewById(rootView, id);
            if (space2 == null) {
                break missingId;
            }

            id = R.id.spaceAction;
            Space spaceAction = ViewBindings.findChildViewById(rootView, id);
            if (spaceAction == null) {
                break missingId;
            }

            id = R.id.spaceAlbum;
            Space spaceAlbum = ViewBindings.findChildViewById(rootView, id);
            if (spaceAlbum == null) {
                break missingId;
            }

            id = R.id.spaceSetting;
            Space spaceSetting = ViewBindings.findChildViewById(rootView, id);
            if (spaceSetting == null) {
                break missingId;
            }

            id = R.id.spaceShutter;
            Space spaceShutter = ViewBindings.findChildViewById(rootView, id);
            if (spaceShutter == null) {
                break missingId;
            }

            id = R.id.spaceSnap;
            Space spaceSnap = ViewBindings.findChildViewById(rootView, id);
            if (spaceSnap == null) {
                break missingId;
            }

            // Order matters for the message: if both textAltitude and viewTitle are absent, the
            // exception names textAltitude, which is tried first.
            id = R.id.textAltitude;
            TextView textAltitude = ViewBindings.findChildViewById(rootView, id);
            if (textAltitude == null) {
                break missingId;
            }

            id = R.id.textLatitude;
            TextView textLatitude = ViewBindings.findChildViewById(rootView, id);
            if (textLatitude == null) {
                break missingId;
            }

            id = R.id.textLongitude;
            TextView textLongitude = ViewBindings.findChildViewById(rootView, id);
            if (textLongitude == null) {
                break missingId;
            }

            id = R.id.topBg;
            View topBg = ViewBindings.findChildViewById(rootView, id);
            if (topBg == null) {
                break missingId;
            }

            id = R.id.viewActionAlbum;
            PressImageView viewActionAlbum = ViewBindings.findChildViewById(rootView, id);
            if (viewActionAlbum == null) {
                break missingId;
            }

            id = R.id.viewActionBg;
            View viewActionBg = ViewBindings.findChildViewById(rootView, id);
            if (viewActionBg == null) {
                break missingId;
            }

            id = R.id.viewActionBg2;
            View viewActionBg2 = ViewBindings.findChildViewById(rootView, id);
            if (viewActionBg2 == null) {
                break missingId;
            }

            id = R.id.viewActionEvent;
            ShutterActionButton viewActionEvent = ViewBindings.findChildViewById(rootView, id);
            if (viewActionEvent == null) {
                break missingId;
            }

            id = R.id.viewActionMike;
            SelectorImageView viewActionMike = ViewBindings.findChildViewById(rootView, id);
            if (viewActionMike == null) {
                break missingId;
            }

            id = R.id.viewActionSettings;
            PressImageView viewActionSettings = ViewBindings.findChildViewById(rootView, id);
            if (viewActionSettings == null) {
                break missingId;
            }

            id = R.id.viewActionShutter;
            ShutterActionButton viewActionShutter = ViewBindings.findChildViewById(rootView, id);
            if (viewActionShutter == null) {
                break missingId;
            }

            id = R.id.viewActionShutterSnap;
            PressImageView viewActionShutterSnap = ViewBindings.findChildViewById(rootView, id);
            if (viewActionShutterSnap == null) {
                break missingId;
            }

            id = R.id.viewAltitude;
            TextView viewAltitude = ViewBindings.findChildViewById(rootView, id);
            if (viewAltitude == null) {
                break missingId;
            }

            id = R.id.viewBack;
            PressImageView viewBack = ViewBindings.findChildViewById(rootView, id);
            if (viewBack == null) {
                break missingId;
            }

            id = R.id.viewBackMirror;
            PressImageView viewBackMirror = ViewBindings.findChildViewById(rootView, id);
            if (viewBackMirror == null) {
                break missingId;
            }

            id = R.id.viewBottomBg;
            View viewBottomBg = ViewBindings.findChildViewById(rootView, id);
            if (viewBottomBg == null) {
                break missingId;
            }

            id = R.id.viewCarSpeed;
            DashboardSpeedView viewCarSpeed = ViewBindings.findChildViewById(rootView, id);
            if (viewCarSpeed == null) {
                break missingId;
            }

            // Taken from the root rather than looked up, because findChildViewById never matches
            // the root. The cast throws ClassCastException when the root is not a
            // ConstraintLayout, after the 26 earlier lookups have already succeeded.
            ConstraintLayout viewControlParent = (ConstraintLayout) rootView;

            id = R.id.viewDownloadOfflineMap;
            TextView viewDownloadOfflineMap = ViewBindings.findChildViewById(rootView, id);
            if (viewDownloadOfflineMap == null) {
                break missingId;
            }

            id = R.id.viewEnterFullscreen;
            SelectorImageView viewEnterFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (viewEnterFullscreen == null) {
                break missingId;
            }

            id = R.id.viewGPSDataGroup;
            Group viewGPSDataGroup = ViewBindings.findChildViewById(rootView, id);
            if (viewGPSDataGroup == null) {
                break missingId;
            }

            id = R.id.viewIconMap;
            PressImageView viewIconMap = ViewBindings.findChildViewById(rootView, id);
            if (viewIconMap == null) {
                break missingId;
            }

            id = R.id.viewIconSdcard;
            ImageView viewIconSdcard = ViewBindings.findChildViewById(rootView, id);
            if (viewIconSdcard == null) {
                break missingId;
            }

            id = R.id.viewLatitude;
            TextView viewLatitude = ViewBindings.findChildViewById(rootView, id);
            if (viewLatitude == null) {
                break missingId;
            }

            id = R.id.viewLensName;
            TextView viewLensName = ViewBindings.findChildViewById(rootView, id);
            if (viewLensName == null) {
                break missingId;
            }

            id = R.id.viewLock;
            ImageView viewLock = ViewBindings.findChildViewById(rootView, id);
            if (viewLock == null) {
                break missingId;
            }

            id = R.id.viewLongitude;
            TextView viewLongitude = ViewBindings.findChildViewById(rootView, id);
            if (viewLongitude == null) {
                break missingId;
            }

            id = R.id.viewMapClose;
            PressImageView viewMapClose = ViewBindings.findChildViewById(rootView, id);
            if (viewMapClose == null) {
                break missingId;
            }

            id = R.id.viewMapContainer;
            FrameLayout viewMapContainer = ViewBindings.findChildViewById(rootView, id);
            if (viewMapContainer == null) {
                break missingId;
            }

            id = R.id.viewMapParent;
            ConstraintLayout viewMapParent = ViewBindings.findChildViewById(rootView, id);
            if (viewMapParent == null) {
                break missingId;
            }

            id = R.id.viewMapSpeed;
            TextView viewMapSpeed = ViewBindings.findChildViewById(rootView, id);
            if (viewMapSpeed == null) {
                break missingId;
            }

            id = R.id.viewPlayerContainer;
            FrameLayout viewPlayerContainer = ViewBindings.findChildViewById(rootView, id);
            if (viewPlayerContainer == null) {
                break missingId;
            }

            id = R.id.viewSdCardSpace;
            TextView viewSdCardSpace = ViewBindings.findChildViewById(rootView, id);
            if (viewSdCardSpace == null) {
                break missingId;
            }

            id = R.id.viewSwitch;
            PressImageView viewSwitch = ViewBindings.findChildViewById(rootView, id);
            if (viewSwitch == null) {
                break missingId;
            }

            id = R.id.viewTextRecTime;
            RecStatusTextView viewTextRecTime = ViewBindings.findChildViewById(rootView, id);
            if (viewTextRecTime == null) {
                break missingId;
            }

            id = R.id.viewTextRes;
            TextView viewTextRes = ViewBindings.findChildViewById(rootView, id);
            if (viewTextRes == null) {
                break missingId;
            }

            // Last id tried; if it is the only one missing, all 44 earlier lookups have run before
            // the exception.
            id = R.id.viewTitle;
            TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
            if (viewTitle == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null. The root is cast again for the
            // first argument, so it is the same object as viewControlParent.
            return new LiveControlLandBinding((ConstraintLayout) rootView, imgBattery, linearSd,
                    space1, space2, spaceAction, spaceAlbum, spaceSetting, spaceShutter, spaceSnap,
                    textAltitude, textLatitude, textLongitude, topBg, viewActionAlbum, viewActionBg,
                    viewActionBg2, viewActionEvent, viewActionMike, viewActionSettings,
                    viewActionShutter, viewActionShutterSnap, viewAltitude, viewBack, viewBackMirror,
                    viewBottomBg, viewCarSpeed, viewControlParent, viewDownloadOfflineMap,
                    viewEnterFullscreen, viewGPSDataGroup, viewIconMap, viewIconSdcard,
                    viewLatitude, viewLensName, viewLock, viewLongitude, viewMapClose,
                    viewMapContainer, viewMapParent, viewMapSpeed, viewPlayerContainer,
                    viewSdCardSpace, viewSwitch, viewTextRecTime, viewTextRes, viewTitle);
        }
        // getResourceName turns the numeric id into its package:id/name form for the message, so a
        // missing viewLock is reported by that layout name; an id unknown to these resources would
        // instead throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, and bind never returns a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
