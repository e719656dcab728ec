/*
 * Shows a swipeable photo pager with a horizontal thumbnail strip and bottom actions for one list
 * of media items. Companion.newInstance packs the list, starting index, page id and remote/home
 * flags into arguments. initView reads those back, then builds both adapters over the same list
 * and keeps them in step: swiping selects the strip item, and a strip tap moves the pager to the
 * strip's selection. Delete, share and download post FileEvent objects on the application-wide
 * MediaViewModel, and results come back through onResultEvent, registered in onInitData. initView
 * must have built the strip adapter before any button or result handler runs.
 */
package unnamed;

import android.app.Application;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.gpcase.GPCamCase;
import com.drameria.acase.bean.MediaItem;
import com.drameria.widget.ResExKt;
import com.drameria.widget.SpaceItemDecoration;
import com.renvofen.common.base.BaseApp;
import com.renvofen.common.base.FullscreenChangeActivity;
import com.renvofen.common.viewmodel.BaseViewModel;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.ui.preview.PageItemPreviewAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nPhotoPreviewFragment.kt\nKotlin\n*S Kotlin\n*F\n+ 1 PhotoPreviewFragment.kt\ncom/rxt/dashcamplayer/ui/preview/PhotoPreviewFragment\n+ 2 View.kt\nandroidx/core/view/ViewKt\n+ 3 GetViewModelEx.kt\ncom/rxt/common/ex/GetViewModelExKt\n*L\n1#1,286:1\n262#2,2:287\n262#2,2:289\n262#2,2:291\n262#2,2:293\n35#3,5:295\n*S KotlinDebug\n*F\n+ 1 PhotoPreviewFragment.kt\ncom/rxt/dashcamplayer/ui/preview/PhotoPreviewFragment\n*L\n77#1:287,2\n78#1:289,2\n128#1:291,2\n129#1:293,2\n63#1:295,5\n*E\n")
public final class PhotoPreviewFragment extends BaseBindingFragment<BaseViewModel, PhotoPreviewBinding2> {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Filled once in initView from the arguments and handed to both the pager adapter and the
     * thumbnail strip adapter.
     */
    @NotNull
    public final List<MediaItem> mediaList = new ArrayList();
    /**
     * Thumbnail strip adapter; its selected position decides which item the actions and the title
     * refer to. It is assigned only when the media list is non-empty.
     */
    public PlayListAdapter adapter;
    public int selectedIndex;
    /**
     * Stays -1 when no arguments are set; delete and download results are matched against it.
     */
    public int pageId = -1;
    /**
     * Decides which bottom buttons show, is copied onto every posted event, and must match a
     * delete result's flag for that result to be applied.
     */
    public boolean isRemote;
    /**
     * Routes delete and share events to the home stream when true and to the regular stream
     * otherwise.
     */
    public boolean isHome;
    public PageItemPreviewAdapter imageAdapter;
    @NotNull
    public final Lazy<MediaViewModel> appViewModel = kotlin.LazyKt.lazy(() -> {
        Application application = requireActivity().getApplication();
        BaseApp app;
        if (application instanceof BaseApp) {
            app = (BaseApp) application;
        } else {
            app = null;
        }
        if (app != null) {
            return (MediaViewModel) app.getViewModelProvider().get(MediaViewModel.class);
        }
        ErrorLogger.log("\u4f60\u7684Application\u6ca1\u6709\u7ee7\u627f\u6846\u67b6\u81ea\u5e26\u7684BaseApp\u7c7b\uff0c\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528getAppViewModel\u8be5\u65b9\u6cd5");
        return null;
    });

    /**
     * Nothing is removed here: the path at the strip's selected position is posted as a
     * DeleteEvent, and the item leaves the lists only when a matching DeleteResultEvent reaches
     * onResultEvent.
     */
    private void deleteAction() {
        PlayListAdapter listAdapter = this.adapter;
        String mediaPath;
        PlayListAdapter currentAdapter;
        PlayListAdapter indexAdapter;
        if (listAdapter == null) {
            // Throws when the strip adapter was never assigned, which happens when initView
            // received an empty media list.
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            currentAdapter = null;
        } else {
            currentAdapter = listAdapter;
        }

        indexAdapter = this.adapter;
        if (indexAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            indexAdapter = null;
        }

        mediaPath = currentAdapter.getMediaItem(indexAdapter.getSelectedPosition()).getMediaItemPath();
        String msg = "deleteAction  isHome=" + this.isHome;
        System.out.println(msg);
        EventLiveData<FileEvent> events;
        FileEvent.DeleteEvent event;
        // Both branches build the same event; only the target stream differs.
        if (this.isHome) {
            events = this.getEventViewModel().getHomeEvents();
            event = new FileEvent.DeleteEvent(this.pageId, mediaPath);
            event.setRemote(this.isRemote);
            event.setHome(this.isHome);
            events.postValue(event);
        } else {
            events = this.getEventViewModel().getEvents();
            event = new FileEvent.DeleteEvent(this.pageId, mediaPath);
            event.setRemote(this.isRemote);
            event.setHome(this.isHome);
            events.postValue(event);
        }
    }

    /**
     * A file that FileLocator already finds on disk only gets a toast, and no event is posted.
     * Unlike delete and share, the download event always goes to the regular stream, whatever
     * isHome is.
     */
    private void downloadAction() {
        PlayListAdapter listAdapter = this.adapter;
        MediaItem item = listAdapter.getMediaItem(listAdapter.getSelectedPosition());
        if (FileLocator.isDownloaded$default(FileLocator.INSTANCE, item.getMediaItemFileType(),
                item.getMediaItemLensType(), item.getMediaItemFileName(), false, 8, null)) {
            ViewUtilsKt.showToastRes(requireContext(), R.string.text_already_download);
            return;
        }

        String mediaPath = this.adapter.getMediaItem(this.adapter.getSelectedPosition()).getMediaItemPath();
        EventLiveData<FileEvent> events = this.getEventViewModel().getEvents();
        FileEvent.DownloadEvent event = new FileEvent.DownloadEvent(this.pageId, mediaPath);
        event.setRemote(this.isRemote);
        event.setHome(this.isHome);
        events.postValue(event);
    }

    private void shareAction() {
        PlayListAdapter listAdapter = this.adapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            listAdapter = null;
        }

        PlayListAdapter indexAdapter = this.adapter;
        if (indexAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            indexAdapter = null;
        }

        String mediaUrl = listAdapter.getMediaItem(indexAdapter.getSelectedPosition()).getMediaItemPath();
        // Same routing rule as deleteAction: home stream when isHome, regular stream otherwise.
        if (this.isHome) {
            EventLiveData<FileEvent> homeEvents = this.getEventViewModel().getHomeEvents();
            FileEvent.ShareEvent homeEvent = new FileEvent.ShareEvent(this.pageId, mediaUrl);
            homeEvent.setRemote(this.isRemote);
            homeEvent.setHome(this.isHome);
            homeEvents.postValue(homeEvent);
        } else {
            EventLiveData<FileEvent> events = this.getEventViewModel().getEvents();
            FileEvent.ShareEvent event = new FileEvent.ShareEvent(this.pageId, mediaUrl);
            event.setRemote(this.isRemote);
            event.setHome(this.isHome);
            events.postValue(event);
        }

    }

    private void switchFullscreenMode(View view) {
        // The toggled selection is the requested state: selected asks the host to lock landscape,
        // unselected releases it. If the host is not a FullscreenChangeActivity only the button
        // state changes, and onConfigurationChanged later resets it from the real orientation.
        view.setSelected(!view.isSelected());
        FragmentActivity activity = this.getActivity();
        FullscreenChangeActivity fullscreenActivity;
        if (activity instanceof FullscreenChangeActivity) {
            fullscreenActivity = (FullscreenChangeActivity) activity;
        } else {
            fullscreenActivity = null;
        }

        boolean selected = view.isSelected();
        if (fullscreenActivity != null) {
            fullscreenActivity.setLandscapeLocked(selected);
        }

    }

    // The pager follows the adapter's current selection, not the passed index.
    private void selectPageByAdapter(int index) {
        ((PhotoPreviewBinding2) this.getBinding()).viewPager.setCurrentItem(this.adapter.getSelectedPosition(), false);
    }

    private MediaViewModel getEventViewModel() {
        // The first call runs the lazy lookup, which needs the fragment attached to an activity.
        return (MediaViewModel) appViewModel.getValue();
    }

    @Override
    @NotNull
    public PhotoPreviewBinding2 createBinding(@Nullable ViewGroup parent) {
        // With attachToParent false the inflated root is returned without being added to parent.
        PhotoPreviewBinding2 binding = PhotoPreviewBinding2.inflate(this.getLayoutInflater(), parent, false);
        binding.getClass();
        return binding;
    }

    /**
     * Copies the strip's current selection into selectedIndex and the title. For remote items the
     * share and download buttons swap by download state: once FileLocator finds the file, share
     * becomes visible (0) and download gone (8); before that, the reverse. Local items keep the
     * visibility set in initView.
     */
    public final void updateCurrentMediaItem() {
        MediaItem item = this.adapter.getMediaItem(this.adapter.getSelectedPosition());
        this.selectedIndex = this.adapter.getSelectedPosition();
        ((PhotoPreviewBinding2) this.getBinding()).viewTitle.setText(item.getMediaItemFileName());
        String msg = "===========updateCurrentMediaItem  selectedIndex=" + this.selectedIndex;
        System.out.println(msg);
        if (this.isRemote) {
            boolean hasDownloaded = FileLocator.isDownloaded$default(FileLocator.INSTANCE, item.getMediaItemFileType(), item.getMediaItemLensType(), item.getMediaItemFileName(), false, 8, null);
            View shareView = ((PhotoPreviewBinding2) this.getBinding()).viewActionBottomBarShare;
            shareView.getClass();
            shareView.setVisibility(!hasDownloaded ? 8 : 0);
            View downloadView = ((PhotoPreviewBinding2) this.getBinding()).viewActionBottomBarDownload;
            downloadView.getClass();
            downloadView.setVisibility(hasDownloaded ? 8 : 0);
        }

    }

    @Override
    public void onInitData() {
        // Only the regular event stream is observed for results; the home stream is never read
        // here. This fragment is passed as the lifecycle owner of the observer.
        LifecycleExKt.observeWithAutoRemove(this.getEventViewModel().getEvents(), this, (it) -> onResultEvent(it));
    }

    /**
     * Wires each button to its action; back goes through o(), so in landscape it first leaves
     * fullscreen instead of closing the screen.
     */
    @Override
    public void onInitViews() {
        ((PhotoPreviewBinding2) this.getBinding()).viewBack.setOnClickListener(v -> o());
        ((PhotoPreviewBinding2) this.getBinding()).viewActionBottomBarDownload.setOnClickListener(v -> downloadAction());
        ((PhotoPreviewBinding2) this.getBinding()).viewActionBottomBarDelete.setOnClickListener(v -> deleteAction());
        ((PhotoPreviewBinding2) this.getBinding()).viewActionBottomBarShare.setOnClickListener(v -> {
            System.out.println(" viewShare onClick");
            shareAction();
        });
        ((PhotoPreviewBinding2) this.getBinding()).viewFullScreen.setOnClickListener(v -> switchFullscreenMode(v));
    }

    /**
     * Reads every argument with a fallback (index 0, pageId -1, both flags false, empty list),
     * then sets up title, buttons, pager and strip in that order.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        BaseBundle arguments = this.getArguments();
        int intValue;
        if (arguments != null) {
            intValue = arguments.getInt("selectedIndex");
        } else {
            intValue = 0;
        }

        this.selectedIndex = intValue;
        arguments = this.getArguments();
        if (arguments != null) {
            intValue = arguments.getInt("pageId");
        } else {
            intValue = -1;
        }

        this.pageId = intValue;
        arguments = this.getArguments();
        boolean flag;
        if (arguments != null) {
            flag = arguments.getBoolean("isRemote", false);
        } else {
            flag = false;
        }

        this.isRemote = flag;
        arguments = this.getArguments();
        if (arguments != null) {
            flag = arguments.getBoolean("isHome", false);
        } else {
            flag = false;
        }

        this.isHome = flag;
        Bundle bundle = this.getArguments();
        ArrayList list;
        if (bundle != null) {
            list = bundle.getParcelableArrayList("mediaList");
        } else {
            list = null;
        }

        if (list == null) {
            ArrayList array = new ArrayList();
            list = array;
        }

        // The title line that follows needs selectedIndex to be a valid position in this list;
        // with an empty or shorter list, get() throws IndexOutOfBoundsException.
        this.mediaList.addAll((Collection) list);
        ((PhotoPreviewBinding2) this.getBinding()).viewTitle.setText((CharSequence) ((MediaItem) this.mediaList.get(this.selectedIndex)).getMediaItemFileName());
        View buttonView = ((PhotoPreviewBinding2) this.getBinding()).viewActionBottomBarDownload;
        buttonView.getClass();
        // Starting state: remote lists show download and hide share, local lists the reverse (0
        // visible, 8 gone). For remote items updateCurrentMediaItem refines this after each page
        // change.
        buttonView.setVisibility(this.isRemote ? 0 : 8);
        buttonView = ((PhotoPreviewBinding2) this.getBinding()).viewActionBottomBarShare;
        buttonView.getClass();
        buttonView.setVisibility(!this.isRemote ? 0 : 8);
        // The pager adapter wraps the same mediaList instance as the strip.
        this.imageAdapter = new PageItemPreviewAdapter(Objects.requireNonNull(((PhotoPreviewBinding2) this.getBinding()).viewPager), this.mediaList);
        ((PhotoPreviewBinding2) this.getBinding()).viewPager.setAdapter(this.imageAdapter);
        ((PhotoPreviewBinding2) this.getBinding()).viewPager.setCurrentItem(this.selectedIndex, false);
        ((PhotoPreviewBinding2) this.getBinding()).viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // A swipe drives the strip. Positions beyond the strip's item count are ignored.
            // selectItem is skipped when the strip already holds this position, so a strip tap,
            // which moves the pager and lands here, does not select again. updateCurrentMediaItem
            // then refreshes title and buttons.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position < adapter.getItems().size()) {
                    selectedIndex = position;
                    if (selectedIndex != adapter.getSelectedPosition()) {
                        adapter.selectItem(selectedIndex, true);
                    }
                    updateCurrentMediaItem();
                }
            }
        });
        // The strip adapter exists only for a non-empty list; otherwise adapter stays unassigned.
        if (!this.mediaList.isEmpty()) {
            // A tap on a strip item moves the pager through selectPageByAdapter; the strip lays
            // out horizontally (orientation 0).
            this.adapter = new PlayListAdapter(this.mediaList, Objects.requireNonNull(((PhotoPreviewBinding2) this.getBinding()).viewPlayListRecyclerView), false, (index) -> {
                selectPageByAdapter(index);
                return Unit.INSTANCE;
            });
            ((PhotoPreviewBinding2) this.getBinding()).viewPlayListRecyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext(), 0, false));
            ((PhotoPreviewBinding2) this.getBinding()).viewPlayListRecyclerView.setAdapter(this.adapter);
            RecyclerView playListView = ((PhotoPreviewBinding2) this.getBinding()).viewPlayListRecyclerView;
            playListView.addItemDecoration(new SpaceItemDecoration(0, 0, ResExKt.getDp(1), ResExKt.getDp(1), 3, null));
            ((PhotoPreviewBinding2) this.getBinding()).viewPlayListRecyclerView.post(() -> {
                // Posted to the strip's message queue so the initial selection is applied after
                // this setup pass rather than during it.
                adapter.selectItem(selectedIndex, false);
            });
        }

    }

    /**
     * In landscape, back only unlocks landscape and the screen stays open; in portrait it pops
     * back or finishes. It always returns true, and the cast requires the host to be a
     * FullscreenChangeActivity.
     */
    @Override
    public boolean o() {
        boolean handled = true;
        FragmentActivity activity = this.requireActivity();
        activity.getClass();
        if (!((FullscreenChangeActivity) activity).isLandscape()) {
            popBackOrFinish();
        } else {
            activity = this.requireActivity();
            activity.getClass();
            ((FullscreenChangeActivity) activity).setLandscapeLocked(false);
        }

        return handled;
    }

    /**
     * Re-anchors the pager for the new orientation and mirrors it on the fullscreen button.
     * ConstraintLayout treats 0 as the parent id and -1 as unset. Landscape pins the pager to the
     * parent's top and bottom and clears the anchors to topBg and the strip; portrait does the
     * opposite, so the pager sits between them. The cast requires the pager's parent to be a
     * ConstraintLayout.
     */
    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        newConfig.getClass();
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams portraitLayoutParams;
        ConstraintLayout.LayoutParams landscapeParams;
        ViewGroup.LayoutParams landscapeLayoutParams;
        ConstraintLayout.LayoutParams portraitParams;
        if (isLandscape) {
            ((PhotoPreviewBinding2) this.getBinding()).viewFullScreen.setSelected(true);
            landscapeLayoutParams = ((PhotoPreviewBinding2) this.getBinding()).viewPager.getLayoutParams();
            landscapeLayoutParams.getClass();
            landscapeParams = (ConstraintLayout.LayoutParams) landscapeLayoutParams;
            landscapeParams.topToTop = 0;
            landscapeParams.bottomToBottom = 0;
            landscapeParams.topToBottom = -1;
            landscapeParams.bottomToTop = -1;
            ((PhotoPreviewBinding2) this.getBinding()).viewPager.setLayoutParams(landscapeParams);
            ((PhotoPreviewBinding2) this.getBinding()).viewPager.setBackgroundColor(-16777216);
            ((PhotoPreviewBinding2) this.getBinding()).topBg.setBackgroundColor(ViewUtilsKt.getColorFromFragment(this, R.color.colorTransparent));
        } else {
            ((PhotoPreviewBinding2) this.getBinding()).viewFullScreen.setSelected(false);
            portraitLayoutParams = ((PhotoPreviewBinding2) this.getBinding()).viewPager.getLayoutParams();
            portraitLayoutParams.getClass();
            portraitParams = (ConstraintLayout.LayoutParams) portraitLayoutParams;
            portraitParams.topToTop = -1;
            portraitParams.bottomToBottom = -1;
            portraitParams.topToBottom = R.id.topBg;
            portraitParams.bottomToTop = R.id.viewPlayListRecyclerView;
            ((PhotoPreviewBinding2) this.getBinding()).viewPager.setLayoutParams(portraitParams);
            ((PhotoPreviewBinding2) this.getBinding()).viewPager.setBackgroundColor(0);
            ((PhotoPreviewBinding2) this.getBinding()).topBg.setBackgroundColor(ViewUtilsKt.getColorFromFragment(this, R.color.colorPrimary));
        }

    }

    @Override
    public void onDestroyView() {
        // After the view is gone, a current case that is a GPCamCase is asked to refresh its
        // thumbnails; other case types are left alone.
        super.onDestroyView();
        Log.d("pvdebug", "PhotoPreviewFragment: resumeThumbnailLoadingAfterPlayback");
        BaseCameraCase currentCase = CaseManager.getCurrentCase();
        GPCamCase gpCamCase;
        if (currentCase instanceof GPCamCase) {
            gpCamCase = (GPCamCase) currentCase;
        } else {
            gpCamCase = null;
        }

        if (gpCamCase != null) {
            gpCamCase.refreshThumbnails();
        }

    }

    /**
     * Applies delete results only when both the page id and the remote flag match this screen;
     * isHome is only logged. Each successfully deleted path is removed from the strip and the
     * pager. Example: three items and one success path leave two, so the title and buttons
     * refresh; if the count reaches zero the screen closes.
     */
    private final void onResultEvent(FileEvent event) {
        int eventPageId;
        String msg;
        if (event instanceof FileEvent.DeleteResultEvent) {
            eventPageId = this.pageId;
            FileEvent.DeleteResultEvent deleteResult = (FileEvent.DeleteResultEvent) event;
            msg = "=======DeleteResultEvent  pageId=" + eventPageId + "  success=" + deleteResult.getSuccess() + " isRemote =" + this.isRemote + "  isHome=" + deleteResult.isHome();
            System.out.println(msg);
            eventPageId = deleteResult.getPageId();
            int currentPageId = this.pageId;
            if (eventPageId != currentPageId) {
                return;
            }

            if (deleteResult.isRemote() != this.isRemote) {
                return;
            }

            for (String path : deleteResult.getSuccess()) {
                this.adapter.removeByPath(path);
                this.imageAdapter.removeItemByPath(path);
            }
            msg = "idfuygu7idtgduy " + this.adapter.getItemCount();
            System.out.println(msg);
            if (this.adapter.getItemCount() == 0) {
                this.popBackOrFinish();
            } else {
                this.updateCurrentMediaItem();
            }

            return;
        } else if (event instanceof FileEvent.DownloadResultEvent) {
            eventPageId = this.pageId;
            FileEvent.DownloadResultEvent downloadResult = (FileEvent.DownloadResultEvent) event;
            msg = "=======DownloadResultEvent  pageId=" + eventPageId + "  success=" + downloadResult.getSuccess() + " isRemote =" + this.isRemote;
            System.out.println(msg);
            eventPageId = downloadResult.getPageId();
            int currentPageId = this.pageId;
            if (eventPageId == currentPageId) {
                downloadResult.isRemote();
            }
        }

    }

    /**
     * newInstance writes the same argument keys that initView reads, so both sides must change
     * together.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final PhotoPreviewFragment newInstance(@NotNull ArrayList<MediaItem> mediaList, int selectedIndex, int pageId, boolean isRemote, boolean isHome) {
            mediaList.getClass();
            Bundle args = new Bundle();
            args.putParcelableArrayList("mediaList", mediaList);
            args.putInt("selectedIndex", selectedIndex);
            args.putInt("pageId", pageId);
            args.putBoolean("isRemote", isRemote);
            args.putBoolean("isHome", isHome);
            PhotoPreviewFragment fragment = new PhotoPreviewFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Companion() {
        }
    }
}
