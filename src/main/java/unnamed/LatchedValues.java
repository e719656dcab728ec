/*
 * Holds a text and an int. Each moves from unset (0) to defaulted (1) through initIfUnset, or to
 * explicitly set (2) through its setter. Explicit sets win over later defaults, and every access
 * locks the instance.
 */
package unnamed;

public final class LatchedValues {
    public String text = "";
    public int textState = 0;
    public int valueState = 0;
    public int value = 0;

    public final synchronized String getText() {
        return text;
    }

    public final synchronized void setValue(int v) {
        value = v;
        valueState = 2;
    }

    public final synchronized void setText(String s) {
        text = s == null ? "" : s;
        textState = 2;
    }

    public final synchronized void initIfUnset(String s, int v) {
        if (textState == 0) {
            text = s == null ? "" : s;
            textState = 1;
        }
        if (valueState == 0) {
            value = v;
            valueState = 1;
        }
    }

    public final synchronized int getValue() {
        return value;
    }
}
