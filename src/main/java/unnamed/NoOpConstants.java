/*
 * A singleton holding int range and size constants, plus empty static methods that exist only to
 * carry Kotlin version annotations.
 */
package unnamed;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;
public final class NoOpConstants {
    public static final int minInt = -2147483648;
    public static final int maxInt = 2147483647;
    /**
     * Bytes in one code point, the same as the 32 bits in intBits divided by 8.
     */
    public static final int codePointBytes = 4;
    public static final int intBits = 32;
    @NotNull
    public static final NoOpConstants INSTANCE = new NoOpConstants();

    // 仅用于承载注解的空方法
    @SinceKotlin(version = "1.3")
    public static void codePointBytesAnnotations() {}

    // 仅用于承载注解的空方法
    @SinceKotlin(version = "1.3")
    public static void intBitsAnnotations() {}
}
