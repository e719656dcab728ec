/*
 * Hosts the local album screen: a tab strip over a ViewPager2 with one page per category, plus a
 * title bar with cloud, select, calendar and lens-filter controls. initView reads the isHome and
 * isOnlyVideo arguments, fills tabTypes from CategoryProvider and builds the pages and lens
 * buttons; onInitViews wires the click listeners, and onInitData subscribes to bus and view-model
 * events. Most actions post an event on the shared MediaViewModel or the LiveEventBus, tagged with
 * the tabTypes entry of the page on screen. The pages answer with selection-count, date and
 * emptiness events that update the bar, so select mode, selectedDate and the title margins must
 * stay in step across these handlers.
 */
package com.renvofen.dashcamplayer.ui.fragment;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renvofen.common.base.BaseApp;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.DateFormatter;
import com.renvofen.dashcamplayer.cloud.ui.activity.CloudDriveActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseBindingFragment;
import unnamed.BindingErrors;
import unnamed.BuildFlagsHolder;
import unnamed.CaseManager;
import unnamed.CategoryProvider;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EventLiveData;
import unnamed.FileEvent;
import unnamed.FragmentLocalAlbumBinding;
import kotlin.jvm.functions.Function1;
import unnamed.IterablesKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LayoutRadioGroupBinding;
import kotlin.Lazy;
import unnamed.LiveEventBus;
import unnamed.LocalAlbumViewModel;
import unnamed.LifecycleExKt;
import unnamed.MediaViewModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.Unit;
import unnamed.ViewUtilsKt;

@SourceDebugExtension("SMAP\nLocalAlbumFragment.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LocalAlbumFragment.kt\ncom/rxt/dashcamplayer/ui/fragment/LocalAlbumFragment\n+ 2 View.kt\nandroidx/core/view/ViewKt\n+ 3 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 4 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n+ 5 ViewEx.kt\ncom/rxt/common/ex/ViewExKt\n+ 6 GetViewModelEx.kt\ncom/rxt/common/ex/GetViewModelExKt\n*L\n1#1,461:1\n262#2,2:462\n262#2,2:464\n262#2,2:466\n262#2,2:472\n262#2,2:474\n262#2,2:476\n262#2,2:478\n262#2,2:482\n262#2,2:484\n262#2,2:486\n262#2,2:488\n260#2:507\n260#2:508\n262#2,2:509\n1563#3:468\n1634#3,3:469\n12637#4,2:480\n28#5,6:490\n28#5,6:496\n35#6,5:502\n*S KotlinDebug\n*F\n+ 1 LocalAlbumFragment.kt\ncom/rxt/dashcamplayer/ui/fragment/LocalAlbumFragment\n*L\n80#1:462,2\n81#1:464,2\n86#1:466,2\n97#1:472,2\n144#1:474,2\n145#1:476,2\n147#1:478,2\n408#1:482,2\n409#1:484,2\n411#1:486,2\n424#1:488,2\n156#1:507\n158#1:508\n365#1:509,2\n89#1:468\n89#1:469,3\n174#1:480,2\n438#1:490,6\n439#1:496,6\n57#1:502,5\n*E\n")
public final class LocalAlbumFragment extends BaseBindingFragment<LocalAlbumViewModel, FragmentLocalAlbumBinding> implements LocalAlbumViewModel.TabScrollListener {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Built on the first getAlbumViewModel call and cached after that, so every handler reaches
     * the one application-scoped MediaViewModel.
     */
    @NotNull
    public final Lazy albumViewModel$delegate = kotlin.LazyKt.lazy(() -> albumViewModel_delegate$lambda$1(this));

    /**
     * Read from the "isHome" argument in initView; it hides the select button and is stamped on
     * each SelectViewEvent.
     */
    public boolean isHome;

    /**
     * Read from the "isOnlyVideo" argument; it narrows the categories, is passed to every page and
     * keeps the select checkbox hidden.
     */
    public boolean isOnlyVideo = false;

    /**
     * Holds one page per tabTypes entry at the same index; AlbumPagerAdapter is given this list
     * and serves pages from it.
     */
    @NotNull
    public final List<Fragment> fragments = new ArrayList();
    public AlbumPagerAdapter pagerAdapter;

    /**
     * Holds category title resource ids in pager order. Each entry is shown as tab text and is
     * also used as the page tag in every event posted for the page on screen.
     */
    @NotNull
    public final List<Integer> tabTypes = new ArrayList();

    /**
     * Holds the lens filter labels. Each label's string id also becomes its radio button's view
     * id, which initViews$lambda$24 maps back to a lens type.
     */
    @NotNull
    public final List<Integer> tabLabelIds = new ArrayList();

    // Selected date as yyyyMMdd, empty when no date is selected
    @NotNull
    public String selectedDate = "";
    public boolean isSelectMode = false;

    /**
     * Serves prebuilt page fragments by position instead of creating new ones; its item count
     * follows the size of the list.
     */
    public final class AlbumPagerAdapter extends FragmentStateAdapter {

        @NotNull
        public final Fragment fragment;

        @NotNull
        public final List<Fragment> fragments;

        public AlbumPagerAdapter(@NotNull Fragment fragment, @NotNull List<? extends Fragment> list) {
            super(fragment);
            this.fragment = fragment;
            this.fragments = (List<Fragment>) list;
        }

        @NotNull
        public final Fragment getFragment() {
            return this.fragment;
        }

        @Override
        @NotNull
        public Fragment createFragment(int i) {
            // Returns the instance already stored at position i, so a position always maps to the
            // same fragment object.
            return this.fragments.get(i);
        }

        @Override
        public int getItemCount() {
            return this.fragments.size();
        }
    }

    private final MediaViewModel getAlbumViewModel() {
        return (MediaViewModel) this.albumViewModel$delegate.getValue();
    }

    /**
     * Resolves MediaViewModel from the provider held by BaseApp. If the Application is not a
     * BaseApp, the error is reported and null is returned.
     */
    public static MediaViewModel albumViewModel_delegate$lambda$1(LocalAlbumFragment localAlbumFragment) {
        Application application = localAlbumFragment.requireActivity().getApplication();
        BaseApp baseApp = application instanceof BaseApp ? (BaseApp) application : null;
        if (baseApp != null) {
            AndroidViewModel viewModel = baseApp.getViewModelProvider().get(MediaViewModel.class);
            return (MediaViewModel) viewModel;
        }
        BindingErrors.report("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法");
        return null;
    }

    /**
     * Positive button of the network dialog: it opens the system Wi-Fi settings and registers a
     * callback for the moment the user comes back.
     */
    public static final void initView$lambda$6$lambda$0(LocalAlbumFragment localAlbumFragment, DialogInterface dialogInterface, int i) {
        localAlbumFragment.launchIntent(new Intent("android.settings.WIFI_SETTINGS"), (Function1<ActivityResult, Unit>) result -> LocalAlbumFragment.initView$lambda$6$lambda$0$lambda$5$lambda$4$lambda$3$lambda$2(localAlbumFragment, result));
    }

    /**
     * On return from settings, the network check runs again. The isAdded guard skips it when the
     * fragment has been detached in the meantime, because checkCloudNetwork calls requireContext.
     */
    public static final Unit initView$lambda$6$lambda$0$lambda$5$lambda$4$lambda$3$lambda$2(LocalAlbumFragment localAlbumFragment, ActivityResult result) {
        result.getClass();
        if (localAlbumFragment.isAdded()) {
            localAlbumFragment.checkCloudNetwork();
        }
        return Unit.INSTANCE;
    }

    /**
     * Uses the tabTypes entry at the tab's position as a string resource, so tab titles match the
     * category titles in pager order.
     */
    public static final void initView$lambda$8$lambda$2(LocalAlbumFragment localAlbumFragment, TabLayout.Tab tab, int i) {
        tab.getClass();
        tab.setText(((Number) localAlbumFragment.tabTypes.get(i)).intValue());
    }

    /**
     * A click on the cloud button hands checkCloudNetwork to ViewUtilsKt.throttleClickDefaults
     * instead of calling it directly.
     */
    public static final void initView$lambda$9(LocalAlbumFragment localAlbumFragment, View view) {
        view.getClass();
        ViewUtilsKt.throttleClickDefaults(view, 0L, () -> LocalAlbumFragment.initView$lambda$9$lambda$8(localAlbumFragment), 1, null);
    }

    public static final Unit initView$lambda$9$lambda$8(LocalAlbumFragment localAlbumFragment) {
        localAlbumFragment.checkCloudNetwork();
        return Unit.INSTANCE;
    }

    /**
     * The select button has two roles. While the checkbox is selected (select mode), a click
     * leaves select mode; otherwise it pops back or finishes.
     */
    public static final void initView$lambda$10(LocalAlbumFragment localAlbumFragment, View view) {
        if (((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).selectCheckBox.isSelected()) {
            ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).selectCheckBox.setSelected(false);
            localAlbumFragment.applySelectMode(false);
        } else {
            localAlbumFragment.popBackOrFinish();
        }
    }

    /**
     * Flips the checkbox first, then applies select mode using the new state, so one click enters
     * select mode and the next click leaves it.
     */
    public static final void onSelectCheckBoxClick(LocalAlbumFragment localAlbumFragment, View view) {
        ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).selectCheckBox.setSelected(!((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).selectCheckBox.isSelected());
        localAlbumFragment.isSelectMode = ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).selectCheckBox.isSelected();
        localAlbumFragment.applySelectMode(((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).selectCheckBox.isSelected());
    }

    /**
     * Only a SelectCancelEvent from the view model matters here, and it leaves select mode; all
     * other event types are ignored.
     */
    public static final void initData$lambda$13$lambda$12(LocalAlbumFragment localAlbumFragment, FileEvent fileEvent) {
        if (fileEvent instanceof FileEvent.SelectCancelEvent) {
            localAlbumFragment.applySelectMode(false);
        }
    }

    /**
     * Events already marked handled are skipped. Otherwise the selected and total counts drive the
     * count text, the buttons and the select-all box.
     */
    public static final Unit initData$lambda$16$lambda$15$lambda$14(LocalAlbumFragment localAlbumFragment, FileEvent.FileSelectCountEvent fileSelectCountEvent) {
        if (!fileSelectCountEvent.isHandled()) {
            int selectedCount = fileSelectCountEvent.getSelectedCount();
            int totalCount = fileSelectCountEvent.getTotalCount();
            localAlbumFragment.updateSelectionState(selectedCount, totalCount);
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores the chosen date and marks the calendar selected. The calendar click only sends the
     * open request, so the selected state is set here once a date arrives.
     */
    public static final Unit initData$lambda$18$lambda$17(LocalAlbumFragment localAlbumFragment, FileEvent.SelectDateEvent selectDateEvent) {
        if (!selectDateEvent.isHandled()) {
            localAlbumFragment.selectedDate = selectDateEvent.getDate();
            ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).calendarView.setSelected(true);
            View view = ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).dateText;
            view.getClass();
            view.setVisibility(0);
            String string = "";
            try {
                // Slices yyyyMMdd into yyyy-MM-dd before it goes to the formatter. A string
                // shorter than six characters throws from substring.
                String strSubstring = localAlbumFragment.selectedDate.substring(0, 4);
                string = strSubstring + "-" + localAlbumFragment.selectedDate.substring(4, 6) + "-" + localAlbumFragment.selectedDate.substring(6);
            } catch (Exception e) {
                // A malformed date leaves the text empty
            }
            ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).dateText.setText(DateFormatter.INSTANCE.toDateDisplay(string));
        }
        return Unit.INSTANCE;
    }

    /**
     * Formats the current selectedDate again through DateFormatter; the Long payload is only
     * logged. With no date selected, substring throws and the formatter gets an empty string.
     */
    public static final Unit initData$lambda$20$lambda$19(LocalAlbumFragment localAlbumFragment, Long l) {
        System.out.println((Object) ("========= refresh_date_format  it=" + l));
        String string = "";
        try {
            String strSubstring = localAlbumFragment.selectedDate.substring(0, 4);
            string = strSubstring + "-" + localAlbumFragment.selectedDate.substring(4, 6) + "-" + localAlbumFragment.selectedDate.substring(6);
        } catch (Exception e) {
            // A malformed date leaves the text empty
        }
        ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).dateText.setText(DateFormatter.INSTANCE.toDateDisplay(string));
        return Unit.INSTANCE;
    }

    /**
     * The post defers the work until titleView has been laid out, so the measured widths used
     * below are real rather than zero.
     */
    public final void postTitlePadding() {
        ((FragmentLocalAlbumBinding) getBinding()).titleView.post(() -> LocalAlbumFragment.postTitlePadding$lambda$26(this));
    }

    public static final void postTitlePadding$lambda$26(LocalAlbumFragment localAlbumFragment) {
        View calendarView = ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).calendarView;
        calendarView.getClass();
        int measuredWidth = 0;
        // A width counts only when the view is VISIBLE (0); a GONE or INVISIBLE calendar adds
        // nothing.
        int measuredWidth2 = calendarView.getVisibility() == 0 ? ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).calendarView.getMeasuredWidth() : 0;
        View selectCheckBox = ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).selectCheckBox;
        selectCheckBox.getClass();
        if (selectCheckBox.getVisibility() == 0) {
            measuredWidth = ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).selectCheckBox.getMeasuredWidth();
        }
        // Example: a visible 48px calendar and a visible 40px checkbox give 88; if the checkbox is
        // gone, the total is 48.
        int i = measuredWidth2 + measuredWidth;
        ViewGroup.LayoutParams layoutParams = ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).titleView.getLayoutParams();
        layoutParams.getClass();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
        System.out.println((Object) ("============  titlePadding=" + i + "   lp.marginStart=" + params.getMarginStart() + "  width1=" + measuredWidth2 + " width2=" + measuredWidth + " "));
        // The same value goes on both sides so the title stays centred between the icons on the
        // right and the space kept on the left.
        params.setMarginStart(i);
        params.setMarginEnd(i);
        ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).titleView.setLayoutParams(params);
    }

    /**
     * i is the selected count and i2 the total count on the current page.
     */
    private final void updateSelectionState(int i, int i2) {
        ((FragmentLocalAlbumBinding) getBinding()).selectedCountText.setText(i > 0 ? i + " " + getString(R.string.text_selected) : "");
        View view = ((FragmentLocalAlbumBinding) getBinding()).exportButton;
        view.getClass();
        boolean z = true;
        boolean z2 = i > 0;
        // The enabled state and alpha change only on a transition, so dimmed buttons show 0.5
        // alpha and enabled ones show full opacity.
        if (view.isEnabled() != z2) {
            view.setEnabled(z2);
            view.setAlpha(z2 ? 1.0f : 0.5f);
        }
        View view2 = ((FragmentLocalAlbumBinding) getBinding()).downloadButton;
        view2.getClass();
        boolean z3 = i > 0;
        if (view2.isEnabled() != z3) {
            view2.setEnabled(z3);
            view2.setAlpha(z3 ? 1.0f : 0.5f);
        }
        System.out.println((Object) ("iashgduiaghdf =" + i2 + " =" + i));
        // The select-all box is checked only when 1 <= total <= selected. Example: 5 of 5 checks
        // it, 3 of 5 clears it, and 0 of 0 clears it.
        if (1 > i2 || i2 >= i + 1) {
            z = false;
        }
        ((FragmentLocalAlbumBinding) getBinding()).selectAllCheckBox.setChecked(z);
    }

    /**
     * A click on the export button posts a non-sticky ShareEvent tagged with the tabTypes value of
     * the current page.
     */
    public static final void updateSelectionState$lambda$36$lambda$34(LocalAlbumFragment localAlbumFragment, View view) {
        EventLiveData<FileEvent> events = localAlbumFragment.getAlbumViewModel().getEvents();
        FileEvent.ShareEvent shareEvent = new FileEvent.ShareEvent(localAlbumFragment.tabTypes.get(((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).viewPager.getCurrentItem()).intValue());
        shareEvent.setSticky(false);
        events.postValue(shareEvent);
    }

    /**
     * A click on the download button posts a non-sticky DeleteEvent tagged with the tabTypes value
     * of the current page.
     */
    public static final void updateSelectionState$lambda$36$lambda$35(LocalAlbumFragment localAlbumFragment, View view) {
        EventLiveData<FileEvent> events = localAlbumFragment.getAlbumViewModel().getEvents();
        FileEvent.DeleteEvent deleteEvent = new FileEvent.DeleteEvent(localAlbumFragment.tabTypes.get(((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).viewPager.getCurrentItem()).intValue());
        deleteEvent.setSticky(false);
        events.postValue(deleteEvent);
    }

    /**
     * Enters select mode when z is true and leaves it when z is false. It tells the current page
     * and the navigation through the bus, then rearranges the title bar.
     */
    private final void applySelectMode(boolean z) {
        MutableLiveData channel = LiveEventBus.getInstance().getChannel("show_select_view");
        FileEvent.SelectViewEvent selectViewEvent = new FileEvent.SelectViewEvent(this.tabTypes.get(((FragmentLocalAlbumBinding) getBinding()).viewPager.getCurrentItem()).intValue(), z);
        selectViewEvent.setSticky(false);
        selectViewEvent.setHome(this.isHome);
        channel.setValue(selectViewEvent);
        // The bottom navigation is hidden while selecting and shown again on exit.
        LiveEventBus.getInstance().getChannel("show_hide_nav").setValue(Boolean.valueOf(!z));
        ((FragmentLocalAlbumBinding) getBinding()).selectCheckBox.setSelected(z);
        View view = ((FragmentLocalAlbumBinding) getBinding()).selectModeBar;
        view.getClass();
        view.setVisibility(z ? 0 : 8);
        View view2 = ((FragmentLocalAlbumBinding) getBinding()).cloudButton;
        view2.getClass();
        view2.setVisibility(!z ? 0 : 8);
        View view3 = ((FragmentLocalAlbumBinding) getBinding()).selectButton;
        view3.getClass();
        // The select button is hidden only when leaving select mode on the home screen; in select
        // mode it stays visible so the user can leave.
        view3.setVisibility((!z && this.isHome) ? 8 : 0);
        ((FragmentLocalAlbumBinding) getBinding()).viewPager.setUserInputEnabled(!z);
        if (!z) {
            ((FragmentLocalAlbumBinding) getBinding()).selectAllCheckBox.setChecked(false);
        }
        View view4 = ((FragmentLocalAlbumBinding) getBinding()).calendarView;
        view4.getClass();
        view4.setVisibility(z ? 8 : 0);
        // Resets the count to zero, which clears the text and disables export and download until
        // the page reports a new count.
        updateSelectionState(0, 0);
        // The calendar and checkbox visibility just changed, so the title margins are measured
        // again.
        postTitlePadding();
    }

    /**
     * Handler for the album_is_empty bus event: it shows or hides the empty-state controls.
     */
    public static final Unit initViews$lambda$21(LocalAlbumFragment localAlbumFragment, Boolean isEmpty) {
        isEmpty.getClass();
        localAlbumFragment.updateEmptyState(isEmpty.booleanValue());
        return Unit.INSTANCE;
    }

    /**
     * Select-all posts a select-all event carrying the checkbox's new checked state for the page on
     * screen.
     */
    public static final void initViews$lambda$23(LocalAlbumFragment localAlbumFragment, View view) {
        EventLiveData<FileEvent> events = localAlbumFragment.getAlbumViewModel().getEvents();
        FileEvent.SelectAllEvent lockEvent = new FileEvent.SelectAllEvent(localAlbumFragment.tabTypes.get(((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).viewPager.getCurrentItem()).intValue(), ((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).selectAllCheckBox.isChecked());
        lockEvent.setSticky(false);
        events.postValue(lockEvent);
    }

    /**
     * Maps the checked radio id, which is a label string id, to a lens type: front gives 1, rear
     * gives 3, in-car gives 2, and anything else (the All button) gives 0.
     */
    public static final void initViews$lambda$24(LocalAlbumFragment localAlbumFragment, RadioGroup radioGroup, int i) {
        radioGroup.getClass();
        int lensType = i == R.string.text_front ? 1 : i == R.string.text_rear ? 3 : i == R.string.text_in_car ? 2 : 0;
        MutableLiveData channel = LiveEventBus.getInstance().getChannel("switch_lens_type_file");
        FileEvent.SwitchLensEvent switchLensEvent = new FileEvent.SwitchLensEvent(localAlbumFragment.tabTypes.get(((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).viewPager.getCurrentItem()).intValue(), lensType);
        switchLensEvent.setSticky(false);
        channel.setValue(switchLensEvent);
    }

    /**
     * A calendar click on a selected calendar clears the date and sends a close request (false,
     * empty date). On an unselected calendar it sends an open request with the current date.
     */
    public static final void initViews$lambda$25(LocalAlbumFragment localAlbumFragment, View view) {
        if (view.isSelected()) {
            view.setSelected(false);
            localAlbumFragment.selectedDate = "";
            MutableLiveData channel = LiveEventBus.getInstance().getChannel("show_calendar");
            FileEvent.SelectDateEvent selectDateEvent = new FileEvent.SelectDateEvent(localAlbumFragment.tabTypes.get(((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).viewPager.getCurrentItem()).intValue(), false, localAlbumFragment.selectedDate);
            selectDateEvent.setSticky(false);
            channel.setValue(selectDateEvent);
            return;
        }
        // The selected state is not set here; the select_date handler sets it once a date comes
        // back.
        MutableLiveData channel2 = LiveEventBus.getInstance().getChannel("show_calendar");
        FileEvent.SelectDateEvent selectDateEvent2 = new FileEvent.SelectDateEvent(localAlbumFragment.tabTypes.get(((FragmentLocalAlbumBinding) localAlbumFragment.getBinding()).viewPager.getCurrentItem()).intValue(), true, localAlbumFragment.selectedDate);
        selectDateEvent2.setSticky(false);
        channel2.setValue(selectDateEvent2);
    }

    /**
     * z true means the album is empty. The calendar and select checkbox are hidden then, and
     * dateText shows only while a date is selected.
     */
    @Override
    public void updateEmptyState(boolean z) {
        View view = ((FragmentLocalAlbumBinding) getBinding()).dateText;
        view.getClass();
        boolean z2 = true;
        if (this.selectedDate.length() <= 0) {
            z2 = false;
        }
        view.setVisibility(z2 ? 0 : 8);
        View view2 = ((FragmentLocalAlbumBinding) getBinding()).calendarView;
        view2.getClass();
        view2.setVisibility(!z ? 0 : 8);
        // In video-only mode the checkbox is left alone, so it stays hidden as initView set it.
        if (!this.isOnlyVideo) {
            View view3 = ((FragmentLocalAlbumBinding) getBinding()).selectCheckBox;
            view3.getClass();
            view3.setVisibility(!z ? 0 : 8);
        }
        postTitlePadding();
    }

    @Override
    @NotNull
    public FragmentLocalAlbumBinding createBinding(@Nullable ViewGroup viewGroup) {
        FragmentLocalAlbumBinding binding = FragmentLocalAlbumBinding.inflate(getLayoutInflater(), viewGroup, false);
        binding.getClass();
        return binding;
    }

    /**
     * Decides whether the cloud drive can be opened. It either shows a dialog that points to Wi-Fi
     * settings or starts CloudDriveActivity.
     */
    public final void checkCloudNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) requireContext().getSystemService(ConnectivityManager.class);
        boolean z = false;
        Network[] allNetworks = connectivityManager.getAllNetworks();
        allNetworks.getClass();
        int length = allNetworks.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(allNetworks[i]);
            // Only the first Wi-Fi network is checked
            if (networkCapabilities != null && networkCapabilities.hasTransport(1)) {
                // Being on Wi-Fi while CaseManager reports a non-empty case means the phone must
                // switch Wi-Fi first, which selects the switch-device-Wi-Fi message.
                z = !CaseManager.INSTANCE.isEmptyCase();
                break;
            }
            i++;
        }
        // Prefers the network bound to the process and falls back to the default active network.
        Network activeNetwork = connectivityManager.getBoundNetworkForProcess();
        if (activeNetwork == null) {
            activeNetwork = connectivityManager.getActiveNetwork();
        }
        NetworkCapabilities networkCapabilities2 = connectivityManager.getNetworkCapabilities(activeNetwork);
        // Requires both NET_CAPABILITY_INTERNET (12) and NET_CAPABILITY_VALIDATED (16); a missing
        // network gives null capabilities and counts as offline.
        boolean zHasCapability = networkCapabilities2 != null && networkCapabilities2.hasCapability(12) && networkCapabilities2.hasCapability(16);
        // Example: with no Wi-Fi case and a validated network, no dialog appears and the drive
        // opens. With a Wi-Fi case, the dialog appears even when the internet works.
        if (z || !zHasCapability) {
            new AlertDialog.Builder(requireContext()).setTitle(R.string.cloud_network_required)
                    .setMessage(z ? R.string.cloud_switch_device_wifi : R.string.cloud_no_internet)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.cloud_network_settings, (dialogInterface, i2) -> LocalAlbumFragment.initView$lambda$6$lambda$0(this, dialogInterface, i2))
                    .show();
            return;
        }
        startActivity(new Intent(requireContext(), (Class<?>) CloudDriveActivity.class));
    }

    @Override
    public void onInitData() {
        // Subscribes to the view-model events, the selection counts, the chosen date and
        // date-format refreshes, all bound to this fragment's lifecycle.
        LifecycleExKt.observeWithAutoRemove(getAlbumViewModel().getEvents(), this, event -> LocalAlbumFragment.initData$lambda$13$lambda$12(this, event));
        LiveEventBus.getInstance().getEvent("file_select_count", FileEvent.FileSelectCountEvent.class).observe(this, new FunctionObserver((Function1<FileEvent.FileSelectCountEvent, Unit>) event -> LocalAlbumFragment.initData$lambda$16$lambda$15$lambda$14(this, event)));
        LiveEventBus.getInstance().getEvent("select_date", FileEvent.SelectDateEvent.class).observe(this, new FunctionObserver((Function1<FileEvent.SelectDateEvent, Unit>) event -> LocalAlbumFragment.initData$lambda$18$lambda$17(this, event)));
        // Long.TYPE is the primitive class; the observer still receives a boxed Long.
        LiveEventBus.getInstance().getEvent("refresh_date_format", Long.TYPE).observe(this, new FunctionObserver((Function1<Long, Unit>) value -> LocalAlbumFragment.initData$lambda$20$lambda$19(this, value)));
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        // Missing arguments default both flags to false, unlike newInstance$default, which
        // defaults isHome to true.
        Bundle arguments = getArguments();
        boolean z = false;
        this.isHome = arguments != null ? arguments.getBoolean("isHome") : false;
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            z = arguments2.getBoolean("isOnlyVideo");
        }
        this.isOnlyVideo = z;
        // Registers this fragment as the view model's TabScrollListener so scrollToTab and
        // updateEmptyState can be called back.
        getViewModel().addListener(this);
        // Emptiness reports from the pages start flowing here, before onInitViews runs.
        LiveEventBus.getInstance().getEvent("album_is_empty", Boolean.TYPE).observe(this, new FunctionObserver((Function1<Boolean, Unit>) isEmpty -> LocalAlbumFragment.initViews$lambda$21(this, isEmpty)));
        View view = ((FragmentLocalAlbumBinding) getBinding()).selectButton;
        view.getClass();
        view.setVisibility(this.isHome ? 8 : 0);
        View view2 = ((FragmentLocalAlbumBinding) getBinding()).cloudButton;
        view2.getClass();
        view2.setVisibility(0);
        ((FragmentLocalAlbumBinding) getBinding()).cloudButton.setImageResource(BuildFlagsHolder.isGoogleBuild.booleanValue() ? R.mipmap.ic_google_yun : R.mipmap.ic_baidu_yun);
        if (this.isOnlyVideo) {
            View view3 = ((FragmentLocalAlbumBinding) getBinding()).selectCheckBox;
            view3.getClass();
            view3.setVisibility(8);
        }
        List<Integer> list = this.tabTypes;
        CategoryProvider categoryProvider = CategoryProvider.INSTANCE;
        Context contextRequireContext = requireContext();
        contextRequireContext.getClass();
        // Loads the categories for the current mode and keeps only their title resource ids, in
        // order, as the tab types.
        Iterable<CategoryProvider.Category> iterableLoadCategories = categoryProvider.loadCategories(contextRequireContext, this.isOnlyVideo);
        Collection arrayList = new ArrayList(IterablesKt.collectionSizeOrDefault(iterableLoadCategories, 10));
        Iterator<CategoryProvider.Category> it = iterableLoadCategories.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(it.next().getTitleRes()));
        }
        list.addAll((List<Integer>) arrayList);
        this.tabLabelIds.add(Integer.valueOf(R.string.text_all));
        this.tabLabelIds.add(Integer.valueOf(R.string.text_front));
        this.tabLabelIds.add(Integer.valueOf(R.string.text_rear));
        this.tabLabelIds.add(Integer.valueOf(R.string.text_in_car));
        if (this.tabLabelIds.isEmpty()) {
            View view4 = ((FragmentLocalAlbumBinding) getBinding()).lensRadioGroup;
            view4.getClass();
            view4.setVisibility(8);
        }
        // Creates the pages in tabTypes order, so pager position i and tabTypes index i always
        // name the same category.
        int size = this.tabTypes.size();
        for (int i = 0; i < size; i++) {
            this.fragments.add(LocalAlbumPageFragment.Companion.newInstance(this.tabTypes.get(i).intValue(), this.isHome, this.isOnlyVideo));
        }
        int size2 = this.tabLabelIds.size();
        for (int i2 = 0; i2 < size2; i2++) {
            // Each pass inflates the radio layout into lensRadioGroup and takes the child at index
            // i2 of the returned root as the button for label i2.
            View root = LayoutRadioGroupBinding.inflate(LayoutInflater.from(requireContext()), ((FragmentLocalAlbumBinding) getBinding()).lensRadioGroup).getRoot();
            root.getClass();
            View childAt = ((RadioGroup) root).getChildAt(i2);
            childAt.getClass();
            RadioButton radioButton = (RadioButton) childAt;
            // The label's string id becomes the view id, so the checked-change listener receives
            // that string id directly.
            radioButton.setId(this.tabLabelIds.get(i2).intValue());
            // The end buttons get rounded left and right backgrounds and the middle ones a centre
            // background. Example: with four labels, index 0 is left, 3 is right, and 1 and 2 are
            // centre.
            if (i2 == 0) {
                radioButton.setBackgroundResource(R.drawable.selector_rb_left);
            } else if (i2 == this.tabLabelIds.size() - 1) {
                radioButton.setBackgroundResource(R.drawable.selector_rb_right);
            } else {
                radioButton.setBackgroundResource(R.drawable.selector_rb_center);
            }
            // Only the first label (All) starts checked.
            radioButton.setChecked(i2 == 0);
            radioButton.setText(this.tabLabelIds.get(i2).intValue());
        }
        this.pagerAdapter = new AlbumPagerAdapter(this, this.fragments);
        ViewPager2 viewPager2 = ((FragmentLocalAlbumBinding) getBinding()).viewPager;
        AlbumPagerAdapter albumPagerAdapter = this.pagerAdapter;
        if (albumPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
            albumPagerAdapter = null;
        }
        viewPager2.setAdapter(albumPagerAdapter);
        ((FragmentLocalAlbumBinding) getBinding()).viewPager.setOffscreenPageLimit(this.fragments.size());
        // Attaching the mediator links the tabs to the pager and titles each tab through
        // initView$lambda$8$lambda$2.
        new TabLayoutMediator(((FragmentLocalAlbumBinding) getBinding()).tabLayout, ((FragmentLocalAlbumBinding) getBinding()).viewPager, (tab, position) -> LocalAlbumFragment.initView$lambda$8$lambda$2(this, tab, position)).attach();
        postTitlePadding();
    }

    @Override
    public void onInitViews() {
        ((FragmentLocalAlbumBinding) getBinding()).cloudButton.setOnClickListener(view -> LocalAlbumFragment.initView$lambda$9(this, view));
        ((FragmentLocalAlbumBinding) getBinding()).selectButton.setOnClickListener(view -> LocalAlbumFragment.initView$lambda$10(this, view));
        ((FragmentLocalAlbumBinding) getBinding()).tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@Nullable TabLayout.Tab tab) {
                // Switching tabs leaves select mode, clears the date and closes the calendar for
                // the new page. It then asks that page to report its emptiness again.
                LocalAlbumFragment.this.applySelectMode(false);
                ((FragmentLocalAlbumBinding) LocalAlbumFragment.this.getBinding()).calendarView.setSelected(false);
                LocalAlbumFragment.this.selectedDate = "";
                MutableLiveData channel = LiveEventBus.getInstance().getChannel("show_calendar");
                FileEvent.SelectDateEvent selectDateEvent = new FileEvent.SelectDateEvent(LocalAlbumFragment.this.tabTypes.get(((FragmentLocalAlbumBinding) LocalAlbumFragment.this.getBinding()).viewPager.getCurrentItem()).intValue(), false, LocalAlbumFragment.this.selectedDate);
                selectDateEvent.setSticky(false);
                channel.setValue(selectDateEvent);
                // A null tab falls back to position 0, the first category.
                LiveEventBus.getInstance().getChannel("refresh_album_is_empty").setValue(LocalAlbumFragment.this.tabTypes.get(tab != null ? tab.getPosition() : 0));
            }

            @Override
            public void onTabUnselected(@Nullable TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(@Nullable TabLayout.Tab tab) {
            }
        });
        ((FragmentLocalAlbumBinding) getBinding()).selectCheckBox.setOnClickListener(view -> LocalAlbumFragment.onSelectCheckBoxClick(this, view));
        ((FragmentLocalAlbumBinding) getBinding()).downloadButton.setOnClickListener(view -> LocalAlbumFragment.updateSelectionState$lambda$36$lambda$35(this, view));
        ((FragmentLocalAlbumBinding) getBinding()).exportButton.setOnClickListener(view -> LocalAlbumFragment.updateSelectionState$lambda$36$lambda$34(this, view));
        ((FragmentLocalAlbumBinding) getBinding()).selectAllCheckBox.setOnClickListener(view -> LocalAlbumFragment.initViews$lambda$23(this, view));
        ((FragmentLocalAlbumBinding) getBinding()).lensRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> LocalAlbumFragment.initViews$lambda$24(this, radioGroup, checkedId));
        ((FragmentLocalAlbumBinding) getBinding()).calendarView.setOnClickListener(view -> LocalAlbumFragment.initViews$lambda$25(this, view));
    }

    @Override
    public void scrollToTab(int i) {
        // Shows a snackbar with the message resource i, using the default duration argument.
        ViewUtilsKt.showSnackbarOnFragmentDefaults(this, i, 0, 2, null);
    }

    @Override
    public boolean o() {
        System.out.println((Object) "======  onBackPressedSupport CameraAlbumFragment");
        if (((FragmentLocalAlbumBinding) getBinding()).selectCheckBox.isSelected()) {
            ((FragmentLocalAlbumBinding) getBinding()).selectCheckBox.setSelected(false);
            applySelectMode(false);
            return true;
        }
        return false;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Bit 1 of the mask defaults isHome to true and bit 2 defaults isOnlyVideo to false.
         * Example: a mask of 3 yields newInstance(true, false).
         */
        public static LocalAlbumFragment newInstance$default(Companion companion, boolean z, boolean z2, int i, Object obj) {
            if ((i & 1) != 0) {
                z = true;
            }
            if ((i & 2) != 0) {
                z2 = false;
            }
            return companion.newInstance(z, z2);
        }

        @NotNull
        public final LocalAlbumFragment newInstance(boolean z, boolean z2) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isHome", z);
            bundle.putBoolean("isOnlyVideo", z2);
            LocalAlbumFragment localAlbumFragment = new LocalAlbumFragment();
            localAlbumFragment.setArguments(bundle);
            return localAlbumFragment;
        }

        public Companion() {
        }
    }
}
