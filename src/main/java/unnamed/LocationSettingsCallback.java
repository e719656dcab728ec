/*
 * Stateless callback for the result of the location settings screen that ViewModelExKt opens.
 * invoke only null-checks the ActivityResult through onResult and returns Unit, taking no other
 * action.
 */
package unnamed;

import androidx.activity.result.ActivityResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension({"SMAP\nViweModelEx.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ViweModelEx.kt\ncom/rxt/dashcamplayer/ex/ViweModelExKt$openLocationServer$1\n*L\n1#1,130:1\n*E\n"})
public final class LocationSettingsCallback implements Function1<ActivityResult, Unit> {
    // A single shared instance serves every launch, since the callback holds no state.
    public static final LocationSettingsCallback INSTANCE = new LocationSettingsCallback();

    public final void onResult(ActivityResult result) {
        // getClass() throws NullPointerException on a null result; nothing else is read.
        result.getClass();
    }

    @Override
    public Unit invoke(ActivityResult object) {
        onResult(object);
        return Unit.INSTANCE;
    }
}
