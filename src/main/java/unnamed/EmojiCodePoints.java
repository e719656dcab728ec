/*
 * A table of int constants with no behaviour. Since they are static final primitives with constant
 * initializers, Java inlines their values into calling code at compile time, so editing a value
 * here needs every user recompiled. Several names share one value, and the numeric suffixes
 * neither follow declaration order nor say anything about the values.
 */
package unnamed;

public final class EmojiCodePoints
{

    /**
     * codePoint03 and codePoint71 share 55235. codePoint11 and codePoint69 share 55237.
     * codePoint17 and codePoint46 share 55291. The same goes for 19/63, 20/23 and 22/52. Two names
     * with one value cannot both be case labels in one switch.
     */
    public static final int codePoint01 = 55351;
    public static final int codePoint02 = 55201;
    public static final int codePoint03 = 55235;
    public static final int codePoint04 = 55214;
    public static final int codePoint05 = 20502;
    public static final int codePoint06 = 55072;
    public static final int codePoint07 = 55073;
    public static final int codePoint08 = 55074;
    public static final int codePoint09 = 55075;
    public static final int codePoint10 = 55076;
    public static final int codePoint11 = 55237;
    public static final int codePoint12 = 55077;
    public static final int codePoint13 = 55078;
    public static final int codePoint14 = 55079;
    public static final int codePoint15 = 55236;
    public static final int codePoint16 = 55359;
    public static final int codePoint17 = 55291;
    public static final int codePoint18 = 55358;
    public static final int codePoint19 = 55232;
    public static final int codePoint20 = 55233;
    public static final int codePoint21 = 55234;
    public static final int codePoint22 = 55350;
    public static final int codePoint23 = 55233;
    public static final int codePoint24 = 55137;
    public static final int codePoint25 = 55216;
    public static final int codePoint26 = 55144;
    public static final int codePoint27 = 20485;
    /**
     * From here, names 53 to 76 are interleaved with 28 to 52. Look a constant up by name, not by
     * its position.
     */
    public static final int codePoint53 = 55146;
    public static final int codePoint28 = 54804;
    public static final int codePoint54 = 55145;
    public static final int codePoint29 = 20483;
    public static final int codePoint55 = 55147;
    public static final int codePoint30 = 54789;
    public static final int codePoint56 = 55148;
    public static final int codePoint31 = 20498;
    public static final int codePoint57 = 55149;
    public static final int codePoint32 = 20504;
    public static final int codePoint58 = 55150;
    public static final int codePoint33 = 54790;
    public static final int codePoint59 = 55217;
    public static final int codePoint34 = 54791;
    public static final int codePoint60 = 55142;
    /**
     * codePoint35 to codePoint37 hold values above 65535, as do codePoint75 and codePoint76. They
     * cannot be represented in a 16-bit char and only compare meaningfully against int values.
     */
    public static final int codePoint35 = 111111112;
    public static final int codePoint61 = 55152;
    public static final int codePoint36 = 111111113;
    public static final int codePoint62 = 55151;
    public static final int codePoint37 = 111111114;
    public static final int codePoint63 = 55232;
    public static final int codePoint38 = 54805;
    public static final int codePoint64 = 55215;
    public static final int codePoint39 = 55238;
    public static final int codePoint65 = 55218;
    public static final int codePoint40 = 55348;
    public static final int codePoint66 = 55219;
    public static final int codePoint41 = 55349;
    public static final int codePoint67 = 54275;
    public static final int codePoint42 = 55345;
    public static final int codePoint68 = 55221;
    /**
     * Written in hex but an ordinary int like its neighbours; codePoint50 is likewise.
     */
    public static final int codePoint43 = 0xD83D;
    public static final int codePoint69 = 55237;
    public static final int codePoint44 = 60928;
    public static final int codePoint70 = 20487;
    public static final int codePoint45 = 55280;
    public static final int codePoint71 = 55235;
    public static final int codePoint46 = 55291;
    public static final int codePoint72 = 55088;
    public static final int codePoint47 = 55292;
    public static final int codePoint73 = 55104;
    public static final int codePoint48 = 55293;
    public static final int codePoint74 = 55313;
    public static final int codePoint49 = 20497;
    public static final int codePoint75 = 98001;
    public static final int codePoint50 = 0xD83C;
    public static final int codePoint76 = 98002;
    public static final int codePoint51 = 55346;
    public static final int codePoint52 = 55350;
}
