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
import androidx.viewbinding.ViewBindings;

import com.drameria.widget.PressImageView;
import com.drameria.widget.RecStatusTextView;
import com.drameria.widget.SelectorImageView;
import com.drameria.widget.ShutterActionButton;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.widget.DashboardSpeedView;

/**
 * Holds typed references to the views of R.layout.activity_live_control_land that this binding
 * uses. When the object is built through bind, no field is null.
 */
public final class LiveControlLandBinding implements ViewBinding {
    /**
     * The inflated layout's root. It is the same object as viewControlParent.
     */
    @kq3
    public final ConstraintLayout rootView;

    @kq3
    public final ImageView imgBattery;

    @kq3
    public final LinearLayout linearSd;

    @kq3
    public final Space space1;

    @kq3
    public final Space space2;

    @kq3
    public final Space spaceAction;

    @kq3
    public final Space spaceAlbum;

    @kq3
    public final Space spaceSetting;

    @kq3
    public final Space spaceShutter;

    @kq3
    public final Space spaceSnap;

    @kq3
    public final TextView textAltitude;

    @kq3
    public final TextView textLatitude;

    @kq3
    public final TextView textLongitude;

    @kq3
    public final View topBg;

    @kq3
    public final PressImageView viewActionAlbum;

    @kq3
    public final View viewActionBg;

    @kq3
    public final View viewActionBg2;

    @kq3
    public final ShutterActionButton viewActionEvent;

    @kq3
    public final SelectorImageView viewActionMike;

    @kq3
    public final PressImageView viewActionSettings;

    @kq3
    public final ShutterActionButton viewActionShutter;

    @kq3
    public final PressImageView viewActionShutterSnap;

    @kq3
    public final TextView viewAltitude;

    @kq3
    public final PressImageView viewBack;

    @kq3
    public final PressImageView viewBackMirror;

    @kq3
    public final View viewBottomBg;

    @kq3
    public final DashboardSpeedView viewCarSpeed;

    /**
     * bind does not look this view up by ID. It assigns the root itself, so this field and
     * rootView refer to one view whenever the object comes from bind.
     */
    @kq3
    public final ConstraintLayout viewControlParent;

    @kq3
    public final TextView viewDownloadOfflineMap;

    @kq3
    public final SelectorImageView viewEnterFullscreen;

    @kq3
    public final Group viewGPSDataGroup;

    @kq3
    public final PressImageView viewIconMap;

    @kq3
    public final ImageView viewIconSdcard;

    @kq3
    public final TextView viewLatitude;

    @kq3
    public final TextView viewLensName;

    @kq3
    public final ImageView viewLock;

    @kq3
    public final TextView viewLongitude;

    @kq3
    public final PressImageView viewMapClose;

    @kq3
    public final FrameLayout viewMapContainer;

    @kq3
    public final ConstraintLayout viewMapParent;

    @kq3
    public final TextView viewMapSpeed;

    @kq3
    public final FrameLayout viewPlayerContainer;

    @kq3
    public final TextView viewSdCardSpace;

    @kq3
    public final PressImageView viewSwitch;

    @kq3
    public final RecStatusTextView viewTextRecTime;

    @kq3
    public final TextView viewTextRes;

    @kq3
    public final TextView viewTitle;

    /**
     * Stores the views exactly as given and checks none of them. Only bind ensures that each view
     * was actually found.
     */
    public LiveControlLandBinding(@kq3 ConstraintLayout rootView,
            @kq3 ImageView imgBattery, @kq3 LinearLayout linearSd, @kq3 Space space1,
            @kq3 Space space2, @kq3 Space spaceAction, @kq3 Space spaceAlbum,
            @kq3 Space spaceSetting, @kq3 Space spaceShutter, @kq3 Space spaceSnap,
            @kq3 TextView textAltitude, @kq3 TextView textLatitude,
            @kq3 TextView textLongitude, @kq3 View topBg,
            @kq3 PressImageView viewActionAlbum, @kq3 View viewActionBg,
            @kq3 View viewActionBg2, @kq3 ShutterActionButton viewActionEvent,
            @kq3 SelectorImageView viewActionMike, @kq3 PressImageView viewActionSettings,
            @kq3 ShutterActionButton viewActionShutter,
            @kq3 PressImageView viewActionShutterSnap, @kq3 TextView viewAltitude,
            @kq3 PressImageView viewBack, @kq3 PressImageView viewBackMirror,
            @kq3 View viewBottomBg, @kq3 DashboardSpeedView viewCarSpeed,
            @kq3 ConstraintLayout viewControlParent,
            @kq3 TextView viewDownloadOfflineMap,
            @kq3 SelectorImageView viewEnterFullscreen, @kq3 Group viewGPSDataGroup,
            @kq3 PressImageView viewIconMap, @kq3 ImageView viewIconSdcard,
            @kq3 TextView viewLatitude, @kq3 TextView viewLensName,
            @kq3 ImageView viewLock, @kq3 TextView viewLongitude,
            @kq3 PressImageView viewMapClose, @kq3 FrameLayout viewMapContainer,
            @kq3 ConstraintLayout viewMapParent, @kq3 TextView viewMapSpeed,
            @kq3 FrameLayout viewPlayerContainer, @kq3 TextView viewSdCardSpace,
            @kq3 PressImageView viewSwitch, @kq3 RecStatusTextView viewTextRecTime,
            @kq3 TextView viewTextRes, @kq3 TextView viewTitle) {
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

    @Override
    @kq3
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root is not attached, and the layout_* attributes on the XML
     * root have no parent LayoutParams to be applied to.
     */
    @kq3
    public static LiveControlLandBinding inflate(@kq3 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws a
     * NullPointerException.
     */
    @kq3
    public static LiveControlLandBinding inflate(@kq3 LayoutInflater inflater,
            @yr3 ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached. Passing parent still lets the inflater build LayoutParams
        // for the root from the XML.
        View root = inflater.inflate(R.layout.activity_live_control_land, parent, false);
        // Attaching happens before bind runs. If bind then throws, the view stays added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required view under rootView, in a fixed order. rootView must be the root of
     * this layout and must be a ConstraintLayout. Any other root type fails with a
     * ClassCastException when it is cast further down.
     */
    @kq3
    public static LiveControlLandBinding bind(@kq3 View rootView) {
        // Holds the ID of the most recent lookup. After a break, it names the view that was not
        // found.
        int id;
        // Any null result breaks out of this labelled block and skips the return. Only a complete
        // set of views reaches the constructor.
        missingId: {
            id = R.id.imgBattery;
            // If a view has the right ID but a different class, this cast throws
            // ClassCastException, not the missing-view exception at the end.
            ImageView imgBattery = ViewBindings.findChildViewById(rootView, id);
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
            // Plain View fields need no cast, so a view of any type with this ID is accepted.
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

            // The root is used directly instead of being looked up, so it needs no null check.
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

            id = R.id.viewTitle;
            TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
            if (viewTitle == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Many neighbours share a
            // type, so swapping two of them would still compile.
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
        // When several views are absent, only the first one in lookup order is reported.
        // getResourceName returns the package:type/entry form, so the message ends in something
        // like id/imgBattery.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
