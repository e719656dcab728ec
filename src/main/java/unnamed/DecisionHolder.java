/*
 * Holds one shared marker object, UNDECIDED, built as a MarkerSymbol named NO_DECISION.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.JvmField;

public final class DecisionHolder {
    @JvmField
    @NotNull
    public static final Object UNDECIDED = new MarkerSymbol("NO_DECISION");
}
