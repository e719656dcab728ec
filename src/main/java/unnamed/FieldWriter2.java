/*
 * Writes three values into a FieldWriter as one record of three slots and returns the int from
 * endFields. The long goes into slot 2 and the ints into slots 1 and 0, each with default 0.
 * beginFields must come before the adds, and readResult must come last; writeFields keeps that
 * order.
 */
package unnamed;

public final class FieldWriter2 extends BaseEncoder {
   public static int writeFields(FieldWriter writer, int field1, int field2, long field3) {
      writer.beginFields(3);
      writeLongField(writer, field3);
      writeSecondField(writer, field2);
      writeFirstField(writer, field1);
      return readResult(writer);
   }

   public static void writeFirstField(FieldWriter writer, int value) {
      writer.addInt(0, value, 0);
   }

   public static void writeLongField(FieldWriter writer, long value) {
      writer.addLong(2, value, 0L);
   }

   public static void writeSecondField(FieldWriter writer, int value) {
      writer.addInt(1, value, 0);
   }

   public static int readResult(FieldWriter writer) {
      return writer.endFields();
   }
}
