package unnamed;

public final class FloatBitsKt {
   @pe4
   public static final float intBitsToFloat(int bits) {
      return Float.intBitsToFloat(bits);
   }

}
