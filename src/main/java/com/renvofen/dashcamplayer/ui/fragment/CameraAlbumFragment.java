/*
 * Shows the camera's album as one swipeable page per media category, with tabs, a lens-type radio
 * filter, a date filter and a multi-select mode with download and delete. The attached view model
 * drives it through the AlbumView callbacks. showTitles stores the page types, rebuilds the lens
 * filters and creates the pages, while showMediaList records the lens types found in media and
 * asks for the album to load. Buttons do no file work here: each sends a sticky FileEvent tagged
 * with the current page's title resource id and marked remote (the camera pages take only those),
 * either through the shared MediaViewModel event LiveData or a named LiveDataBus channel, and
 * replies arrive on channels such as
 * "file_select_count" and "select_date". The isPagerReady flag orders the two setup paths so the
 * radio group is rebuilt only once the pager exists.
 */
package com.renvofen.dashcamplayer.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.app.gpcase.GPCamCase;
import com.app.yzcase.YzCase;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.drameria.acase.bean.Media;
import com.renvofen.common.base.BaseApp;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.DateFormatter;
import com.renvofen.dashcamplayer.ui.activity.ContentActivity;
import com.renvofen.dashcamplayer.viewmodel.CameraAlbumViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseBindingFragment;
import unnamed.CameraAlbumBinding;
import unnamed.CaseManager;
import unnamed.ChipRegistry;
import kotlin.collections.CollectionsKt;
import unnamed.DeviceConfig;
import unnamed.EmptyLists;
import unnamed.FileEvent;
import unnamed.FileTypeChecker;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.IterablesKt;
import kotlin.Lazy;
import unnamed.LayoutRadioGroupBinding;
import unnamed.LifecycleExKt;
import unnamed.LiveDataBus;
import unnamed.LogUtil;
import unnamed.MediaViewModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.text.StringsKt;
import kotlin.Unit;
import unnamed.ViewUtilsKt;

/**
 * 相册页面，按循环录像、事件录像、停车录像、抓拍照片分页显示，使用ViewPager2实现
 */
public final class CameraAlbumFragment extends BaseBindingFragment<CameraAlbumViewModel, CameraAlbumBinding> implements CameraAlbumViewModel.AlbumView {

    @NotNull
    public static final Companion Companion = new Companion();

    // ==================== 成员变量 ====================
    public CameraAlbumPagerAdapter pagerAdapter;
    /**
     * Set in showEmptyState and cleared to null in onDestroyView.
     */
    @Nullable
    public TabLayoutMediator tabMediator;

    // 状态变量
    public boolean isSelectMode = false;
    /**
     * True while refreshTabs rebuilds the radio group, so the checked-change listener ignores the
     * clears and checks it causes instead of sending lens switches.
     */
    public boolean isUpdatingRadio = false;
    /**
     * True while updateSelectionUi syncs the select-all box, so its listener sends nothing.
     */
    private boolean isSyncingSelectAll = false;
    /**
     * Becomes true only after showEmptyState has built the pager; until then updateLensFilters
     * stores new filters but leaves the radio rebuild to showEmptyState.
     */
    public boolean isPagerReady = false;
    /**
     * Date reported on "select_date"; empty means no date filter, and it is cleared on every tab
     * change and when the date button is turned off.
     */
    public String selectedDate = "";

    /**
     * 从BaseApp获取应用级ViewModel，延迟初始化
     */
    public final Lazy appViewModel = kotlin.LazyKt.lazy(() -> {

        Application application = requireActivity().getApplication();
        BaseApp baseApp;
        if (application instanceof BaseApp) {
            baseApp = (BaseApp) application;
        } else {
            baseApp = null;
        }
        // The view model comes from the application's own provider, so every caller gets the same
        // MediaViewModel; if the Application is not a BaseApp the error is logged and the value is
        // null.
        if (baseApp != null) {
            return (MediaViewModel) baseApp
                    .getViewModelProvider().get(MediaViewModel.class);
        }
        LogUtil.log("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法");
        return null;

    });

    /**
     * ViewModel访问属性
     */
    private MediaViewModel getAppViewModel() {
        return (MediaViewModel) appViewModel.getValue();
    }

    /**
     * 页面fragment列表
     */
    public final List<Fragment> pageFragments = new ArrayList<>();

    /**
     * 页面标题列表
     */
    public List<Integer> pageTypes = new ArrayList<>();
    /**
     * Label string ids of the current lens filter options, in option order; they serve as radio
     * button ids and texts and are passed to the lens settings screen.
     */
    public final List<Integer> lensTypeIds = new ArrayList<>();

    /**
     * Every lens type seen in loaded media; the set drops duplicates, keeps first-seen order and
     * is one input to the filter options.
     */
    public final java.util.Set<Integer> mediaLensTypes = new java.util.LinkedHashSet<>();

    /**
     * Options last built by updateLensFilters; an equal new list is ignored so the radio group is
     * not rebuilt for nothing.
     */
    public List<AlbumLensFilters.Option> lensFilters = EmptyLists.emptyList();

    @Override
    public void showTitles(@NotNull List<Integer> types) {
        this.pageTypes = types;
        // Filters are computed before the pages so lensTypeIds is ready when showEmptyState calls
        // refreshTabs.
        updateLensFilters();
        setupLocalAlbumLink();
        showEmptyState();
    }

    @Override
    public void showMediaList(@NotNull List<Media> mediaList) {
        // Starts from an empty set, so the lens types reflect only this media list, unlike
        // addMediaLensTypes, which adds to the set.
        mediaLensTypes.clear();
        List<Integer> lensTypes = new ArrayList<>(IterablesKt.collectionSizeOrDefault(mediaList, 10));
        for (Media media : mediaList) {
            lensTypes.add(media.getLensType());
        }
        mediaLensTypes.addAll(lensTypes);
        // 加载数据
        List<Integer> loadTypes = new java.util.ArrayList<>();
        // Loop, event and snap photo categories are always requested; parking video goes between
        // event and snap only when ChipRegistry reports it exists.
        loadTypes.add(R.string.text_loop_video);
        loadTypes.add(R.string.text_event_video);
        if (ChipRegistry.INSTANCE.isExist()) {

            loadTypes.add(R.string.text_parking_video);
        }

        loadTypes.add(R.string.text_snap_photo);

        getViewModel().loadAlbum(loadTypes, 0, 0);
    }

    // ==================== 生命周期方法 ====================

    /**
     * 初始化视图
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Reset because a recreated view has no pager until showEmptyState runs again.
        isPagerReady = false;
        // Attaching lets the view model call back into the AlbumView methods; onDestroyView
        // detaches it.
        getViewModel().attachView(this);
        // GpCam 页面隐藏时间轴按钮和相关分割线
        if (CaseManager.INSTANCE.getCurrentCase() instanceof GPCamCase) {
            // GPCam hides the time ruler button and its divider; updateSelectMode keeps them
            // hidden for that case when select mode ends.
            getBinding().timeRulerButton.setVisibility(View.GONE);
            getBinding().modeDivider.setVisibility(View.GONE);
            getBinding().modeContainer.setBackground(null);
        }
    }

    /**
     * 初始化点击事件
     * 集中管理所有点击逻辑，使页面逻辑清晰易读
     */
    @Override
    public void onInitViews() {
        // 返回按钮
        getBinding().backButton.setOnClickListener(v -> o());

        //标题栏
        getBinding().albumTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Any tab change ends select mode and drops the date filter, then tells the page
                // now showing that no date is selected.
                updateSelectMode(false);
                getBinding().actionDate.setSelected(false);
                selectedDate = "";
                // The pager's item index is used directly as an index into pageTypes, so with no
                // types the lookup below is skipped.
                if (pageTypes.isEmpty()) return;
                FileEvent dateEvent = new FileEvent.SelectDateEvent(pageTypes.get(getBinding().albumViewPager.getCurrentItem()), false, selectedDate);
                dateEvent.setSticky(true);
                dateEvent.setRemote(true);
                LiveDataBus.get().with("show_calendar").setValue(dateEvent);
                // selectedDate was just emptied, so this always hides the subtitle.
                getBinding().secondTitle.setVisibility(selectedDate.length() > 0 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // 选择按钮（进入/退出选择模式）
        getBinding().actionSelection.setOnClickListener(v -> {
            // The button's selected state decides the mode; the flag and the rest of the UI follow
            // it.
            getBinding().actionSelection.setSelected(!getBinding().actionSelection.isSelected());
            isSelectMode = getBinding().actionSelection.isSelected();
            updateSelectMode(getBinding().actionSelection.isSelected());
        });

        // 删除按钮
        getBinding().actionDeleteButton.setOnClickListener(v -> {
            // The event names only the target page, by the title string id at the pager's current
            // item.
            if (pageTypes.isEmpty()) return;
            FileEvent deleteEvent = new FileEvent.DeleteEvent(pageTypes.get(getBinding().albumViewPager.getCurrentItem()));
            deleteEvent.setSticky(true);
            deleteEvent.setRemote(true);
            // postValue hands the event to the main thread later, so observers see it after this
            // click handler returns.
            getAppViewModel().getEvents().postValue(deleteEvent);
        });

        // 下载按钮
        getBinding().actionDownloadButton.setOnClickListener(v -> {
            if (pageTypes.isEmpty()) return;
            FileEvent downloadEvent = new FileEvent.DownloadEvent(pageTypes.get(getBinding().albumViewPager.getCurrentItem()));
            downloadEvent.setSticky(true);
            downloadEvent.setRemote(true);
            getAppViewModel().getEvents().postValue(downloadEvent);

        });

        // 本地相册链接
        getBinding().localAlbumButton.setOnClickListener(v ->
                ViewUtilsKt.throttleClickDefaults(v, 0L, () -> openLocalAlbum(), 1, null));


        getBinding().lensFileGroup.setOnCheckedChangeListener((group, itemId) -> {

            // Ignores changes made by refreshTabs and the -1 id that a cleared group reports.
            if (isUpdatingRadio || itemId == -1) return;
            switchLensType(itemId);

        });

        // 日历按钮
        getBinding().actionDate.setOnClickListener(v -> {
            if (pageTypes.isEmpty()) return;
            // A selected button means a date filter is active: a tap clears it and sends an
            // unselected event; otherwise the event is sent as selected, together with the current
            // date.
            if (v.isSelected()) {

                v.setSelected(false);

                getBinding().secondTitle.setVisibility(View.GONE);
                selectedDate = "";

                FileEvent dateEvent = new FileEvent.SelectDateEvent(pageTypes.get(getBinding().albumViewPager.getCurrentItem()), false, selectedDate);
                dateEvent.setSticky(true);
                dateEvent.setRemote(true);
                LiveDataBus.get().with("show_calendar").setValue(dateEvent);

            } else {


                FileEvent dateEvent = new FileEvent.SelectDateEvent(pageTypes.get(getBinding().albumViewPager.getCurrentItem()), true, selectedDate);
                dateEvent.setSticky(true);
                dateEvent.setRemote(true);
                LiveDataBus.get().with("show_calendar").setValue(dateEvent);
            }

        });
        // Runs for user taps and also for setChecked calls from updateSelectMode, whenever the
        // checked state actually changes; syncing from updateSelectionUi is ignored.
        getBinding().selectAllCheckBox.setOnCheckedChangeListener((v, isChecked) -> {
            if (isSyncingSelectAll || pageTypes.isEmpty()) return;
            FileEvent selectAllEvent = new FileEvent.SelectAllEvent(pageTypes.get(getBinding().albumViewPager.getCurrentItem()), isChecked);
            selectAllEvent.setSticky(true);
            selectAllEvent.setRemote(true);
            getAppViewModel().getEvents().postValue(selectAllEvent);
        });

        getBinding().timeRulerButton.setOnClickListener(v -> openLensTypeSettings());

    }

    /**
     * Opens ContentActivity with start type 19 and a copy of the current lens label ids.
     */
    private void openLensTypeSettings() {
        Intent intent = new Intent(requireContext(), ContentActivity.class);
        intent.putExtra("startType", 19);
        intent.putIntegerArrayListExtra("extra_lens_type_list", new java.util.ArrayList<>(lensTypeIds));
        startActivity(intent);
    }

    /**
     * 注册事件监听
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onInitData() {

        // Events posted on the shared MediaViewModel are routed to onEventReceived.
        LifecycleExKt.observeWithAutoRemove(getAppViewModel().getEvents(), this, event -> onEventReceived(event));

        // Pages report their selection counts here; events that are not valid are dropped.
        LiveDataBus.get().with("file_select_count", FileEvent.FileSelectCountEvent.class).observe(this, new FunctionObserver((Function1<FileEvent.FileSelectCountEvent, Unit>) it -> {
            if (!it.isHandled()) {
                updateSelectionUi(it.getSelectedCount(), it.getTotalCount());
            }
            return Unit.INSTANCE;
        }));

        LiveDataBus.get().with("select_date", FileEvent.SelectDateEvent.class).observe(this, new FunctionObserver((Function1<FileEvent.SelectDateEvent, Unit>) it -> {

            // Only selected events change state. The date is split into the first four characters,
            // the next two and the rest, joined by dashes, before DateFormatter formats it, so
            // ABCDEFGH becomes ABCD-EF-GH.
            if (it.isShow()) {

                selectedDate = it.getDate();
                getBinding().actionDate.setSelected(true);
                String dateEn = "";

                // Input shorter than six characters throws inside substring; the exception is
                // swallowed and an empty string is formatted instead.
                try {
                    dateEn = selectedDate.substring(0, 4) + "-" + selectedDate.substring(4, 6) + "-" + selectedDate.substring(6);
                } catch (Exception e) {

                }
                getBinding().secondTitle.setText(DateFormatter.INSTANCE.toDateDisplay(dateEn));
                getBinding().secondTitle.setVisibility(View.VISIBLE);
            }
            return Unit.INSTANCE;
        }));

        // Formats the stored selectedDate again when the display format changes; the subtitle's
        // visibility is left as it is.
        LiveDataBus.get().with("refresh_date_format", long.class).observe(this, new FunctionObserver((Function1<Long, Unit>) it -> {
            System.out.println("========= refresh_date_format  it=" + it);
            String dateEn = "";

            try {
                dateEn = selectedDate.substring(0, 4) + "-" + selectedDate.substring(4, 6) + "-" + selectedDate.substring(6);
            } catch (Exception e) {

            }
            getBinding().secondTitle.setText(DateFormatter.INSTANCE.toDateDisplay(dateEn));
            return Unit.INSTANCE;
        }));
    }

    /**
     * A refresh or a finished download ends select mode; message events are only logged.
     */
    private void onEventReceived(FileEvent event) {
        if (event instanceof FileEvent.RefreshEvent) {
            updateSelectMode(false);
        } else if (event instanceof FileEvent.DownloadResultEvent) {
            System.out.println("======  DownloadResultEvent  pageId=" + ((FileEvent.DownloadResultEvent) event).getPageId() + "  currentPageId=" + (pageTypes.isEmpty() ? "empty" : pageTypes.get(getBinding().albumViewPager.getCurrentItem())) + " ");
            updateSelectMode(false);
        } else if (event instanceof FileEvent.MessageEvent) {
            FileEvent.MessageEvent messageEvent = (FileEvent.MessageEvent) event;
            String messageStr = "ioghasbuiygdyudf " + messageEvent.getResId() + " " + getString(messageEvent.getResId());
            System.out.println(messageStr);
        }


    }

    // ==================== 业务方法 ====================

    /**
     * 创建页面并绑定ViewPager与TabLayout
     */
    @Override
    public void showEmptyState() {
        // Appends one page per type; pageFragments is emptied in onDestroyView, so each new view
        // starts from an empty list.
        for (int i = 0; i < pageTypes.size(); i++) {
            pageFragments.add(CameraAlbumPageFragment.Companion.newInstance(pageTypes.get(i)));
        }

            // The adapter keeps these same list objects, not copies, so removePage also shrinks
            // pageFragments and pageTypes.
            pagerAdapter = new CameraAlbumPagerAdapter(this, pageFragments, pageTypes);
            getBinding().albumViewPager.setAdapter(pagerAdapter);
        String messagesss ="usdfvgyiakgdyaj "+pageTypes.size();
        System.out.println(messagesss);
            // The limit equals the page count, so every category page stays alive off screen.
            getBinding().albumViewPager.setOffscreenPageLimit(pageTypes.size());

            tabMediator = new TabLayoutMediator(
                    getBinding().albumTabLayout,
                    getBinding().albumViewPager,
                    (tab, position) -> {

                        // Each tab shows the string resource of its page type.
                        tab.setText(pageTypes.get(position));
                    }
            );
        tabMediator.attach();
        getBinding().downloadFileSave.setVisibility(View.VISIBLE);
        // From here on updateLensFilters may rebuild the radio group itself; refreshTabs runs now
        // to build it from the filters computed earlier in showTitles.
        isPagerReady = true;
        refreshTabs();
    }

    @Override
    public void showLensPage(int pageId) {
        int pageIndex = pageTypes.indexOf(pageId);
        // A type with no page is ignored.
        if (pageIndex == -1) return;
            getBinding().albumTabLayout.removeTabAt(pageIndex);

        // Removing through the adapter also removes the entry from pageTypes, because both use one
        // list.
        pagerAdapter.removePage(pageId);
        // 重新设置ViewPager
        getBinding().albumViewPager.setAdapter(pagerAdapter);
        // 确保缓存足够的页面
        getBinding().albumViewPager.setOffscreenPageLimit(pageTypes.size());
        // After the adapter is set again, the mediator is run again so the tabs follow the shorter
        // page list.
        if (tabMediator != null) {
            tabMediator.detach();
        }

        if (tabMediator != null) {
            tabMediator.attach();
        }

    }

    // ==================== 工具方法 ====================

    public final int getColumnCount() {
        // Counts the options whose type is not 0: a positive even count gives 4 columns, anything
        // else gives 3. Types 0, 1, 2 give a count of two and 4 columns; types 0, 1 give one and
        // 3; no options give 3.
        int customCount = 0;
        for (AlbumLensFilters.Option option : lensFilters) {
            if (option.lensType != 0) {
                customCount++;
            }
        }
        return customCount > 0 && customCount % 2 == 0 ? 4 : 3;
    }

    public final void switchLensType(int checkedId) {
        // getOrNull yields null when the current item is outside pageTypes, for example before any
        // page exists, and then nothing is sent.
        Integer currentPageId = CollectionsKt.getOrNull(pageTypes, getBinding().albumViewPager.getCurrentItem());
        if (currentPageId == null) return;
        // Radio ids are label ids, so the matching option's type is sent; with no match the type
        // stays 0.
        int lensType = 0;
        for (AlbumLensFilters.Option option : lensFilters) {
            if (option.label == checkedId) {
                lensType = option.lensType;
                break;
            }
        }
        FileEvent switchEvent = new FileEvent.SwitchLensEvent(currentPageId, lensType);
        switchEvent.setSticky(true);
        switchEvent.setRemote(true);
        LiveDataBus.get().with("switch_lens_type_file").setValue(switchEvent);
    }

    /**
     * When disabled, swiping is blocked and each tab view is dimmed to half opacity; tabs already
     * in the requested state are skipped.
     */
    public final void setPagerInteractionEnabled(boolean enabled) {
        getBinding().albumViewPager.setUserInputEnabled(enabled);
        int tabCount = getBinding().albumTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = getBinding().albumTabLayout.getTabAt(i);
            if (tab == null) continue;
            View view = tab.view;
            if (view == null || view.isEnabled() == enabled) continue;
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    @Nullable
    public final TabLayoutMediator getTabMediator() {
        return tabMediator;
    }

    public final void setTabMediator(@Nullable TabLayoutMediator tabMediator) {
        this.tabMediator = tabMediator;
    }

    /**
     * 视图销毁时的清理工作
     */
    @Override
    public void onDestroyView() {

        // Detaching first stops view model callbacks from reaching a view that is going away.
        getViewModel().detachView();
        // Cleared so that updateLensFilters will not rebuild radios against a destroyed binding.
        isPagerReady = false;
        if (tabMediator != null) {
            tabMediator.detach();
        }
        tabMediator = null;
        // Emptied because showEmptyState appends; without this a recreated view would list every
        // page twice.
        pageFragments.clear();
        super.onDestroyView();
    }

    @Override
    public boolean o() {
        System.out.println("======  onBackPressedSupport CameraAlbumFragment");
        // Back first leaves select mode and only otherwise goes to the view model; both paths
        // return true, so this fragment always consumes back.
        if (getBinding().actionSelection.isSelected()) {
            getBinding().actionSelection.setSelected(false);
            updateSelectMode(false);
            return true;
        }
        getViewModel().onBack();
        return true;
    }

    @Override
    public void dismissAlbum() {
        // Finishes the whole hosting activity, not just this fragment.
        requireActivity().finish();
    }

    // ==================== 选择模式管理 ====================

    /**
     * 更新选择模式
     * <p>
     * 根据选择模式切换UI状态：
     * 1. 隐藏/显示底部工具栏
     * 2. 隐藏/显示各种按钮
     * 3. 发送选择模式事件给子页面
     * 4. 如果退出选择模式，重置全选复选框
     */
    public final void updateSelectMode(boolean enable) {
        // The flag is stored even when there are no pages; everything after it needs a current
        // page type and is skipped in that case.
        isSelectMode=enable;
        if(pageTypes.isEmpty())return;
        // 通知子页面切换选择模式
        FileEvent selectViewEvent = new FileEvent.SelectViewEvent(pageTypes.get(getBinding().albumViewPager.getCurrentItem()), enable);
        selectViewEvent.setSticky(true);
        selectViewEvent.setRemote(true);
        // Tells the current page to switch its own list into or out of select mode.
        LiveDataBus.get().with("show_select_view").setValue(selectViewEvent);

        // 通知显示/隐藏底部导航栏
        LiveDataBus.get().with("show_hide_nav").setValue(!enable);

        // 更新选择按钮状态
        getBinding().actionSelection.setSelected(enable);

        // 底部工具栏显示/隐藏
        getBinding().actionBottomBar.setVisibility(enable ? View.VISIBLE : View.GONE);

        // 仅在选择模式且非事件录像页面时显示删除按钮
        getBinding().actionDeleteButton.setVisibility(enable && pageTypes.get(getBinding().albumViewPager.getCurrentItem()) != R.string.text_event_video ? View.VISIBLE : View.GONE);

        // 选择模式下隐藏镜头类型切换
        getBinding().lensFileGroup.setVisibility(enable || lensTypeIds.isEmpty() ? View.GONE : View.VISIBLE);

        // 退出选择模式时重置全选复选框
        if (!enable) {
            // Unchecking runs the select-all listener only if the box was checked, which then
            // sends a deselect-all event for the current page.
            getBinding().selectAllCheckBox.setChecked(false);
        }


        // 在选择模式下隐藏日期按钮
        getBinding().actionDate.setVisibility(enable ? View.GONE : View.VISIBLE);

        // Leaving select mode brings back the time ruler and its divider, except for GPCam,
        // matching initView.
        getBinding().timeRulerButton.setVisibility(enable || CaseManager.INSTANCE.getCurrentCase() instanceof GPCamCase ? View.GONE : View.VISIBLE);
        getBinding().modeDivider.setVisibility(enable || CaseManager.INSTANCE.getCurrentCase() instanceof GPCamCase ? View.GONE : View.VISIBLE);

        // 重置选择计数
        updateSelectionUi(0, 0);
    }

    /**
     * Download and delete are enabled at full opacity only when at least one item is selected,
     * otherwise shown at half opacity; their state is changed only when it differs.
     */
    public final void updateSelectionUi(int selectedCount, int totalCount) {
        // The count text is empty when nothing is selected.
        getBinding().selectCount.setText(selectedCount > 0 ? selectedCount + " " + getString(R.string.text_selected) : "");
        boolean hasSelection = selectedCount > 0;
        View downloadButton = getBinding().actionDownloadButton;
        if (downloadButton.isEnabled() != hasSelection) {
            downloadButton.setEnabled(hasSelection);
            downloadButton.setAlpha(hasSelection ? 1f : 0.5f);
        }
        View deleteButton = getBinding().actionDeleteButton;
        if (deleteButton.isEnabled() != hasSelection) {
            deleteButton.setEnabled(hasSelection);
            deleteButton.setAlpha(hasSelection ? 1f : 0.5f);
        }
        // Select-all is checked when there is at least one item and all are selected: 3 of 3
        // checks it, while 2 of 3 or 0 of 0 leave it unchecked.
        isSyncingSelectAll = true;
        getBinding().selectAllCheckBox.setChecked(totalCount >= 1 && totalCount <= selectedCount);
        isSyncingSelectAll = false;
    }

    /**
     * 设置本地相册链接文本
     * 使用点击事件和下划线样式
     */
    public final void setupLocalAlbumLink() {
        // 构建完整文本
        String fullText = getString(R.string.text_already_download_file_save_at) + " " + getString(R.string.text_local_album);
        SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);

        // 设置"本地相册"文字样式
        String localAlbumText = getString(R.string.text_local_album);
        // The link word is found by searching the joined text from its start, and the spans cover
        // that word's length.
        int startIndex = StringsKt.indexOf(fullText, localAlbumText, 0, false);
        int endIndex = startIndex + getString(R.string.text_local_album).length();

        // 创建点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Taps are throttled through the same helper as the button's own click listener.
                ViewUtilsKt.throttleClickDefaults(widget, 0L, () -> openLocalAlbum(), 1, null);
            }
        };

        // 设置下划线、点击事件
        spannable.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 应用到TextView
        getBinding().localAlbumButton.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        getBinding().localAlbumButton.setMovementMethod(LinkMovementMethod.getInstance());
    }


    // ==================== ViewPager2适配器 ====================

    /**
     * ViewPager2适配器
     * <p>
     * 管理相册页面fragment，支持按类型移除页面
     */
    public final class CameraAlbumPagerAdapter extends FragmentStateAdapter {
        /**
         * Held by reference; index i in fragments must stay the page for index i in types.
         */
        public final List<Fragment> fragments;
        public final List<Integer> types;
        @NotNull
        public final Fragment fragment;

        public CameraAlbumPagerAdapter(@NotNull Fragment fragment, @NotNull List<Fragment> fragments, @NotNull List<Integer> types) {
            super(fragment);
            this.fragment = fragment;
            this.fragments = fragments;
            this.types = types;
        }

        @NotNull
        public final Fragment getFragment() {
            return fragment;
        }

        /**
         * Removes the type and its page at the same index, then reports the removal and a change
         * for the items that follow; an unknown type is ignored.
         */
        public final void removePage(int type) {
            int index = types.indexOf(type);
            if (index != -1) {
                types.remove(index);
                fragments.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, fragments.size());
            }
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        @NotNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the prebuilt page instance instead of creating a new one.
            return fragments.get(position);
        }

    }

    @NotNull
    @Override
    public CameraAlbumBinding createBinding(@Nullable ViewGroup container) {
        // Inflated without attaching to the container; attaching is left to the fragment
        // framework.
        return CameraAlbumBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void onResult(int resultCode) {
        // Shows a snackbar for the result code using the helper's default arguments.
        ViewUtilsKt.showSnackbarOnFragmentDefaults(this, resultCode, 0, 2, null);
    }

    @Override
    public void showLoading(boolean loading, @NotNull String message) {
        if (loading) {
            com.app.common.LoadingDialog loadingDialog = com.app.common.LoadingDialog.INSTANCE;
            Context context = requireContext();
            com.app.common.LoadingDialog.show$default(loadingDialog, context, message, 0L, 4, null);
        } else {
            com.app.common.LoadingDialog.INSTANCE.dismissDialog();
        }
    }

    @Override
    @NotNull
    public LifecycleOwner getLifecycleOwner() {
        // The view lifecycle ends in onDestroyView, so anything bound to it stops with the view
        // even while the fragment instance lives on.
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        return viewLifecycleOwner;
    }

    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public final CameraAlbumFragment newInstance() {
            // Arguments are set but empty; nothing in this fragment reads them.
            Bundle args = new Bundle();
            CameraAlbumFragment fragment = new CameraAlbumFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    public final void addMediaLensTypes(@NotNull List<Media> mediaList) {
        List<Integer> lensTypes = new ArrayList<>(IterablesKt.collectionSizeOrDefault(mediaList, 10));
        for (Media media : mediaList) {
            lensTypes.add(media.getLensType());
        }
        // The filters are rebuilt only when addAll reports a new lens type; a list of already
        // known types leaves them untouched.
        if (mediaLensTypes.addAll(lensTypes)) {
            updateLensFilters();
        }
    }

    public final void refreshTabs() {

        // The current choice is kept only while it is still one of the lens label ids; otherwise
        // the text_all label becomes the target.
        int checkedId = getBinding().lensFileGroup.getCheckedRadioButtonId();

        Integer targetId = lensTypeIds.contains(checkedId) ? Integer.valueOf(checkedId) : null;
        if (targetId == null) {
            targetId = R.string.text_all;
        }
        // Until the flag is cleared, changes to the group come from this method and its listener
        // ignores them.
        isUpdatingRadio = true;
        getBinding().lensFileGroup.clearCheck();
        getBinding().lensFileGroup.removeAllViews();
        // Shown only outside select mode and when there are filters.
        getBinding().lensFileGroup.setVisibility(!isSelectMode && !lensFilters.isEmpty() ? View.VISIBLE : View.GONE);
        if (!lensTypeIds.isEmpty()) {
            int itemCount = lensTypeIds.size();
            for (int i = 0; i < itemCount; i++) {
                // For each id the item layout is inflated into the group, and the i-th child of
                // the returned root is taken as the button for this id.
                View root = LayoutRadioGroupBinding.inflate(LayoutInflater.from(requireContext()), getBinding().lensFileGroup).getRoot();
                RadioButton rb = (RadioButton) ((RadioGroup)root).getChildAt(i);
                rb.setId(lensTypeIds.get(i));
                // Background depends on position: left for the first, right for the last, center
                // in between, and left for a single button; with three ids that gives left,
                // center, right.
                if (i == 0) {
                    rb.setBackgroundResource(R.drawable.selector_rb_left);
                } else {
                    int i2 = itemCount - 1;
                    if (i == i2) {
                        rb.setBackgroundResource(R.drawable.selector_rb_right);
                    } else {
                        if (i > 0 && i < i2)
                            rb.setBackgroundResource(R.drawable.selector_rb_center);
                    }
                }
                // The button's id and text both come from the label string id, and only the target
                // button is checked.
                rb.setChecked(rb.getId() == targetId);
                rb.setText(lensTypeIds.get(i));
            }
        }
        isUpdatingRadio = false;

        // Every album page among the child fragments updates its grid span after the filters
        // change.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        List<CameraAlbumPageFragment> albumPages = new ArrayList<>();
        for (Fragment child : fragments) {
            if (child instanceof CameraAlbumPageFragment) albumPages.add((CameraAlbumPageFragment) child);
        }

        for (CameraAlbumPageFragment albumPage : albumPages) {
            albumPage.updateGridSpanCount();
        }
        // If something was checked before and the fallback differs, the pages are told to switch
        // to the fallback; a first build with nothing checked sends nothing.
        if (checkedId != -1 && checkedId != targetId) {
            switchLensType(targetId);
        }
    }

    public final void updateLensFilters() {

        // Options depend on the device port, the lens types seen so far, whether the case is
        // GPCam, whether detectDeviceType returns 6, and whether a YzCase is active with
        // FileTypeChecker enabled.
        List<AlbumLensFilters.Option> options = AlbumLensFilters.INSTANCE.buildOptions(
                DeviceConfig.INSTANCE.getPort(),
                mediaLensTypes,
                CaseManager.INSTANCE.getCurrentCase() instanceof GPCamCase,
               DeviceConfig.INSTANCE.detectDeviceType()==6,
                CaseManager.INSTANCE.getCurrentCase() instanceof YzCase && FileTypeChecker.INSTANCE.isEnabled()
        );
        // Equal options end the method here, leaving lensTypeIds and the radio group unchanged.
        if (Intrinsics.areEqual(options, lensFilters)) return;
        lensFilters = options;
        lensTypeIds.clear();
        List<Integer> labelIds = new ArrayList<>(IterablesKt.collectionSizeOrDefault(options, 10));
        for (AlbumLensFilters.Option option : options) {
            labelIds.add(option.label);
        }
        lensTypeIds.addAll(labelIds);
        // Before the pager exists, the rebuild waits for showEmptyState.
        if (isPagerReady) {
            refreshTabs();
        }
    }

    /**
     * Opens ContentActivity with start type 5 and returns Unit so that it can serve as a callback.
     */
    private Unit openLocalAlbum() {
        Intent intent = new Intent(requireContext(), ContentActivity.class);
        intent.putExtra("startType", 5);
        startActivity(intent);
        return Unit.INSTANCE;
    }
}
