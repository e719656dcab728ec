/*
 * Shows a list of devices and keeps each row's checked, connected and active marks in step with
 * Wi-Fi. initView registers the fragment as the view model's listener, builds the adapter, and
 * then either starts a Wi-Fi scan or sends the user to Wi-Fi or location settings. The view model
 * answers through showDevices, showWifiNames, onDeviceDeleted and onResult, which forward to the
 * adapter or to a snackbar. Taps on a row go from the view holder through DeviceActionListener
 * back to the fragment, which calls the view model.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.common.net.wifi.WifiStatusObserver;
import com.renvofen.common.net.wifi.WifiTools;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.DateFormatter;
import com.renvofen.dashcamplayer.bean.DeviceInfoBean;
import com.renvofen.dashcamplayer.bean.DeviceInfoBeanWrapper;
import com.renvofen.dashcamplayer.viewmodel.MyDeviceViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.core.content.ContextCompat;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 我的设备
 */
@SourceDebugExtension("SMAP\nMyDeviceFragment.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MyDeviceFragment.kt\ncom/rxt/dashcamplayer/ui/fragment/MyDeviceFragment\n+ 2 ViweModelEx.kt\ncom/rxt/dashcamplayer/ex/ViweModelExKt\n*L\n1#1,237:1\n51#2:238\n92#2,8:239\n52#2,6:247\n106#2,12:253\n58#2:265\n125#2,6:266\n59#2,3:272\n*S KotlinDebug\n*F\n+ 1 MyDeviceFragment.kt\ncom/rxt/dashcamplayer/ui/fragment/MyDeviceFragment\n*L\n77#1:238\n77#1:239,8\n77#1:247,6\n77#1:253,12\n77#1:265\n77#1:266,6\n77#1:272,3\n*E\n")
public final class MyDeviceFragment extends BaseBindingFragment<MyDeviceViewModel, MyDeviceBinding> implements MyDeviceViewModel.MyDeviceListener {
   @NotNull
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   /**
    * Only seeds the adapter. The adapter copies this list into its own, so later updates through
    * setDevices or removeItem change the adapter's copy and not this list.
    */
   @NotNull
   public final List<DeviceInfoBeanWrapper> devices = new ArrayList<>();
   public MyDeviceAdapter deviceAdapter;

   @Override
   public void initView(@Nullable Bundle bundle) {
      // Registered before the adapter is built and before any scan starts, so callbacks from the
      // view model find the fragment ready.
      this.getViewModel().setListener(this);
      this.deviceAdapter = new MyDeviceAdapter(this.devices, new DeviceActionListener() {
         @Override
         public void onDeviceClick(int position, @NotNull DeviceInfoBeanWrapper device) {
            Context context = MyDeviceFragment.this.requireContext();
            DeviceInfoBean deviceInfo = device.getDeviceInfo();
            MyDeviceFragment fragment = MyDeviceFragment.this;
            // The info sheet offers deletion, which must be confirmed first
            CustomDialog.INSTANCE.showDeviceInfoSheet(context, deviceInfo, () -> {
               CustomDialog.INSTANCE.createConfirmDialog(fragment.requireContext(), R.string.text_is_delete_this_device, () -> {
                  fragment.getViewModel().deleteDevice(position, device);
                  return Unit.INSTANCE;
               }).show();
               return Unit.INSTANCE;
            });
         }

         @Override
         public void onDeviceChecked(int position) {
            // Moves the single check mark to the tapped row, tells the view model which device is
            // selected, then calls reloadDevices, which runs popBackOrFinish.
            MyDeviceFragment.getDeviceAdapter(MyDeviceFragment.this).setCheckedPosition(position);
            MyDeviceFragment.this.getViewModel().selectDevice(position);
            MyDeviceFragment.reloadDevices(MyDeviceFragment.this);
         }
      });
      RecyclerView recyclerView = this.getBinding().viewDeviceRecycler;
      LinearLayoutManager manager = new LinearLayoutManager(this.requireContext());
      manager.setOrientation(RecyclerView.VERTICAL);
      recyclerView.setLayoutManager(manager);
      RecyclerView deviceRecycler = this.getBinding().viewDeviceRecycler;
      deviceRecycler.setAdapter(this.deviceAdapter);
      // The scan runs only when Wi-Fi is on and at least one location provider (GPS or network) is
      // enabled. If the location lookup throws, it counts the same as location being off, and the
      // user is sent to the location settings screen instead.
      if (WifiTools.Companion.getInstance().getWifiManager().isWifiEnabled()) {
         boolean locationEnabled = true;

         try {
            LocationManager locationManager = (LocationManager)this.requireActivity().getSystemService("location");
            if (!locationManager.isProviderEnabled("gps") && !locationManager.isProviderEnabled("network")) {
               locationEnabled = false;
            }
         } catch (Exception e) {
            locationEnabled = false;
         }

         if (locationEnabled) {
            this.getViewModel().scanWifi();
            return;
         }

         Intent intent = new Intent();
         intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
         this.launchIntent(intent, SettingsRequest.Location.INSTANCE);
         return;
      }

      // With Wi-Fi off, nothing is scanned here; the snackbar explains why and the Wi-Fi settings
      // screen is opened.
      ViewUtilsKt.showSnackbarOnFragmentDefaults(this, R.string.text_open_wifi, 0, 2, null);
      this.launchIntent(new Intent("android.settings.WIFI_SETTINGS"), SettingsRequest.Wifi.INSTANCE);
   }

   @Override
   public void onInitViews() {
      this.getBinding().viewBack.setOnClickListener(view -> onBackClick(this, view));
   }

   @Override
   public void onInitData() {
      // Bound to this fragment as owner. Any change in Wi-Fi state triggers a new scan, and a
      // resumed connection refreshes the connected marks. Started-state changes are ignored.
      WifiStatusObserver.Companion.getInstance().observeState(this, new WifiStatusObserver.StateListener() {
         @Override
         public void onWifiStateChanged(boolean enabled) {
            MyDeviceFragment.this.getViewModel().scanWifi();
         }

         @Override
         public void onWifiStartedChanged(boolean available) {
         }

         @Override
         public void onWifiResumedChanged(boolean hasConnected) {
            MyDeviceFragment.getDeviceAdapter(MyDeviceFragment.this).updateConnectedStatus();
         }
      });
   }

   @Override
   @NotNull
   public MyDeviceBinding createBinding(@Nullable ViewGroup container) {
      // The container only supplies layout params. The base fragment attaches the returned root.
      MyDeviceBinding binding = MyDeviceBinding.inflate(this.getLayoutInflater(), container, false);
      return binding;
   }

   @Override
   public void onResult(int messageResId) {
      ViewUtilsKt.showSnackbarOnFragmentDefaults(this, messageResId, 0, 2, null);
   }

   @Override
   public void showDevices(@NotNull List<DeviceInfoBeanWrapper> list) {
      // Replaces the whole row list and redraws every row, so selection and active marks come from
      // the new wrappers.
      this.deviceAdapter.setDevices(list);
   }

   @Override
   public void onDeviceDeleted(int position) {
      this.deviceAdapter.removeItem(position);
   }

   @Override
   public void showWifiNames(@NotNull List<String> list) {
      // The list holds the scanned Wi-Fi names. A row is active if its Wi-Fi name is among them or
      // it is already connected.
      this.deviceAdapter.updateActiveStatus(list);
   }

   public static void onBackClick(MyDeviceFragment fragment, View view) {
      fragment.popBackOrFinish();
   }

   /**
    * Despite its name, this only leaves the screen, the same as the back button.
    */
   public static final void reloadDevices(MyDeviceFragment fragment) {
      fragment.popBackOrFinish();
   }

   public static final MyDeviceAdapter getDeviceAdapter(MyDeviceFragment fragment) {
      return fragment.deviceAdapter;
   }

   @SourceDebugExtension("SMAP\nMyDeviceFragment.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MyDeviceFragment.kt\ncom/rxt/dashcamplayer/ui/fragment/MyDeviceFragment$MyDeviceAdapter\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,237:1\n360#2,7:238\n360#2,7:245\n*S KotlinDebug\n*F\n+ 1 MyDeviceFragment.kt\ncom/rxt/dashcamplayer/ui/fragment/MyDeviceFragment$MyDeviceAdapter\n*L\n185#1:238,7\n193#1:245,7\n*E\n")
   public final class MyDeviceAdapter extends RecyclerView.Adapter<MyDeviceAdapter.DeviceViewHolder> {
      @NotNull
      public final List<DeviceInfoBeanWrapper> devices;
      @NotNull
      public final DeviceActionListener listener;

      /**
       * Copies the given list so the adapter owns its rows, and callers keep their own list
       * unchanged.
       */
      public MyDeviceAdapter(@NotNull List<DeviceInfoBeanWrapper> devices, @NotNull DeviceActionListener listener) {
         super();
         this.listener = listener;
         this.devices = new ArrayList<>();
         this.devices.addAll(devices);
      }

      public static final DeviceActionListener getListener(MyDeviceAdapter adapter) {
         return adapter.listener;
      }

      @Override
      @NotNull
      public MyDeviceAdapter.DeviceViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
         MyDeviceItemBinding binding = MyDeviceItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
         return new MyDeviceAdapter.DeviceViewHolder(binding);
      }

      @Override
      public void onBindViewHolder(@NotNull MyDeviceAdapter.DeviceViewHolder holder, int position) {
         holder.bind(this.devices.get(position), position);
      }

      @Override
      public int getItemCount() {
         return this.devices.size();
      }

      public final void setDevices(@NotNull List<DeviceInfoBeanWrapper> list) {
         this.devices.clear();
         this.devices.addAll(list);
         this.notifyDataSetChanged();
      }

      /**
       * Finds the first checked row, clears it, then checks the given row, so at most one row
       * stays checked as long as there was at most one before. Example: rows [A, B checked, C]
       * with position 2 become [A, B, C checked]. A position outside the list throws
       * IndexOutOfBoundsException from get.
       */
      public final void setCheckedPosition(int position) {
         Iterator<DeviceInfoBeanWrapper> iterator = this.devices.iterator();
         int checkedIndex = 0;

         while(true) {
            if (!iterator.hasNext()) {
               checkedIndex = -1;
               break;
            }

            if (iterator.next().isChecked()) {
               break;
            }

            checkedIndex++;
         }

         if (checkedIndex >= 0) {
            this.devices.get(checkedIndex).setChecked(false);
         }

         this.devices.get(position).setChecked(true);
         this.notifyDataSetChanged();
      }

      /**
       * The row is removed first, so the search below sees the remaining rows. If the removed row
       * was the checked one, no checked row is found.
       */
      public final void removeItem(int position) {
         this.devices.remove(position);
         Iterator<DeviceInfoBeanWrapper> iterator = this.devices.iterator();
         int checkedIndex = 0;

         while(true) {
            if (!iterator.hasNext()) {
               checkedIndex = -1;
               break;
            }

            if (iterator.next().isChecked()) {
               break;
            }

            checkedIndex++;
         }

         // Keep one device checked when the checked one was removed
         if (checkedIndex < 0 && this.devices.size() > 0) {
            this.devices.get(0).setChecked(true);
         }

         this.notifyDataSetChanged();
      }

      /**
       * Every row is recomputed on each call, so a device missing from a later scan loses its
       * active mark unless it is connected.
       */
      public final void updateActiveStatus(@NotNull List<String> names) {
         for (DeviceInfoBeanWrapper dev : this.devices) {
            dev.setActive(dev.isConnected() || names.contains(dev.getDeviceInfo().getWifiName()));
         }

         this.notifyDataSetChanged();
      }

      /**
       * Reads the current SSID and BSSID once and compares every row against them, so at most the
       * rows matching the current network are marked connected.
       */
      public final void updateConnectedStatus() {
         String nowConnectSsid = WifiTools.Companion.getInstance().getCurrentSsid();
         String nowConnectWifiMac = WifiTools.Companion.getInstance().getBssid();

         for (DeviceInfoBeanWrapper dev : this.devices) {
            dev.setConnected(dev.getDeviceInfo().matchesConnection(nowConnectWifiMac, nowConnectSsid));
         }

         this.notifyDataSetChanged();
      }

      @SourceDebugExtension("SMAP\nMyDeviceFragment.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MyDeviceFragment.kt\ncom/rxt/dashcamplayer/ui/fragment/MyDeviceFragment$MyDeviceAdapter$DeviceViewHolder\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 View.kt\nandroidx/core/view/ViewKt\n+ 4 ViewEx.kt\ncom/rxt/common/ex/ViewExKt\n*L\n1#1,237:1\n1#2:238\n262#3,2:239\n28#4,6:241\n*S KotlinDebug\n*F\n+ 1 MyDeviceFragment.kt\ncom/rxt/dashcamplayer/ui/fragment/MyDeviceFragment$MyDeviceAdapter$DeviceViewHolder\n*L\n146#1:239,2\n149#1:241,6\n*E\n")
      public final class DeviceViewHolder extends RecyclerView.ViewHolder {
         @NotNull
         public final MyDeviceItemBinding binding;
         @NotNull
         public final SimpleDateFormat dateFormat;

         public DeviceViewHolder(@NotNull MyDeviceItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         }

         /**
          * Click handlers capture position at bind time. They stay correct because every change to
          * the list calls notifyDataSetChanged, which rebinds all rows.
          */
         public final void bind(@NotNull DeviceInfoBeanWrapper device, int position) {
            TextView viewTextName = this.binding.viewTextName;
            // A blank Wi-Fi name falls back to the product name, "JL" counting as none
            String name = device.getDeviceInfo().getWifiName();
            boolean blank = StringsKt.isBlank(name);
            String fwText = null;
            // Example: Wi-Fi name "" with product "JL" leaves name as "", which the next check
            // turns into the unknown-name string.
            if (blank) {
               name = device.getDeviceInfo().getProduct();
               if (Intrinsics.areEqual(name, "JL")) {
                  name = null;
               }

               if (name == null) {
                  name = "";
               }
            }

            if (StringsKt.isBlank(name)) {
               name = this.itemView.getContext().getString(R.string.device_history_unknown_name);
            }

            viewTextName.setText(name);
            TextView viewFwVersion = this.binding.viewFwVersion;
            String fwVersion = device.getDeviceInfo().getFwVersion();
            // Firmware text shows only when it is not blank and StringUtilsKt.matchesText does not
            // match it against "JL". Otherwise the unknown-firmware string is used.
            if (!StringsKt.isBlank(fwVersion) && !StringUtilsKt.matchesText(fwVersion, "JL", true)) {
               fwText = fwVersion;
            }

            if (fwText == null) {
               fwText = this.itemView.getContext().getString(R.string.device_history_unknown_firmware);
            }

            viewFwVersion.setText(fwText);
            this.binding.viewLastConnectTime.setText(DateFormatter.INSTANCE.formatTimestamp(device.getDeviceInfo().getLastConnectTime()));
            View viewCheck = this.binding.viewCheck;
            // GONE, so the check mark takes no space when unchecked.
            viewCheck.setVisibility(device.isChecked() ? View.VISIBLE : View.GONE);
            this.binding.viewCameraImg.setSelected(device.isConnected());
            View itemCard = this.binding.viewItemCard;
            boolean active = device.isActive();
            // Enabled state and alpha change only when they differ from what the view already has.
            // Inactive rows are dimmed to half opacity.
            if (itemCard.isEnabled() != active) {
               itemCard.setEnabled(active);
               itemCard.setAlpha(active ? 1.0F : 0.5F);
            }

            // Inactive rows also get a gray background and cannot be clicked to be checked.
            this.binding.viewItemCard.setClickable(device.isActive());
            boolean cardActive = device.isActive();
            View itemView = this.itemView;
            int cardColor = cardActive ? ContextCompat.getColor(itemView.getContext(), R.color.colorWhite)
                  : ContextCompat.getColor(itemView.getContext(), R.color.lost_gray_color);
            this.binding.viewItemCard.setCardBackgroundColor(cardColor);
            MyDeviceAdapter adapter = MyDeviceAdapter.this;
            // Clicks on the more button pass through the throttled click helper before the
            // fragment opens the device info sheet.
            this.binding.viewMore.setOnClickListener(view -> ViewUtilsKt.throttleClickDefaults(view, 0L, () -> {
               MyDeviceAdapter.getListener(adapter).onDeviceClick(position, device);
               return Unit.INSTANCE;
            }, 1, null));
            this.binding.viewItemCard.setOnClickListener(view -> MyDeviceAdapter.getListener(adapter).onDeviceChecked(position));
         }
      }
   }

   /**
    * How the adapter reports row taps to its owner: the more button calls onDeviceClick, and the
    * card calls onDeviceChecked.
    */
   public interface DeviceActionListener {
      void onDeviceClick(int position, @NotNull DeviceInfoBeanWrapper device);

      void onDeviceChecked(int position);
   }

   public static final class Companion {
      public Companion() {
      }

      @NotNull
      public final MyDeviceFragment newInstance() {
         Bundle args = new Bundle();
         MyDeviceFragment fragment = new MyDeviceFragment();
         fragment.setArguments(args);
         return fragment;
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
