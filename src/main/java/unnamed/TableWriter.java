/*
 * Static helpers that write a four-slot table and int vectors through a TableBuilder. writeHeader
 * opens the table, puts the size, offset, int and byte fields into slots 3, 2, 0 and 1, then
 * closes the table and returns endTable's int result. Field order in the calls does not decide the
 * slot, because each helper names its slot explicitly.
 */
package unnamed;

public final class TableWriter extends TableBase {
    public static int endTable(TableBuilder builder) {
        return builder.endTable();
    }

    public static int writeHeader(TableBuilder builder, int netOut, byte srcType, int srcOffset, int fileSize) {
        // Every slot index used by the field helpers must stay below the 4 passed here.
        builder.startTable(4);
        addSizeField(builder, fileSize);
        addOffsetField(builder, srcOffset);
        addIntField(builder, netOut);
        addByteField(builder, srcType);
        return endTable(builder);
    }

    public static int createIntVector(TableBuilder builder, int[] array) {
        builder.startVector(4, array.length, 4);
        // Elements go in from the last index to the first; createIntVectorOffsets repeats this
        // same 4-byte-element loop.
        for (int i = array.length - 1; i >= 0; i--) builder.addInt(array[i]);
        return builder.endVector();
    }

    public static void addByteField(TableBuilder builder, byte value) {
        // Each field helper passes 0 as the default value, after the slot and the value.
        builder.addByteSlot(1, value, 0);
    }

    public static void addIntField(TableBuilder builder, int value) {
        builder.addIntSlot(0, value, 0);
    }

    public static int createIntVectorOffsets(TableBuilder builder, int[] array) {
        builder.startVector(4, array.length, 4);
        for (int i = array.length - 1; i >= 0; i--) builder.addInt(array[i]);
        return builder.endVector();
    }

    public static void addOffsetField(TableBuilder builder, int value) {
        builder.addIntSlot(2, value, 0);
    }

    public static void addSizeField(TableBuilder builder, int value) {
        builder.addIntSlot(3, value, 0);
    }
}
