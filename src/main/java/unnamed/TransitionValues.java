package unnamed;

import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import androidx.annotation.NonNull;

/**
 * Holds the values captured for a given View, keyed by property name.
 */
public class TransitionValues {

    /**
     * The View for which the values have been captured.
     */
    public View view;

    /**
     * The set of values captured for the view. The keys of the Map are
     * String instances, corresponding to the names of the properties whose
     * values are being captured. The values in the Map are the captured
     * values of those properties.
     */
    public final Map<String, Object> values = new HashMap<>();

    /**
     * The Transitions targeting the View.
     */
    public final ArrayList<Transition> transitions = new ArrayList<>();

    public TransitionValues(@NonNull View view) {
        this.view = view;
    }

    /**
     * Leaves view null until assigned; hashCode needs a non-null view.
     */
    @Deprecated
    public TransitionValues() {
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TransitionValues)) {
            return false;
        }
        TransitionValues that = (TransitionValues) other;
        // Views compare by identity, values by Map.equals; transitions are ignored, so captures
        // differing only there are equal.
        return (view == that.view && values.equals(that.values));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, keeping both consistent.
        int result = view.hashCode();
        result = 31 * result + values.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue += "    values:";
        for (String s : values.keySet()) {
            // Each entry is indented and ends in a newline, in HashMap iteration order.
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }
}
