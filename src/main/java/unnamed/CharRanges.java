package unnamed;

/**
 * Provides minimum and maximum Char values
 */
public final class CharRanges {
    public static final char minValue = '\u0000';
    public static final char maxValue = '\uFFFF';

    public static final char minHighSurrogate = '\uD800';
    public static final char maxHighSurrogate = '\uDBFF';
    public static final char minLowSurrogate = '\uDC00';
    public static final char maxLowSurrogate = '\uDFFF';

    public static final char minSurrogate = '\uD800';
    public static final char maxSurrogate = '\uDFFF';

    public static final int minRadix = 2;
    public static final int maxRadix = 36;

    public static final CharRanges INSTANCE = new CharRanges();
}
