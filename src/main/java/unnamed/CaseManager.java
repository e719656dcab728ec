/*
 * Keeps one process-wide camera case object, chosen by the chip type that is inferred from the
 * Wi-Fi gateway address. tryConnect detects the chip through detectChipDefault, detectChip and
 * chipForIp, then installs a matching case with setCaseForChip. reconnect rebuilds a case for the
 * previous chip from a snapshot of the address. currentCase and cachedIp are static state shared
 * by every caller. Both setCaseForChip and setCurrentCase release the old case before swapping in
 * the new one, then refresh cachedIp and the new case's log tag.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.app.yzcase.YzCase;
import com.obvalio.mstarcase.QzCase;
import com.drameria.acase.Chip;
import com.drameria.casemanager.CheckDeviceIpTask;
import com.drameria.mstarcase.MStarCase;
import com.renvofen.common.net.wifi.WifiTools;
import com.renvofen.haisicase.HaiSiCase;
import com.renvofen.hisicase.LyCase;
import com.renvofen.icatchcase.ICatchCase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CaseManager {
    @NotNull
    public static final CaseManager INSTANCE = new CaseManager();
    /**
     * Starts as an EmptyCase so callers have a case object before any connection; replaced through
     * setCaseForChip and setCurrentCase.
     */
    @NotNull
    public static BaseCameraCase currentCase = new EmptyCase();

    /**
     * Gateway address recorded when a non-empty case was installed, null after switching to an
     * empty case; reconnect prefers it over a fresh lookup.
     */
    @Nullable
    public static String cachedIp = null;

    @NotNull
    public static BaseCameraCase getCurrentCase() {
        return currentCase;
    }

    //----------------连接相关----------------
    public static Chip detectChipDefault(CaseManager caseManager, Context context, boolean useSpec, int mask, Object marker) {
        return caseManager.detectChip(context, (mask & 2) != 0 ? false : useSpec);
    }

    /**
     * With no gateway address there is nothing to match, so the result is None; otherwise the
     * address is logged and mapped by chipForIp.
     */
    public final Chip detectChip(Context context, boolean useSpec) {
        String ip = WifiTools.Companion.getInstance().getGatewayIp();
        if (ip == null) {
            return Chip.None;
        }
        LogFileManager.logWithDefaults(LogFileManager.INSTANCE, "getCaseChipByRouteIp ip=" + ip, false, 2, null);
        return chipForIp(ip);
    }

    // 根据路由网关ip判断芯片类型
    public final Chip chipForIp(String ip) {
        switch (ip) {
            case "192.168.1.1":
                return Chip.ICatch;
            case "192.168.1.254":
                if (!ChipRegistry.INSTANCE.getSupportedChips().contains(Chip.Ly)) {
                    return Chip.None;
                }
                return Chip.Ly;
            case "192.168.0.1":
                return Chip.HiSi;
            case "192.168.77.12":
            case "192.72.1.1":
                if (!ChipRegistry.INSTANCE.getSupportedChips().contains(Chip.MStar)) {
                    return Chip.None;
                }
                return Chip.MStar;
            case "192.168.10.1":
                if (!ChipRegistry.INSTANCE.getSupportedChips().contains(Chip.AllWinnerV536)) {
                    return Chip.None;
                }
                return Chip.AllWinnerV536;
            case "192.168.169.1":
                if (!ChipRegistry.INSTANCE.getSupportedChips().contains(Chip.Yz)) {
                    return Chip.None;
                }
                return Chip.Yz;
            default:
                return Chip.None;
        }
    }


    public final boolean isEmptyCase() {
        return currentCase instanceof EmptyCase;
    }

    /**
     * The chip and address are read first because resetCase installs an EmptyCase and clears
     * cachedIp. Without a known chip or address it falls back to full detection; otherwise it
     * builds a case for the same chip at the same address.
     */
    public final void reconnect(@NotNull Context context) {
        BaseCameraCase previousCase = currentCase;
        Chip chip = previousCase.getChip();
        String ipSnapshot = cachedIp;
        if (ipSnapshot == null) {
            ipSnapshot = WifiTools.Companion.getInstance().getGatewayIp();
        }
        // Releases the previous case before its replacement is created.
        resetCase();
        if (chip == Chip.None || ipSnapshot == null || ipSnapshot.length() == 0) {
            tryConnect(context, true);
            return;
        }
        // A LyCase builds its own replacement; other chips get one from CheckDeviceIpTask for the
        // saved address.
        if (previousCase instanceof LyCase) {
            BaseCameraCase replacement = ((LyCase) previousCase).createReconnectCase();
            setCurrentCase(replacement);
        } else {
            BaseCameraCase replacement = CheckDeviceIpTask.INSTANCE.createCaseFor(chip, CameraHost.of(ipSnapshot));
            setCurrentCase(replacement);
        }
        // setCurrentCase stored a fresh gateway lookup; this puts back the address the new case
        // was built for.
        cachedIp = ipSnapshot;
    }

    public final void resetCase() {
        setCaseForChip(Chip.None);
    }

    /**
     * Any exception from release is logged with the chip and swallowed, so a case switch still
     * completes.
     */
    public final void releaseCase(BaseCameraCase cameraCase) {
        try {
            cameraCase.release();
        } catch (Exception exception) {
            android.util.Log.w("CaseManager", "release failed: case=" + cameraCase.getChip(), exception);
        }
    }

    //根据芯片类型切换当前case
    public final void setCaseForChip(Chip chip) {
        // Asking for the chip already in use keeps the existing case instead of rebuilding it.
        if ((currentCase != null ? currentCase.getChip() : null) == chip) {
            return;
        }

        releaseCase(currentCase);

        BaseCameraCase replacement;
        switch (chip) {
            case MStar:
                if (ChipRegistry.INSTANCE.getSupportedChips().contains(Chip.MStar)) {
                    String gatewayIp = WifiTools.Companion.getInstance().getGatewayIp();
                    // MStar gets an empty host string when no gateway address is available.
                    replacement = new MStarCase(CameraHost.of(gatewayIp == null ? "" : gatewayIp));
                } else {
                    replacement = new EmptyCase();
                }
                break;
            case Yz:
                replacement = ChipRegistry.INSTANCE.getSupportedChips().contains(Chip.Yz) ? new YzCase(null, 1, null) : new EmptyCase();
                break;
            case Ly:
                replacement = ChipRegistry.INSTANCE.getSupportedChips().contains(Chip.Ly)
                        ? new LyCase(null, null, 3, null)
                        : new EmptyCase();
                break;
            case ICatch:
                // ICatch is built without the supported-chip check used for the other chips.
                replacement = new ICatchCase(null, 1, null);
                break;
            case AllWinnerV536:
                if (ChipRegistry.INSTANCE.getSupportedChips().contains(Chip.AllWinnerV536)) {
                    String gatewayIp = WifiTools.Companion.getInstance().getGatewayIp();
                    // Without a gateway address the host falls back to the same address chipForIp
                    // maps to AllWinnerV536.
                    replacement = new QzCase(CameraHost.of(gatewayIp == null ? "192.168.10.1" : gatewayIp));
                } else {
                    replacement = new EmptyCase();
                }
                break;
            case HiSi:
                replacement = ChipRegistry.INSTANCE.getSupportedChips().contains(Chip.HiSi) ? new HaiSiCase(null, 1, null) : new EmptyCase();
                break;
            case None:
            default:
                replacement = new EmptyCase();
                break;
        }

        currentCase = replacement;
        // cachedIp is cleared for None and otherwise taken from a new gateway lookup.
        cachedIp = chip == Chip.None ? null : WifiTools.Companion.getInstance().getGatewayIp();
        // Tags the newly installed case's logs with its own current time.
        CaseManager.INSTANCE.getCurrentCase().setLogTag(CaseManager.INSTANCE.getCurrentCase().getCurrentTime());
        Log.d("CaseManager", "setCaseInstance=" + chip + "  =" + currentCase);
    }

    /**
     * Compares by reference, so passing the installed object does nothing; otherwise the old case
     * is released and cachedIp is null only for an EmptyCase.
     */
    public final void setCurrentCase(@NotNull BaseCameraCase from) {
        BaseCameraCase replacement = from;
        if (currentCase == replacement) {
            return;
        }

        releaseCase(currentCase);
        currentCase = replacement;
        cachedIp = replacement instanceof EmptyCase ? null : WifiTools.Companion.getInstance().getGatewayIp();
        CaseManager.INSTANCE.getCurrentCase().setLogTag(CaseManager.INSTANCE.getCurrentCase().getCurrentTime());
    }

    /**
     * With forceRetry it detects and installs a case, returning true only if a chip was found.
     * Without it, an installed non-empty case is reset to empty and true is returned. Example:
     * forceRetry false while an EmptyCase is installed returns false and changes nothing.
     */
    public final boolean tryConnect(@NotNull Context context, boolean forceRetry) {
        System.out.println("uytdfghjklsad 11 =" + forceRetry);
        if (forceRetry) {
            // 这里获取的就是当前连接的wifi信息。
            Chip chip = detectChipDefault(this, context.getApplicationContext(), false, 2, null);
            System.out.println("uytdfghjklsad  =" +chip);
            if (chip != Chip.None) {
                setCaseForChip(chip);
                return true;
            }
        } else if (!isEmptyCase()) {
            resetCase();
            return true;
        }
        return false;
    }
}
