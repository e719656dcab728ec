/*
 * Stateless callback for the result of the Wi-Fi settings screen that ViewModelExKt opens. invoke
 * null-checks the ActivityResult through onResult and returns Unit, taking no other action.
 */
package unnamed;

import androidx.activity.result.ActivityResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension({"SMAP\nViweModelEx.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ViweModelEx.kt\ncom/rxt/dashcamplayer/ex/ViweModelExKt$isWifiOn$1\n*L\n1#1,130:1\n*E\n"})
public final class WifiSettingsCallback implements Function1<ActivityResult, Unit> {
    // One shared instance is reused for every launch, since the callback holds no state.
    public static final WifiSettingsCallback INSTANCE = new WifiSettingsCallback();

    public final void onResult(ActivityResult result) {
        result.getClass();
    }

    @Override
    public Unit invoke(ActivityResult object) {
        onResult(object);
        return Unit.INSTANCE;
    }
}
