/*
 * Helpers that let fragments require Wi-Fi and location, and let view models read or reset the
 * current camera case. When a setting is off, the ensure checks and isWifiOn show a snackbar, open
 * the matching system settings screen through fragment.launchIntent, and return false. Each launch
 * passes a shared singleton callback that only null-checks the returned ActivityResult. These
 * checks return true only when the setting is already on. The model-based helpers use their
 * argument only for a null check and read the CaseManager singleton.
 */
package unnamed;

import android.content.Intent;
import android.location.LocationManager;

import com.renvofen.common.net.wifi.WifiTools;
import com.renvofen.common.viewmodel.BaseViewModel;
import com.renvofen.dashcamplayer.R;
import androidx.viewbinding.ViewBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nViweModelEx.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ViweModelEx.kt\ncom/rxt/dashcamplayer/ex/ViweModelExKt\n*L\n1#1,130:1\n92#1,8:131\n106#1,12:139\n125#1,6:151\n92#1,8:157\n*S KotlinDebug\n*F\n+ 1 ViweModelEx.kt\ncom/rxt/dashcamplayer/ex/ViweModelExKt\n*L\n51#1:131,8\n57#1:139,12\n58#1:151,6\n68#1:157,8\n*E\n"})
public final class ViewModelExKt {

    public static final <VM extends BaseViewModel, VB extends ViewBinding> boolean ensureWifiAndLocation(BaseBindingFragment<VM, VB> fragment) {
        // getClass() throws NullPointerException on a null argument, so it acts as the parameter
        // check here and in each helper below.
        fragment.getClass();
        // Wi-Fi is checked first; when it is off, the location check never runs and only the Wi-Fi
        // settings screen opens.
        if (!WifiTools.Companion.getInstance().getWifiManager().isWifiEnabled()) {
            ViewUtilsKt.showSnackbarOnFragmentDefaults(fragment, R.string.text_open_wifi, 0, 2, null);
            fragment.launchIntent(new Intent("android.settings.WIFI_SETTINGS"), WifiSettingsCallback.INSTANCE);
            return false;
        }
        try {
            Object object = fragment.requireActivity().getSystemService("location");
            object.getClass();
            LocationManager locationManager = (LocationManager) object;
            // Either the GPS or the network provider being enabled counts as location on.
            if (locationManager.isProviderEnabled("gps") ||
                    locationManager.isProviderEnabled("network")) {
                return true;
            }
        } catch (Exception exception) {
        }
        // Reached when both providers are off or the check failed.
        Intent intent = new Intent();
        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        fragment.launchIntent(intent, LocationSettingsCallback.INSTANCE);
        return false;
    }


    public static final <VM extends BaseViewModel, VB extends ViewBinding> boolean ensureWifiOn(BaseBindingFragment<VM, VB> fragment) {
        fragment.getClass();

        if (WifiTools.Companion.getInstance().getWifiManager().isWifiEnabled())
            return true;

        ViewUtilsKt.showSnackbarOnFragmentDefaults(fragment, R.string.text_open_wifi, 0, 2, null);
        fragment.launchIntent(new Intent("android.settings.WIFI_SETTINGS"), WifiSettingsCallback.INSTANCE);
        return false;
    }


    @NotNull
    public static final BaseCameraCase getDeviceInfo(@NotNull BaseViewModel model) {
        model.getClass();
        return CaseManager.INSTANCE.getCurrentCase();
    }

    public static final boolean isDisconnected(@NotNull BaseViewModel model) {
        model.getClass();
        // True when CaseManager reports a non-empty case.
        return !CaseManager.INSTANCE.isEmptyCase();
    }

    public static final boolean isDashcamGateway(@NotNull BaseViewModel model) {
        model.getClass();
        // Exact string match of the Wi-Fi gateway address against a fixed IP; areEqual is
        // null-safe, so an unknown gateway gives false.
        return Intrinsics.areEqual(WifiTools.Companion.getInstance().getGatewayIp(), "203.0.113.1");
    }


    public static final boolean isNoDevice(@NotNull BaseViewModel model) {
        model.getClass();
        // True only while CaseManager has no current case.
        return CaseManager.INSTANCE.getCurrentCase() == null;
    }

    public static final <VM extends BaseViewModel, VB extends ViewBinding> boolean isLocationOn(BaseBindingFragment<VM, VB> fragment) {
        fragment.getClass();
        try {
            Object systemService = fragment.requireActivity().getSystemService("location");
            systemService.getClass();
            LocationManager locationManager = (LocationManager) systemService;
            // Same provider test as ensureWifiAndLocation but without prompting; any exception
            // reports false.
            if (locationManager.isProviderEnabled("gps") || locationManager.isProviderEnabled("network")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static final <VM extends BaseViewModel, VB extends ViewBinding> boolean isWifiOn(BaseBindingFragment<VM, VB> fragment) {
        fragment.getClass();

        // Behaves exactly like ensureWifiOn, including the snackbar and the settings launch when
        // Wi-Fi is off.
        if (WifiTools.Companion.getInstance().getWifiManager().isWifiEnabled())
            return true;

        ViewUtilsKt.showSnackbarOnFragmentDefaults(fragment, R.string.text_open_wifi, 0, 2, null);
        fragment.launchIntent(new Intent("android.settings.WIFI_SETTINGS"), WifiSettingsCallback.INSTANCE);
        return false;
    }

    public static final <VM extends BaseViewModel, VB extends ViewBinding> void openLocationSettings(BaseBindingFragment<VM, VB> fragment) {
        fragment.getClass();

        Intent intent = new Intent();
        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        // Opens location settings unconditionally, without checking the providers first.
        fragment.launchIntent(intent, LocationSettingsCallback.INSTANCE);
    }

    public static final void disconnectDevice(@NotNull BaseViewModel model) {
        model.getClass();
        // Delegates entirely to CaseManager.resetCase.
        CaseManager.INSTANCE.resetCase();
    }
}
