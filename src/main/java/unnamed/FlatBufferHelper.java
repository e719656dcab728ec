/*
 * Static helpers that write one fixed table layout through a TableBuilder and build int and double
 * vectors for it. A caller starts the table, calls any of the slot adders with its values, then
 * calls endTable and keeps the returned int. Slots 0, 2 to 4, 6 and 8 to 12 take ints, slot 1
 * takes a long, and slots 5, 7 and 13 to 22 take shorts passed as int. Every adder gives the
 * builder a default of zero.
 */
package unnamed;

public final class FlatBufferHelper extends TableBase {

    public static void startTable(TableBuilder builder) {
        // The 23 passed here covers slots 0 to 22, the full range the adders below use.
        builder.startTable(23);
    }

    public static void addIntSlot0(TableBuilder builder, int value) {
        // Each adder passes slot, value and the zero default in that order; only the default's
        // type changes, 0L for the long slot.
        builder.addInt(0, value, 0);
    }

    public static void addLongSlot1(TableBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void addIntSlot2(TableBuilder builder, int value) {
        builder.addInt(2, value, 0);
    }

    public static void addIntSlot3(TableBuilder builder, int value) {
        builder.addInt(3, value, 0);
    }

    public static void addIntSlot4(TableBuilder builder, int value) {
        builder.addInt(4, value, 0);
    }

    public static void addShortSlot5(TableBuilder builder, int value) {
        // Short slots take an int so callers need no cast; the value is handed to addShort
        // unchanged.
        builder.addShort(5, value, 0);
    }

    public static void addIntSlot6(TableBuilder builder, int value) {
        builder.addInt(6, value, 0);
    }

    public static void addShortSlot7(TableBuilder builder, int value) {
        builder.addShort(7, value, 0);
    }

    public static void addIntSlot8(TableBuilder builder, int value) {
        builder.addInt(8, value, 0);
    }

    public static void addIntSlot9(TableBuilder builder, int value) {
        builder.addInt(9, value, 0);
    }

    public static void addIntSlot10(TableBuilder builder, int value) {
        builder.addInt(10, value, 0);
    }

    public static void addIntSlot11(TableBuilder builder, int value) {
        builder.addInt(11, value, 0);
    }

    public static void addIntSlot12(TableBuilder builder, int value) {
        builder.addInt(12, value, 0);
    }

    public static void addShortSlot13(TableBuilder builder, int value) {
        builder.addShort(13, value, 0);
    }

    public static void addShortSlot14(TableBuilder builder, int value) {
        builder.addShort(14, value, 0);
    }

    public static void addShortSlot15(TableBuilder builder, int value) {
        builder.addShort(15, value, 0);
    }

    public static void addShortSlot16(TableBuilder builder, int value) {
        builder.addShort(16, value, 0);
    }

    public static void addShortSlot17(TableBuilder builder, int value) {
        builder.addShort(17, value, 0);
    }

    public static void addShortSlot18(TableBuilder builder, int value) {
        builder.addShort(18, value, 0);
    }

    public static void addShortSlot19(TableBuilder builder, int value) {
        builder.addShort(19, value, 0);
    }

    public static void addShortSlot20(TableBuilder builder, int value) {
        builder.addShort(20, value, 0);
    }

    public static void addShortSlot21(TableBuilder builder, int value) {
        builder.addShort(21, value, 0);
    }

    public static void addShortSlot22(TableBuilder builder, int value) {
        builder.addShort(22, value, 0);
    }

    public static int endTable(TableBuilder builder) {
        // Returns the int the builder gives for the finished table, which the caller keeps to
        // refer to it.
        return builder.endTable();
    }

    /**---------\
    | 数据向量 |
    \----------**/
    public static int createIntVector(TableBuilder builder, int[] data) {
        // The 4 in the first and third arguments is the byte width of an int. Elements are pushed
        // from last to first, so data[0] is written last, and an empty array yields an empty
        // vector.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]);
        return builder.endVector();
    }

    public static int createDoubleVector(TableBuilder builder, double[] data) {
        // Same pattern with 8, the byte width of a double.
        builder.startVector(8, data.length, 8);
        for (int i = data.length - 1; i >= 0; i--) builder.addDouble(data[i]);
        return builder.endVector();
    }

    public static int createIntVectorAlt(TableBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // Same as createIntVector except each element goes through putInt instead of addInt;
        // createIntVectorCopy has an identical body.
        for (int i = data.length - 1; i >= 0; i--) builder.putInt(data[i]);
        return builder.endVector();
    }

    public static int createIntVectorCopy(TableBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.putInt(data[i]);
        return builder.endVector();
    }

    public static int createDoubleVectorCopy(TableBuilder builder, double[] data) {
        builder.startVector(8, data.length, 8);
        // Identical to createDoubleVector.
        for (int i = data.length - 1; i >= 0; i--) builder.addDouble(data[i]);
        return builder.endVector();
    }
}
