package unnamed;

public final class TableBuilder extends BaseEncoder {

    /**
     * Ends the current table.
     */
    public static int finish(FieldWriter builder) {
        int ref = builder.endTable();
        return ref;
    }

    /**
     * Writes a table with three fields and finishes it.
     */
    public static int addHeader(FieldWriter builder, int stringRef, int isFinish, byte errorCode) {
        // Reserves three slots, 0 to 2, one for each add call below. A fourth field needs a larger
        // count here.
        builder.startTable(3);
        // The helper names do not match the slots: isFinish goes to slot 1, stringRef to slot 0
        // and errorCode to slot 2. Readers must use the same slots.
        addIntSlot(builder, isFinish);
        addShortSlot(builder, stringRef);
        addByte(builder, errorCode);
        return finish(builder);
    }

    /**
     * Writes an int vector, last element first, and returns the result of ending it.
     *
     * @param array raw array
     */
    public static int createVector(FieldWriter builder, int[] array) {
        builder.startVector(4, array.length, 4);
        for (int i = array.length - 1; i >= 0; i--) {
            builder.addInt(array[i]);
        }
        return builder.endVector();
    }

    public static void addByte(FieldWriter builder, byte value) {
        builder.addByteField(2, value, 0);
    }

    public static void addShortSlot(FieldWriter builder, int value) {
        builder.addIntField(0, value, 0);
    }

    public static void addIntSlot(FieldWriter builder, int value) {
        builder.addIntField(1, value, 0);
    }

}
