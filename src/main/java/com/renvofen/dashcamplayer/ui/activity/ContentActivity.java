/*
 * Hosts one full-screen page per launch. initData reads the startType extra, builds the matching
 * fragment from further intent extras and places it in the contentContain container. It then
 * registers a Wi-Fi listener whose resumed callback closes the screen for device-bound pages.
 * onSaveInstanceState marks the bundle so that initData skips rebuilding when fragments come back
 * on recreation. runAfterClearingFragments and runAfterPlayerReleased let a page run an action
 * after removing fragments or after signalling a player release, and the first of them also
 * finishes the activity. Any denied permission sends the user to the app's settings page.
 */
package com.renvofen.dashcamplayer.ui.activity;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renvofen.common.base.FullscreenChangeActivity;
import com.renvofen.common.net.wifi.WifiStatusObserver;
import com.renvofen.common.viewmodel.BaseViewModel;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.ui.fragment.CameraAlbumFragment;
import com.renvofen.dashcamplayer.ui.fragment.PlaybackTimeRulerFragment;
import com.renvofen.dashcamplayer.ui.fragment.RemoteDeviceFragment;
import com.renvofen.dashcamplayer.ui.fragment.LocalAlbumFragment;
import com.renvofen.dashcamplayer.ui.preview.VideoPlayListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import unnamed.AboutFragment;
import unnamed.ActivityContentBinding;
import unnamed.AppSettingsFragment;
import unnamed.ChipRegistry;
import unnamed.DeviceInfoFragment;
import unnamed.DownloadQueueDialogFragment;
import unnamed.DownloadSession;
import unnamed.FeedbackFragment;
import unnamed.GpsPlayerFragment;
import unnamed.LogFileManager;
import unnamed.LogFragment;
import unnamed.PhotoPreviewFragment;
import unnamed.MyDeviceFragment;
import unnamed.PrivacyFragment;
import unnamed.PdfViewerFragment;
import unnamed.UseHelpFragment;
import unnamed.WebPageFragment;

public final class ContentActivity extends FullscreenChangeActivity<BaseViewModel, ActivityContentBinding> {

    /**
     * Values for the startType extra, each picking the fragment initData places in contentContain.
     * 7 has no case there, so like a missing extra (-1) it shows no fragment.
     */
    public static final int START_PAGE_2 = 2;
    public static final int START_PAGE_3 = 3;
    public static final int START_VIDEO_PLAY_LIST = 4;
    public static final int START_VIDEO_EDIT = 5;
    public static final int START_MEDIA_PREVIEW = 6;
    public static final int START_RESERVED_7 = 7;
    public static final int START_WEB_PAGE = 8;
    public static final int START_PDF_VIEWER = 9;
    public static final int START_PAGE_10 = 10;
    public static final int START_PAGE_11 = 11;
    public static final int START_PAGE_12 = 12;
    public static final int START_PAGE_13 = 13;
    public static final int START_PAGE_14 = 14;
    public static final int START_PAGE_15 = 15;
    public static final int START_PAGE_16 = 16;
    public static final int START_PAGE_17 = 17;
    public static final int START_FILE_DETAIL = 18;
    public static final int START_PLAYBACK_RULER = 19;
    
    /**
     * Single instance created in the static block; the Companion class itself declares no members.
     */
    @NotNull
    public static final ContentActivity.Companion companion;
    
    /**
     * Key for the Integer list that initData passes to PlaybackTimeRulerFragment for
     * START_PLAYBACK_RULER.
     */
    @NotNull
    public static final String EXTRA_LENS_TYPE_LIST = "extra_lens_type_list";
    
    /**
     * Stays -1 until initData reads EXTRA_START_TYPE. The Wi-Fi listener reads it later to decide
     * whether to close the screen.
     */
    public int startType = -1;
    
    @NotNull
    public static final String EXTRA_START_TYPE = "startType";

    @NotNull
    public static final String EXTRA_MEDIA_LIST = "mediaList";

    @NotNull
    public static final String EXTRA_SELECTED_INDEX = "selectedIndex";

    @NotNull
    public static final String EXTRA_PAGE_ID = "pageId";

    @NotNull
    public static final String EXTRA_IS_REMOTE = "isRemote";

    @NotNull
    public static final String EXTRA_IS_HOME = "isHome";

    /**
     * onSaveInstanceState writes this flag as true, and initData reads it back to skip rebuilding
     * a restored page.
     */
    @NotNull
    public static final String EXTRA_IS_RECREATE = "isRecreate";

    @NotNull
    public static final String EXTRA_FILE = "file";

    /**
     * initData reads this same literal key for START_FILE_DETAIL.
     */
    @NotNull
    public static final String EXTRA_FILE_URI = "filUri";

    @NotNull
    public static final String EXTRA_GPS_STR = "gpsStr";
    
    public ContentActivity() {
        super();
    }
    
    /**
     * When the activity is finishing or destroyed, it does nothing and the action never runs.
     * Otherwise it removes every added fragment in one transaction, runs the action, then finishes
     * the activity.
     */
    public final void runAfterClearingFragments(@NotNull final Function0<Unit> action) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
            Iterable<Fragment> fragmentIterable = fragments;
            // Only fragments whose isAdded is true are collected, so the transaction never removes
            // a fragment that is not attached.
            ArrayList<Fragment> addedFragments = new ArrayList<>();
            Iterator<Fragment> fragmentIterator = fragmentIterable.iterator();
            while (fragmentIterator.hasNext()) {
                Fragment fragment = fragmentIterator.next();
                if (fragment.isAdded()) {
                    addedFragments.add(fragment);
                }
            }
            // No transaction is begun when there is nothing to remove.
            if (!addedFragments.isEmpty()) {
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                Iterator<Fragment> addedIterator = addedFragments.iterator();
                while (addedIterator.hasNext()) {
                    Fragment fragment = addedIterator.next();
                    transaction.remove(fragment);
                }
                // commit schedules the removal instead of running it at once, so the action below
                // can run before the fragments are actually gone.
                transaction.commit();
            }
            try {
                action.invoke();
                return;
            }
            finally {
                this.finish();
            }
        }
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public ActivityContentBinding createBinding() {
        ActivityContentBinding activityContentBinding = ActivityContentBinding.inflate(this.getLayoutInflater());
        return activityContentBinding;
    }
    
    @java.lang.Override
    public void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable
    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogFileManager logFileManager = LogFileManager.INSTANCE;
        // Every result is logged with both its request code and its result code.
        LogFileManager.logWithDefaults(logFileManager, "onActivityResult  requestCode=" + requestCode + "  resultCode=" + resultCode, false, 2, null);
        // Request code 271 is the one logged as SHARE_CODE. For it, the Wi-Fi observer is asked to
        // rebind to its bound network.
        if (requestCode == 271) {
            LogFileManager.logWithDefaults(logFileManager, "onActivityResult  SHARE_CODE", false, 2, null);
            com.renvofen.common.net.wifi.WifiStatusObserver.Companion.getInstance().rebindToBoundNetwork();
        }
    }
    
    @java.lang.Override
    public void onCreate(@org.jetbrains.annotations.Nullable
    android.os.Bundle savedInstanceState) {
        // The language pair is read and the app initializer is run with its first and second parts
        // before super.onCreate, so that setup happens ahead of the base activity's own creation.
        kotlin.Pair<java.lang.String, java.lang.String> currentLanguage = com.renvofen.dashcamplayer.app.DateFormatter.INSTANCE.getCurrentLanguage();
        unnamed.AppInitializer.INSTANCE.init(this, (java.lang.String)currentLanguage.getFirst(), (java.lang.String)currentLanguage.getSecond());
        java.lang.System.out.println("======== ContentActivity onCreate");
        super.onCreate(savedInstanceState);
    }
    
    @java.lang.Override
    public void onDestroy() {
        super.onDestroy();
        java.lang.System.out.println("======== ContentActivity onDestroy");
    }
    
    @java.lang.Override
    public void onPause() {
        super.onPause();
        java.lang.System.out.println("======== ContentActivity onPause");
    }
    
    @java.lang.Override
    public void onRequestPermissionsResult(int requestCode, @org.jetbrains.annotations.NotNull
    java.lang.String[] permissions, @org.jetbrains.annotations.NotNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission sends the user to the app's system settings page
        for (int result : grantResults) {
            // 0 is PackageManager.PERMISSION_GRANTED. The loop stops at the first other value, so
            // settings open once no matter how many permissions were denied.
            if (result != 0) {
                this.openAppSettings();
                return;
            }
        }
    }
    
    @java.lang.Override
    public void onResume() {
        super.onResume();
        java.lang.System.out.println("======== ContentActivity onResume");
    }
    
    @java.lang.Override
    public void onSaveInstanceState(@org.jetbrains.annotations.NotNull
    android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        java.lang.System.out.println((java.lang.Object)"========  ContentActivity onSaveInstanceState");
        // Marks the saved state so initData can tell a recreation apart from a fresh launch.
        outState.putBoolean(EXTRA_IS_RECREATE, true);
    }
    
    /**
     * Opens the system app-details screen for this app through a package: URI built from
     * getPackageName. The NEW_TASK flag lets that screen start in its own task.
     */
    public final void openAppSettings() {
        android.content.Intent intent = new android.content.Intent();
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri packageUri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(packageUri);
        this.startActivity(intent);
    }
    
    @java.lang.Override
    public void initData(@org.jetbrains.annotations.Nullable
    android.os.Bundle savedInstanceState) {
        // Skips building a page when the activity is recreated with fragments already on the back
        // stack, so the restored fragments are kept. This early return also skips registering the
        // Wi-Fi listener below.
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 0 && savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_IS_RECREATE)) return;
        // A missing extra gives -1, which lands in the default case and adds no fragment.
        this.startType = this.getIntent().getIntExtra(com.renvofen.dashcamplayer.ui.activity.ContentActivity.EXTRA_START_TYPE, -1);
        switch (this.startType) {
            case 2: {
                this.replaceFragment(R.id.contentContain, RemoteDeviceFragment.Companion.create());
                break;
            }
            case 3: {
                this.replaceFragment(R.id.contentContain, DeviceInfoFragment.Companion.create());
                break;
            }
            case 4: {
                // The key matches EXTRA_MEDIA_LIST. A missing list becomes an empty one,
                // selectedIndex defaults to 0, pageId to -1, and both flags to false.
                java.util.ArrayList mediaExtra = this.getIntent().getParcelableArrayListExtra("mediaList");
                final java.util.List list = mediaExtra == null ? new java.util.ArrayList() : mediaExtra;
                final int selectedIndex = this.getIntent().getIntExtra("selectedIndex", 0);
                final int pageId = this.getIntent().getIntExtra("pageId", -1);
                final boolean isRemote = this.getIntent().getBooleanExtra("isRemote", false);
                final boolean isHome = this.getIntent().getBooleanExtra("isHome", false);
                this.replaceFragment(R.id.contentContain, VideoPlayListFragment.Companion.createWithOptions((java.util.ArrayList) list, selectedIndex, pageId, isRemote, isHome));
                break;
            }
            case 5: {
                // The first argument is fixed to false. The second comes from the
                // start_for_vide_edit_activity extra and is false when that extra is absent.
                this.replaceFragment(R.id.contentContain, LocalAlbumFragment.Companion.newInstance(false, this.getIntent().getBooleanExtra("start_for_vide_edit_activity", false)));
                break;
            }
            case 6: {
                // Reads the same extras with the same defaults as case 4, but passes them to the
                // photo preview.
                java.util.ArrayList mediaExtra = this.getIntent().getParcelableArrayListExtra("mediaList");
                final java.util.List list = mediaExtra == null ? new java.util.ArrayList() : mediaExtra;
                final int selectedIndex = this.getIntent().getIntExtra("selectedIndex", 0);
                final int pageId = this.getIntent().getIntExtra("pageId", -1);
                final boolean isRemote = this.getIntent().getBooleanExtra("isRemote", false);
                final boolean isHome = this.getIntent().getBooleanExtra("isHome", false);
                this.replaceFragment(R.id.contentContain, PhotoPreviewFragment.Companion.newInstance((java.util.ArrayList) list, selectedIndex, pageId, isRemote, isHome));
                break;
            }
            case 8: {
                final java.lang.String title = this.getIntent().getStringExtra("title");
                // A missing title becomes an empty string.
                this.replaceFragment(R.id.contentContain, WebPageFragment.Companion.create(title != null ? title : ""));
                break;
            }
            case 9: {
                final java.lang.String title = this.getIntent().getStringExtra("title");
                // pdfName is passed exactly as read, possibly null; only the title gets an
                // empty-string default.
                this.replaceFragment(R.id.contentContain, PdfViewerFragment.INSTANCE.newInstance(this.getIntent().getStringExtra("pdfName"), title != null ? title : ""));
                break;
            }
            case 10: {
                if (ChipRegistry.INSTANCE.isSupported()) {
                    this.replaceFragment(R.id.contentContain, CameraAlbumFragment.Companion.newInstance());
                    break;
                } else {
                    this.replaceFragment(R.id.contentContain, CameraAlbumFragment.Companion.newInstance());
                    break;
                }
            }
            case 11: {
                this.replaceFragment(R.id.contentContain, MyDeviceFragment.Companion.newInstance());
                break;
            }
            case 12: {
                this.replaceFragment(R.id.contentContain, UseHelpFragment.COMPANION.newInstance());
                break;
            }
            case 13: {
                this.replaceFragment(R.id.contentContain, FeedbackFragment.Companion.create());
                break;
            }
            case 14: {
                this.replaceFragment(R.id.contentContain, PrivacyFragment.Companion.create());
                break;
            }
            case 15: {
                this.replaceFragment(R.id.contentContain, AboutFragment.Companion.create());
                break;
            }
            case 16: {
                java.lang.System.out.println((java.lang.Object)"========  ContentActivity loadRootFragment  AppSettingsFragment");
                this.replaceFragment(R.id.contentContain, AppSettingsFragment.Companion.create());
                break;
            }
            case 17: {
                this.replaceFragment(R.id.contentContain, LogFragment.Companion.create());
                break;
            }
            case 18: {
                // file, filUri and gpsStr default to empty strings, pageId to -1 and isHome to
                // false.
                java.lang.String file = this.getIntent().getStringExtra("file");
                if (file == null) {
                    file = "";
                }
                java.lang.String filUri = this.getIntent().getStringExtra("filUri");
                if (filUri == null) {
                    filUri = "";
                }
                final int pageId = this.getIntent().getIntExtra("pageId", -1);
                final boolean isHome = this.getIntent().getBooleanExtra("isHome", false);
                final java.lang.String gpsStr = this.getIntent().getStringExtra("gpsStr");
                this.replaceFragment(R.id.contentContain, GpsPlayerFragment.Companion.create(file, filUri, pageId, isHome, gpsStr != null ? gpsStr : ""));
                break;
            }
            case 19: {
                java.util.List lensTypes = this.getIntent().getIntegerArrayListExtra(EXTRA_LENS_TYPE_LIST);
                // A missing lens list is replaced by an empty list.
                this.replaceFragment(R.id.contentContain, PlaybackTimeRulerFragment.Companion.create(lensTypes == null ? CollectionsKt.emptyList() : lensTypes));
                break;
            }
            default: {
                break;
            }
        }
        
        // Registered against this activity. Only the resumed callback does anything; the other two
        // are empty.
        WifiStatusObserver.Companion.getInstance().observeState(this, new WifiStatusObserver.StateListener() {
            @java.lang.Override
            public void onWifiStartedChanged(boolean started) {
            }
            
            @java.lang.Override
            public void onWifiStateChanged(boolean isLost) {
            }
            
            @java.lang.Override
            public void onWifiResumedChanged(boolean resumed) {
                // Only pages for start types 2, 3, 4, 5, 6 and 19 react to this callback. They
                // show the device-lost snackbar, mark the download queue as in background and close. Other
                // pages stay open.
                if (com.renvofen.dashcamplayer.ui.activity.ContentActivity.this.startType == com.renvofen.dashcamplayer.ui.activity.ContentActivity.START_PAGE_2 || com.renvofen.dashcamplayer.ui.activity.ContentActivity.this.startType == com.renvofen.dashcamplayer.ui.activity.ContentActivity.START_PAGE_3 || com.renvofen.dashcamplayer.ui.activity.ContentActivity.this.startType == com.renvofen.dashcamplayer.ui.activity.ContentActivity.START_VIDEO_EDIT || com.renvofen.dashcamplayer.ui.activity.ContentActivity.this.startType == com.renvofen.dashcamplayer.ui.activity.ContentActivity.START_VIDEO_PLAY_LIST || com.renvofen.dashcamplayer.ui.activity.ContentActivity.this.startType == com.renvofen.dashcamplayer.ui.activity.ContentActivity.START_MEDIA_PREVIEW || com.renvofen.dashcamplayer.ui.activity.ContentActivity.this.startType == com.renvofen.dashcamplayer.ui.activity.ContentActivity.START_PLAYBACK_RULER) {
                    // The decision rests on startType alone; the resumed value passed in is never
                    // read.
                    unnamed.ViewUtilsKt.showSnackbarOnActivity$default(com.renvofen.dashcamplayer.ui.activity.ContentActivity.this, com.renvofen.dashcamplayer.R.string.text_device_lost, 0, 2, null);
                    // The session can be null, in which case it is left untouched.
                    final DownloadSession queue = DownloadQueueDialogFragment.COMPANION.getViewModel(com.renvofen.dashcamplayer.ui.activity.ContentActivity.this).getSession();
                    if (queue != null) {
                        queue.setInBackground(true);
                    }
                    // finish runs last, after the snackbar has been shown and the session flagged.
                    com.renvofen.dashcamplayer.ui.activity.ContentActivity.this.finish();
                }
            }
        });
    }
    
    /** Releases the play list's player (its page's release event), then runs the action. */
    public final void runAfterPlayerReleased(@NotNull Function0<Unit> action) {
        // The event carries the pageId extra (-1 when absent) and the isRemote flag (false when
        // absent), the same extras the play list page was started with.
        unnamed.FileEvent.ReleasePlayerEvent event = new unnamed.FileEvent.ReleasePlayerEvent(getIntent().getIntExtra("pageId", -1));
        event.setRemote(getIntent().getBooleanExtra("isRemote", false));
        // The event is posted on the release_player channel, and the action runs as soon as
        // setValue returns.
        unnamed.LiveEventBus.get().getChannel("release_player").setValue(event);
        action.invoke();
    }

    static {
        // Created once, when the class is loaded.
        companion = new com.renvofen.dashcamplayer.ui.activity.ContentActivity.Companion(null);
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
        
        /**
         * Delegates to the no-argument constructor and ignores the marker.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
