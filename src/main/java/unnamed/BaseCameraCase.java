/*
 * Holds the shared state and default behavior of an attached camera case: enable, focus and mirror
 * flags, the current work mode, per-mode setting maps, parsed device info and a listener list for
 * CaseEvents. Events go one way: setShutterResult turns a mode and a working flag into a
 * CameraAction, wraps it in a ShutterResult, and sendEvent hands it to dispatchEvent.
 * dispatchEvent updates sdCardState and then notifies each registered listener; notifyModeChange
 * and notifyStatus enter dispatchEvent directly. Each suspend-style operation delegates to a
 * static default that returns a fixed result at once, so a subclass overrides only what its camera
 * supports. updateDeviceInfo rebuilds deviceInfo from brand and model strings through parseModel
 * and resolveBrand.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.drameria.acase.CameraAction;
import com.drameria.acase.CaseWorkMode;
import com.drameria.acase.bean.AlbumTab;
import com.drameria.acase.bean.Media;
import com.drameria.acase.preferences.Preference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;
import kotlin.text.StringsKt;

import org.json.JSONObject;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlinx.coroutines.CoroutineScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 类似于相机外接硬件的抽象类
 */
@SourceDebugExtension("SMAP\nCase.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Case.kt\ncom/hao/acase/Case\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,392:1\n1869#2,2:393\n774#2:396\n865#2,2:397\n1#3:395\n*S KotlinDebug\n*F\n+ 1 Case.kt\ncom/hao/acase/Case\n*L\n220#1:393,2\n352#1:396\n352#1:397,2\n*E\n")
public abstract class BaseCameraCase implements CaseRepository {
    public boolean enabled;
    public boolean autoFocus;
    public boolean mirrored;
    /**
     * Stays null until updateDeviceInfo first runs; getUploadDeviceInfo returns it as it is, so
     * callers must handle null before then.
     */
    @Nullable
    public DeviceInfo2 deviceInfo;
    @NotNull
    public String cameraKey;
    /**
     * Starts as CASE_MODE_NONE; getTagOfWorkMode looks this value up in getWorkModes, and
     * setShutterResult takes its mode as a parameter rather than reading this field.
     */
    @NotNull
    public CaseWorkMode workMode;
    /**
     * Outer key is the work mode, inner key an integer setting id; getModeSettings and
     * putModeSettings are the accessors, and a mode never put has no entry here.
     */
    @NotNull
    public final HashMap<CaseWorkMode, HashMap<Integer, ModeSetting>> modeSettings = new HashMap<>();
    /**
     * Starts at 1 in the constructor; setStateCode only stores the value and dispatches no event,
     * unlike notifyStatus.
     */
    public int stateCode;
    public boolean active;
    @NotNull
    public String logTag;
    /**
     * A copy-on-write list, so dispatchEvent iterates a snapshot: a listener added or removed
     * during a dispatch, even from another thread, only takes effect for the next event.
     */
    @NotNull
    public final CopyOnWriteArrayList<CaseEventListener> listeners;
    /**
     * resolveBrand matches these entries as case-sensitive substrings of the video model, not as
     * whole names.
     */
    @NotNull
    public final List<String> supportedModels;

    /**
     * Each new case calls reset on the shared DeviceConfig instance, so building a case affects
     * that shared object and not only this instance. The field sdCardState is declared lower down
     * but is still initialized before this body runs, as Java runs field initializers first.
     */
    public BaseCameraCase() {
        this.cameraKey = "kmh";
        this.workMode = CaseWorkMode.CASE_MODE_NONE;
        this.stateCode = 1;
        this.active = true;
        this.logTag = "";
        String message = "fgyusdfgsyufgfb";
        System.out.println(message);
        DeviceConfig.getInstance.reset();
        this.listeners = new CopyOnWriteArrayList<>();
        this.supportedModels = CollectionsKt.listOf(new String[]{"QT-014", "Mini", "DC-101", "DC-102", "AV440"});
    }

    public final int getStateCode() {
        return stateCode;
    }

    public final void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public final boolean getActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isAutoFocus() {
        return this.autoFocus;
    }

    public final void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public final boolean isMirrored() {
        return this.mirrored;
    }

    public final void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * The base version does nothing beyond the null check; the getClass calls used on parameters
     * throughout this class throw NullPointerException for a null argument.
     */
    public void onEvent(@NotNull CoroutineScope scope) {
        scope.getClass();
    }

    /**
     * Logs, then removes; removing a listener that was never added leaves the list unchanged.
     */
    public final void removeListener(@NotNull CaseEventListener listener) {
        listener.getClass();
        String prefix = "gujhgduighdfiug remove \u79fb\u9664 ";
        String separator = " =";
        System.out.println(prefix + this.logTag + separator + listener);
        this.listeners.remove(listener);
    }

    @NotNull
    public String getModelName() {
        return "";
    }

    @Nullable
    public DeviceInfo2 getUploadDeviceInfo() {
        return this.deviceInfo;
    }

    /**
     * The model comes from parseModel(videoModel) unless an explicit non-empty model is given.
     * Example: brand "unknown", model null, videoModel "cam_X9", otapVersion null gives model
     * "X9", video model "cam_X9", version "" and the brand resolveBrand picks for "cam_X9", or
     * "unknown" when no rule there matches.
     */
    public final void updateDeviceInfo(@NotNull String brand, @Nullable String model, @Nullable String videoModel, @Nullable String otapVersion) {
        brand.getClass();
        String parsedModel = this.parseModel(videoModel);
        String resolvedBrand = this.resolveBrand(brand, videoModel);
        // An explicit model wins only when non-empty; an empty string falls back to the parsed
        // one.
        if (model != null && model.length() > 0) {
            parsedModel = model;
        }
        String emptyVersion = "";
        String videoModelName = "unknown";
        // A null or empty video model is stored as "unknown", matching what parseModel returns for
        // null.
        if (videoModel != null && videoModel.length() > 0) {
            videoModelName = videoModel;
        }
        if (otapVersion == null) {
            otapVersion = emptyVersion;
        }
        this.deviceInfo = new DeviceInfo2(resolvedBrand, parsedModel, videoModelName, otapVersion);
    }

    /**
     * 品牌为空或未知时，根据设备型号推断品牌
     */
    public final String resolveBrand(String brand, String videoModel) {
        // An empty brand or the exact brand "unknown" is replaced when the video model matches a
        // rule below. Otherwise resolved stays null and the brand is returned as it is.
        if (brand.length() <= 0 || Intrinsics.areEqual(brand, "unknown")) {
            boolean isUnknown = brand.length() <= 0 || Intrinsics.areEqual(brand, "unknown");
            String resolved = null;
            if (isUnknown && videoModel != null) {
                // Collects every supportedModels entry that occurs in the video model; only
                // whether the result is non-empty is used.
                final Iterable<String> models = this.supportedModels;
                ArrayList<String> destination = new ArrayList<>();

                for (String element : models) {
                    boolean matches = StringsKt.contains(videoModel, element, false);
                    if (matches) {
                        destination.add(element);
                    }
                }

                // One match is enough to pick the fixed brand for the supported list.
                resolved = destination.size() > 0 ? "Acme" : null;

                // Later checks overwrite earlier ones: a video model containing both a supported
                // entry and KH05 ends with the KH05 brand, and REGULAR or WHYF wins over both. All
                // checks are case-sensitive.
                if (StringsKt.contains(videoModel, "KH05", false)) {
                    resolved = "Globex";
                }

                if (StringsKt.contains(videoModel, "REGULAR", false)
                        || StringsKt.contains(videoModel, "WHYF", false)) {
                    resolved = "Initech";
                }
            }
            if (resolved != null) {
                return resolved;
            }
        }
        return brand;
    }

    /**
     * Returns the last "_"-separated part of the model, or the last "-"-separated part when that
     * is empty, or "unknown". Examples: "cam_V2" gives "V2"; "ABC-12" has no "_", so the whole
     * string "ABC-12" is returned; "a-b_" ends with an empty "_" part, so the "-" split gives
     * "b_"; "" gives "unknown".
     */
    public final String parseModel(String model) {
        String empty = "";
        if (model == null) {
            return "unknown";
        } else {
            String underscoreTail;
            try {
                // Splitting with limit 0 keeps a trailing empty part, so "a_b_" gives ["a", "b",
                // ""] and the tail is empty.
                List<String> splits = StringsKt.split(model, new String[]{"_"}, false, 0);
                underscoreTail = CollectionsKt.last(splits);
            } catch (Exception e) {
                underscoreTail = empty;
            }
            if (underscoreTail.length() > 0) {
                return underscoreTail;
            } else {
                String dashTail = empty;
                try {
                    List<String> splits = StringsKt.split(model, new String[]{"-"}, false, 0);
                    dashTail = CollectionsKt.last(splits);
                } catch (Exception e) {
                }
                // Reached only when the "_" tail was empty; an empty "-" tail too means no usable
                // part, so the fixed "unknown" is returned.
                if (dashTail.length() > 0) {
                    return dashTail;
                } else {
                    return "unknown";
                }
            }
        }
    }

    public void onFocusChanged(boolean gained) {
    }

    @NotNull
    public final CaseWorkMode getWorkMode() {
        return workMode;
    }

    public final void setWorkMode(@NotNull CaseWorkMode workMode) {
        workMode.getClass();
        this.workMode = workMode;
    }

    /**
     * Logs, maps the mode to an action with toCameraAction, builds the ShutterResult and routes it
     * through sendEvent, so a subclass overriding sendEvent changes where every shutter result
     * goes.
     */
    public void setShutterResult(@NotNull CaseWorkMode mode, boolean working, boolean success, int errorCode, int extraIndex, boolean socketMsg) {
        mode.getClass();
        String prefix = "setShutterResult processEvent:mode=";
        String separator = " , work=";
        System.out.println(prefix + mode + separator + working);
        CameraAction action = this.toCameraAction(mode, working);
        ShutterResult event = new ShutterResult(action, success, mode, errorCode);
        event.setExtraIndex(extraIndex);
        event.setSocketMsg(socketMsg);
        this.sendEvent(event);
    }

    /**
     * The mask bits choose which trailing arguments take defaults: 8 sets errorCode to -1, 16 sets
     * extraIndex to 0, 32 sets socketMsg to false. Example: mask 24 replaces errorCode and
     * extraIndex but keeps the passed socketMsg. A non-null marker reports an error through
     * ErrorReporter2 instead of calling.
     */
    public static void setShutterResult$default(BaseCameraCase self, CaseWorkMode mode, boolean working, boolean success, int errorCode, int extraIndex, boolean socketMsg, int mask, Object marker) {
        if (marker != null) {
            ErrorReporter2.throwUnsupported("Super calls with default arguments not supported in this target, function: setShutterResult");
        } else {
            if ((mask & 8) != 0) {
                errorCode = -1;
            }

            if ((mask & 16) != 0) {
                extraIndex = 0;
            }

            if ((mask & 32) != 0) {
                socketMsg = false;
            }

            self.setShutterResult(mode, working, success, errorCode, extraIndex, socketMsg);
        }
    }

    /**
     * Video modes give start or stop by the working flag; photo and blurt always give a one-shot,
     * whatever working is; timer gives a timed one-shot; auto gives auto-capture start or stop.
     * Any other mode, CASE_MODE_NONE included, falls to ActionVideoStop. Example: CASE_MODE_VIDEO
     * with working false gives ActionVideoStop.
     */
    public final CameraAction toCameraAction(CaseWorkMode mode, boolean working) {
        switch (mode) {
            case CASE_MODE_VIDEO:
            case CASE_MODE_VIDEO_SLOW:
            case CASE_MODE_VIDEO_LOOP:
            case CASE_MODE_VIDEO_TIMELAPSE:
                String message = !working ? "asyfugvauysfgasf \u505c\u6b62\u5f55\u50cf 18" : "asyfugvauysfgasf \u5f00\u59cb\u5f55\u50cf 7";

                System.out.println(message);
                return working ? CameraAction.ActionVideoStart : CameraAction.ActionVideoStop;
            case CASE_MODE_PHOTO:
            case CASE_MODE_PHOTO_BLURT:
                return CameraAction.ActionOneShot;
            case CASE_MODE_PHOTO_TIMER:
                return CameraAction.ActionOneShotTimer;
            case CASE_MODE_PHOTO_AUTO:
                return working ? CameraAction.ActionAutoCaptureStart : CameraAction.ActionAutoCaptureStop;
            default:
                System.out.println("asyfugvauysfgasf \u505c\u6b62\u5f55\u50cf 17");
                return CameraAction.ActionVideoStop;
        }
    }

    /**
     * Wraps the result in CaseEvent.Shutter; subclasses may override to send it elsewhere or add
     * steps before dispatch.
     */
    public void sendEvent(@NotNull ShutterResult event) {
        event.getClass();
        this.dispatchEvent(new CaseEvent.Shutter(event));
    }

    /**
     * Synchronized on this case, so events from several threads reach listeners one at a time, and
     * listeners run on the caller's thread while the lock is held. The lock is reentrant, so a
     * listener that dispatches again on the same thread proceeds. A runtime exception from one
     * listener leaves the loop, and the remaining listeners miss that event.
     */
    public final synchronized void dispatchEvent(@NotNull CaseEvent event) {
        String message = "gujhgduighdfiug dispatchEvent \u901a\u77e5  " + this.logTag + "   =" + !this.listeners.isEmpty() + " =" + this.listeners;
        System.out.println(message);
        // The live screen's no-SD check follows the camera's SD card events (status 1: a usable card).
        if (event instanceof CaseEvent.SdCardStatus) this.sdCardState.set(((CaseEvent.SdCardStatus) event).getStatus() == 1);
        // An empty list means the event is only logged; the sdCardState update above happens
        // either way.
        if (!this.listeners.isEmpty()) {
            Iterator<CaseEventListener> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onEvent(event);
            }
        }
    }

    /**
     * True for the same four photo modes that toCameraAction maps to one-shot or auto-capture
     * actions; every other mode, CASE_MODE_NONE included, gives false.
     */
    public final boolean isPhotoMode(@NotNull CaseWorkMode mode) {
        mode.getClass();
        switch (mode) {
            case CASE_MODE_PHOTO:
            case CASE_MODE_PHOTO_BLURT:
            case CASE_MODE_PHOTO_TIMER:
            case CASE_MODE_PHOTO_AUTO:
                return true;
            default:
                return false;
        }
    }

    /**
     * Like each suspend-style method below, this passes the continuation to a static default that
     * returns its value at once without suspending; subclasses override the instance method to
     * talk to real hardware.
     */
    public Object initialize(@NotNull Continuation<? super Unit> kc) {
        return defaultInitialize(this, kc);
    }

    public static Object defaultInitialize(BaseCameraCase self, Continuation<? super Unit> kc) {
        return Unit.INSTANCE;
    }

    public void onPause() {
    }

    public Object prepare(@NotNull Continuation<? super Unit> kc) {
        return defaultPrepare(this, kc);
    }

    public static Object defaultPrepare(BaseCameraCase self, Continuation<? super Unit> kc) {
        return Unit.INSTANCE;
    }

    @NotNull
    public final String getCameraKey() {
        return this.cameraKey;
    }

    public final void setCameraKey(@NotNull String cameraKey) {
        cameraKey.getClass();
        this.cameraKey = cameraKey;
    }

    public void onResume() {
    }

    /**
     * The default reports not ready, so a case that does not override this is never treated as
     * ready.
     */
    public Object checkReady(@NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return defaultCheckReady(this, kc);
    }

    public static Object defaultCheckReady(BaseCameraCase self, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    /**
     * Clears every listener; later events reach no one until addListener is called again. Other
     * state, such as deviceInfo and modeSettings, is kept.
     */
    @Override
    public void release() {
        String prefix = "gujhgduighdfiug release \u91ca\u653e ";
        System.out.println(prefix + this.logTag);
        this.listeners.clear();
    }

    /**
     * Not a suspend call: returns a fixed result holding 2 each time.
     */
    @NotNull
    public ApiResult<Integer> getStatusCode() {
        return new ApiResult<>(0, null, null, 0, Integer.valueOf(2), null, 47, null);
    }

    public Object stop(@NotNull Continuation<? super Unit> kc) {
        return defaultStop(this, kc);
    }

    public static Object defaultStop(BaseCameraCase self, Continuation<? super Unit> kc) {
        return Unit.INSTANCE;
    }

    /**
     * The base case claims no model; subclasses decide what they accept.
     */
    public boolean isModelSupported(@NotNull String model) {
        model.getClass();
        return false;
    }

    /**
     * A listener already in the list returns early without logging; addIfAbsent still guards the
     * add if another thread adds the same listener between the check and the add.
     */
    public final void addListener(@NotNull CaseEventListener listener) {
        listener.getClass();
        if (this.listeners.contains(listener)) {
            return;
        }

        String prefix = "gujhgduighdfiug addIfAbsent \u6dfb\u52a0 ";
        String separator = " =";
        System.out.println(prefix + this.logTag + separator + listener);
        this.listeners.addIfAbsent(listener);
    }

    public boolean isSoundEnabled() {
        return false;
    }

    public void onStateChanged(boolean active) {
    }

    public boolean isFrontCamera() {
        return false;
    }

    public Object checkPermission(@NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return defaultCheckPermission(this, kc);
    }

    public Object isAvailable(@NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return defaultIsAvailable(this, kc);
    }

    /**
     * Finds the first entry of getWorkModes whose case mode equals the current workMode and
     * returns its device name; no match or a null name gives "". Example: workMode CASE_MODE_PHOTO
     * with no photo entry returns "".
     */
    @NotNull
    public final String getTagOfWorkMode() {
        WorkMode[] modes = this.getWorkModes();
        WorkMode found = null;

        for (WorkMode candidate : modes) {
            if (candidate.getCaseWorkMode() == this.workMode) {
                found = candidate;
                break;
            }
        }

        String tag = null;
        if (found != null) {
            tag = found.getDeviceName();
        }
        if (tag == null) {
            return "";
        }
        return tag;
    }

    public Object fetchWorkMode(@NotNull Continuation<? super ApiResult<CaseWorkMode>> kc) {
        return defaultFetchWorkMode(this, kc);
    }

    public Object fetchMediaList(@NotNull Continuation<? super ApiResult<List<Media>>> kc) {
        return defaultFetchMediaList(this, kc);
    }

    public static Object defaultFetchMediaList(BaseCameraCase self, Continuation<? super ApiResult<List<Media>>> kc) {
        return new ApiResult<>(0, null, null, 0, CollectionsKt.emptyList(), null, 47, null);
    }

    /**
     * The default never calls the callback, so a case that does not override this reports no
     * media.
     */
    public Object listenMedia(@NotNull Function1<? super List<Media>, Unit> callback, @NotNull Continuation<? super Unit> kc) {
        return defaultListenMedia(this, callback, kc);
    }

    public static Object defaultListenMedia(BaseCameraCase self, Function1<? super List<Media>, Unit> callback, Continuation<? super Unit> kc) {
        return Unit.INSTANCE;
    }

    /**
     * Dispatches a ModeChange event but does not update the workMode field; callers set it
     * separately with setWorkMode.
     */
    public final void notifyModeChange(@NotNull String key, @NotNull CaseWorkMode mode) {
        key.getClass();
        mode.getClass();
        this.dispatchEvent(new CaseEvent.ModeChange(key, mode));
    }

    /**
     * Dispatches the code as a Status event; the stateCode field is left as it was.
     */
    public final void notifyStatus(int code) {
        this.dispatchEvent(new CaseEvent.Status(code));
    }

    public static Object defaultCheckPermission(BaseCameraCase self, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    public Object isRecording2(@NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return defaultIsRecording(this, kc);
    }

    public static Object defaultIsRecording(BaseCameraCase self, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    /**
     * The default ignores all four strings and reports false.
     */
    public Object verifyDevice(@NotNull String first, @NotNull String second, @NotNull String third, @NotNull String fourth, @NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return defaultVerifyDevice(this, first, second, third, fourth, kc);
    }

    public static Object defaultVerifyDevice(BaseCameraCase self, String first, String second, String third, String fourth, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    public int getCameraId() {
        return 0;
    }

    @NotNull
    public final String getLogTag() {
        return this.logTag;
    }

    public final void setLogTag(@NotNull String logTag) {
        logTag.getClass();
        this.logTag = logTag;
    }

    public Object setMute(boolean mute, @NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return defaultSetMute(this, mute, kc);
    }

    public Object getDeviceName(@NotNull Continuation<? super ApiResult<DeviceName>> kc) {
        return defaultGetDeviceName(this, kc);
    }

    public static Object defaultGetDeviceName(BaseCameraCase self, Continuation<? super ApiResult<DeviceName>> kc) {
        return new ApiResult<>(0, null, null, 0, new DeviceName(""), null, 47, null);
    }

    public Object fetchCaseInfo(@NotNull Continuation<? super ApiResult<CaseInfo>> kc) {
        return defaultFetchCaseInfo(this, kc);
    }

    public static Object defaultFetchCaseInfo(BaseCameraCase self, Continuation<? super ApiResult<CaseInfo>> kc) {
        return new ApiResult<>(0, null, null, 0, new CaseInfo(0.0, 0.0, 0.0, null, null, null, 63, null), null, 47, null);
    }

    public Object fetchState(@NotNull Continuation<? super ApiResult<Integer>> kc) {
        return defaultFetchState(this, kc);
    }

    /**
     * Uses -1 as the value when no state can be read; fetchLevel, getDeviceIndex and
     * getCurrentIndex use the same -1.
     */
    public static Object defaultFetchState(BaseCameraCase self, Continuation<? super ApiResult<Integer>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxInt(-1), null, 47, null);
    }

    public Object fetchLevel(@NotNull Continuation<? super ApiResult<Integer>> kc) {
        return defaultFetchLevel(this, kc);
    }

    public static Object defaultFetchLevel(BaseCameraCase self, Continuation<? super ApiResult<Integer>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxInt(-1), null, 47, null);
    }

    /**
     * Each call returns a new empty JSONObject, so callers may change it without affecting other
     * calls; the key and index are ignored.
     */
    public Object requestJson(@NotNull String key, int index, @NotNull Continuation<? super ApiResult<JSONObject>> kc) {
        return defaultRequestJson(this, key, index, kc);
    }

    public static Object defaultRequestJson(BaseCameraCase self, String key, int index, Continuation<? super ApiResult<JSONObject>> kc) {
        return new ApiResult<>(0, null, null, 0, new JSONObject(), null, 47, null);
    }

    public Object isMuted(@NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return defaultIsMuted(this, kc);
    }

    /**
     * Does nothing and never calls the progress callback.
     */
    public Object uploadFiles(@NotNull List<? extends Pair<? extends File, String>> files, @NotNull ProgressCallback callback, @NotNull Continuation<? super Unit> kc) {
        return defaultUploadFiles(this, files, callback, kc);
    }

    /**
     * The default returns the pair (-1, "") without reading the file or calling the callback.
     */
    public Object uploadFile(@NotNull String target, @NotNull File file, int first, int second, @NotNull ProgressCallback callback, @NotNull Continuation<? super Pair<Integer, String>> kc) {
        return defaultUploadFile(this, target, file, first, second, callback, kc);
    }

    /**
     * The default returns (false, "") without reading the file.
     */
    public Object checkFile(@NotNull File file, @NotNull ProgressCallback callback, @NotNull Continuation<? super Pair<Boolean, String>> kc) {
        return defaultCheckFile(this, file, callback, kc);
    }

    public Object setTorch(boolean on, @NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return defaultSetTorch(this, on, kc);
    }

    /** The heartbeat (the live screen's RecurrentTask, the play list, the background job): CaseHeartbeat.heartbeat. */
    public Object isTorchOn(@NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return CaseHeartbeat.heartbeat(this, kc);
    }

    public Object getConfigJson(@NotNull Continuation<? super ApiResult<JSONObject>> kc) {
        return defaultGetConfigJson(this, kc);
    }

    public static Object defaultGetConfigJson(BaseCameraCase self, Continuation<? super ApiResult<JSONObject>> kc) {
        return new ApiResult<>(0, null, null, 0, new JSONObject(), null, 47, null);
    }

    public Object getExtraJson(@NotNull Continuation<? super ApiResult<JSONObject>> kc) {
        return defaultGetExtraJson(this, kc);
    }

    public static Object defaultGetExtraJson(BaseCameraCase self, Continuation<? super ApiResult<JSONObject>> kc) {
        return new ApiResult<>(0, null, null, 0, new JSONObject(), null, 47, null);
    }

    public Object getSettingsMap(@NotNull Continuation<? super ApiResult<Map<String, String>>> kc) {
        return defaultGetSettingsMap(this, kc);
    }

    /**
     * A new empty map each call, so callers may fill it without sharing state.
     */
    public static Object defaultGetSettingsMap(BaseCameraCase self, Continuation<? super ApiResult<Map<String, String>>> kc) {
        return new ApiResult<>(0, null, null, 0, new HashMap(), null, 47, null);
    }

    public Object getDeviceStatus2(@NotNull Continuation<? super ApiResult<JSONObject>> kc) {
        return defaultGetDeviceStatus(this, kc);
    }

    public static Object defaultGetDeviceStatus(BaseCameraCase self, Continuation<? super ApiResult<JSONObject>> kc) {
        return new ApiResult<>(0, null, null, 0, new JSONObject(), null, 47, null);
    }

    public Object isDeviceOpen(@NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return defaultIsDeviceOpen(this, kc);
    }

    public static Object defaultIsDeviceOpen(BaseCameraCase self, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    public Object setFlash(boolean on, @NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return defaultSetFlash(this, on, kc);
    }

    public Object isModeSupported(@NotNull CaseWorkMode mode, @NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return defaultIsModeSupported(this, mode, kc);
    }

    public Object setModeActive(@NotNull CaseWorkMode mode, boolean active, @NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return defaultSetModeActive(this, mode, active, kc);
    }

    /**
     * A mode with no stored entry gets a new empty map that is not put into modeSettings, so
     * changes to it are lost unless passed to putModeSettings.
     */
    @NotNull
    public final HashMap<Integer, ModeSetting> getModeSettings(@NotNull CaseWorkMode mode) {
        mode.getClass();
        HashMap<Integer, ModeSetting> settings = this.modeSettings.get(mode);
        if (settings == null) {
            settings = new HashMap<>();
        }

        return settings;
    }

    /**
     * Replaces the whole map for that mode; the caller's map is stored itself, so later changes to
     * it show up here.
     */
    public final void putModeSettings(@NotNull CaseWorkMode mode, @NotNull HashMap<Integer, ModeSetting> settings) {
        mode.getClass();
        settings.getClass();
        this.modeSettings.put(mode, settings);
    }

    public Object getProperty(@NotNull String key, @NotNull Continuation<? super ApiResult<String>> kc) {
        return defaultGetProperty(this, key, kc);
    }

    public Object getDeviceIndex(@NotNull String key, @NotNull Continuation<? super ApiResult<Integer>> kc) {
        return defaultGetDeviceIndex(this, key, kc);
    }

    public Object fetchItemNames(@NotNull String folder, @NotNull Continuation<? super ApiResult<List<String>>> kc) {
        return defaultFetchItemNames(this, folder, kc);
    }

    public Object fetchAlbumFiles(int type, @NotNull Context context, @NotNull HashMap<String, String> params, @NotNull Continuation<? super ApiResult<List<Preference>>> kc) {
        return defaultFetchAlbumFiles(this, type, context, params, kc);
    }

    public static Object defaultGetProperty(BaseCameraCase self, String key, Continuation<? super ApiResult<String>> kc) {
        return new ApiResult<>(0, null, null, 0, "", null, 47, null);
    }

    public static Object defaultGetDeviceIndex(BaseCameraCase self, String key, Continuation<? super ApiResult<Integer>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxInt(-1), null, 47, null);
    }

    public static Object defaultFetchItemNames(BaseCameraCase self, String folder, Continuation<? super ApiResult<List<String>>> kc) {
        return new ApiResult<>(0, null, null, 0, CollectionsKt.emptyList(), null, 47, null);
    }

    public static Object defaultFetchAlbumFiles(BaseCameraCase self, int type, Context context, HashMap<String, String> params, Continuation<? super ApiResult<List<Preference>>> kc) {
        return new ApiResult<>(0, null, null, 0, CollectionsKt.emptyList(), null, 47, null);
    }

    public Object fetchMediaPage(int page, @NotNull Continuation<? super ApiResult<List<Media>>> kc) {
        return defaultFetchMediaPage(this, page, kc);
    }

    public Object fetchMediaRange(int start, int end, int pageSize, @NotNull Continuation<? super ApiResult<List<Media>>> kc) {
        return defaultFetchMediaRange(this, start, end, pageSize, kc);
    }

    public static Object defaultFetchMediaRange(BaseCameraCase self, int start, int end, int pageSize, Continuation<? super ApiResult<List<Media>>> kc) {
        return new ApiResult<>(0, null, null, 0, CollectionsKt.emptyList(), null, 47, null);
    }

    public static Object defaultFetchMediaPage(BaseCameraCase self, int page, Continuation<? super ApiResult<List<Media>>> kc) {
        return new ApiResult<>(0, null, null, 0, CollectionsKt.emptyList(), null, 47, null);
    }

    /**
     * On API 26 and up uses java.time, below that SimpleDateFormat with the default locale; both
     * give 24-hour time such as "14:05:09".
     */
    @NotNull
    public final String getCurrentTime() {
        String time = Build.VERSION.SDK_INT >= 26 ? LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) : (new SimpleDateFormat("HH:mm:ss", Locale.getDefault())).format(new Date());
        time.getClass();
        return time;
    }

    public static Object defaultUploadFile(BaseCameraCase self, String target, File file, int first, int second, ProgressCallback callback, Continuation<? super Pair<Integer, String>> kc) {
        return TuplesKt.to(Boxing.boxInt(-1), "");
    }

    public static Object defaultUploadFiles(BaseCameraCase self, List<? extends Pair<? extends File, String>> files, ProgressCallback callback, Continuation<? super Unit> kc) {
        return Unit.INSTANCE;
    }

    public static Object defaultCheckFile(BaseCameraCase self, File file, ProgressCallback callback, Continuation<? super Pair<Boolean, String>> kc) {
        return TuplesKt.to(Boxing.boxBoolean(false), "");
    }

    public static Object defaultIsMuted(BaseCameraCase self, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    public static Object defaultSetMute(BaseCameraCase self, boolean mute, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    public static Object defaultIsTorchOn(BaseCameraCase self, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    public static Object defaultSetTorch(BaseCameraCase self, boolean on, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    public static Object defaultSetFlash(BaseCameraCase self, boolean on, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    public static Object defaultIsModeSupported(BaseCameraCase self, CaseWorkMode mode, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    public static Object defaultSetModeActive(BaseCameraCase self, CaseWorkMode mode, boolean active, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    /**
     * The default reports CASE_MODE_NONE whatever the workMode field holds.
     */
    public static Object defaultFetchWorkMode(BaseCameraCase self, Continuation<? super ApiResult<CaseWorkMode>> kc) {
        return new ApiResult<>(0, null, null, 0, CaseWorkMode.CASE_MODE_NONE, null, 47, null);
    }

    public static Object defaultIsAvailable(BaseCameraCase self, Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(false), null, 47, null);
    }

    public static Object defaultGetFileCount(BaseCameraCase self, Continuation<? super ApiResult<Integer>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxInt(0), null, 47, null);
    }

    /**
     * The default reports 0 files.
     */
    public Object getFileCount(@NotNull Continuation<? super ApiResult<Integer>> kc) {
        return defaultGetFileCount(this, kc);
    }

    public Object startPreview(@NotNull Continuation<? super Unit> kc) {
        return defaultStartPreview(this, kc);
    }

    public static Object defaultStartPreview(BaseCameraCase self, Continuation<? super Unit> kc) {
        return Unit.INSTANCE;
    }

    /**
     * The base case offers no album tabs; subclasses return theirs.
     */
    @NotNull
    public List<AlbumTab> getAlbumTabs() {
        return CollectionsKt.emptyList();
    }

    /**
     * Same lookup as getTagOfWorkMode but for the given mode; the first matching entry wins and no
     * match gives "".
     */
    @NotNull
    public final String getTagForMode(@NotNull CaseWorkMode mode) {
        mode.getClass();
        WorkMode[] modes = this.getWorkModes();
        WorkMode found = null;

        for (WorkMode candidate : modes) {
            if (candidate.getCaseWorkMode() == mode) {
                found = candidate;
                break;
            }
        }

        String tag = null;
        if (found != null) {
            tag = found.getDeviceName();
        }
        if (tag == null) {
            return "";
        }
        return tag;
    }

    /**
     * Compares tag.toString() with each device name, so any object whose string form equals a name
     * matches. No match, or a match whose case mode is null, gives CASE_MODE_NONE.
     */
    @NotNull
    public final CaseWorkMode findModeByTag(@NotNull Object tag) {
        tag.getClass();
        WorkMode[] modes = this.getWorkModes();
        WorkMode found = null;

        for (WorkMode candidate : modes) {
            if (Intrinsics.areEqual(candidate.getDeviceName(), tag.toString())) {
                found = candidate;
                break;
            }
        }

        if (found != null) {
            CaseWorkMode mode = found.getCaseWorkMode();
            if (mode != null) {
                return mode;
            }
        }

        return CaseWorkMode.CASE_MODE_NONE;
    }

    /** The recording time the camera reports, in seconds; -1 when none is read. */
    public Object getCurrentIndex(@NotNull Continuation<? super ApiResult<Integer>> kc) {
        return defaultGetCurrentIndex(this, kc);
    }

    public static Object defaultGetCurrentIndex(BaseCameraCase self, Continuation<? super ApiResult<Integer>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxInt(-1), null, 47, null);
    }

    /**
     * The base case starts with zoom 0.
     */
    public int getDefaultZoom() {
        return 0;
    }

    /** The case's scheme: the chip it speaks for (its name is the scheme's short name). */
    @NotNull
    public final com.drameria.acase.Chip getScheme() {
        return ((CaseRepository) this).getChip();
    }

    /** Formats the camera's SD card (the case's formatStorage). */
    public Object formatSdCard(@NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return formatStorage("", kc);
    }

    /**
     * Sets the camera's Wi-Fi name and password (an empty name leaves the name as it is). A case
     * whose camera has no such command fails (code -1).
     */
    public Object setFileLocked(@NotNull String name, @NotNull String password, @NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(-1, null, null, 0, Boxing.boxBoolean(false), null, 46, null);
    }

    /** Makes the camera take up a changed video setting; cameras that need nothing succeed. */
    public Object applyConfig(@NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(true), null, 46, null);
    }

    /** Tells the camera the speed unit the user chose; cameras that show no speed succeed. */
    public Object setSpeedUnit(@NotNull String unit, @NotNull Continuation<? super ApiResult<Boolean>> kc) {
        return new ApiResult<>(0, null, null, 0, Boxing.boxBoolean(true), null, 46, null);
    }

    /** Whether the setting with this key is the one a CaseEvent.Switch from the camera reports. */
    public boolean isSwitchSetting(@NotNull String key) {
        return false;
    }

    /** Whether the camera has a usable SD card, as the live screen checks it before recording or a snapshot. */
    public final java.util.concurrent.atomic.AtomicBoolean sdCardState = new java.util.concurrent.atomic.AtomicBoolean(true);

    /**
     * Returns the shared flag itself, not a copy, so callers see later updates from dispatchEvent.
     * It starts true, so a card counts as usable until an SdCardStatus event with a status other
     * than 1 arrives.
     */
    public final java.util.concurrent.atomic.AtomicBoolean getSdCardState() {
        return sdCardState;
    }

    /** The SD card's space; cases that can read it override this. */
    public Object getSdCardSpace(@NotNull Continuation<? super ApiResult<StorageInfo>> kc) {
        return new ApiResult<>(-1, "not supported", null, 0, new StorageInfo(0L, 0L, 0L), null, 32, null);
    }
}
