/*
 * Collects char-to-string replacements and turns them into a Guava CharEscaper backed by an array
 * indexed by char. put stores each mapping and tracks the highest char seen, buildArray sizes the
 * table from that maximum, and ArrayReplacer treats a null slot as "leave this char unchanged".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.CheckForNull;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.common.annotations.GwtCompatible;

@ApiMarker2
@GwtCompatible
@ElementTypesAreNonnullByDefault
public final class CharMapBuilder {

  /**
   * Starts at -1 so a builder with no mappings yields a zero-length table, since the size is
   * maxChar + 1.
   */
  public int maxChar = -1;
  public final Map<Character, String> map = new HashMap<>();

  /**
   * Add a mapping from {@code c} to {@code s}. A later call using the same
   * character will override any earlier ones.
   */
  @CanIgnoreReturnValue
  public CharMapBuilder put(char c, String s) {
    map.put(c, Preconditions.checkNotNull(s));
    if (c > maxChar) {
      maxChar = c;
    }
    return this;
  }

  /** Add a mapping from each of {@code cs} to {@code s}. */
  @CanIgnoreReturnValue
  public CharMapBuilder putAll(char[] cs, String s) {
    Preconditions.checkNotNull(s);
    for (char c : cs) {
      put(c, s);
    }
    return this;
  }

  public char[][] buildArray() {
    // Example: mappings for '&' (38) and '<' (60) give maxChar 60 and a 61-slot array; the 59
    // slots without an entry stay null.
    char[][] array = new char[maxChar + 1][];
    for (Map.Entry<Character, String> e : map.entrySet()) {
      array[e.getKey()] = e.getValue().toCharArray();
    }
    return array;
  }

  public com.google.common.escape.Escaper build() {
    return new ArrayReplacer(buildArray());
  }

  public static class ArrayReplacer extends com.google.common.escape.CharEscaper {

    public final char[][] table;
    public final int tableSize;

    public ArrayReplacer(char[][] table) {
      this.table = table;
      this.tableSize = table.length;
    }

    @Override
    public String escape(String str) {
      int slen = str.length();
      for (int index = 0; index < slen; index++) {
        char c = str.charAt(index);
        // Fast path: scans until the first char that has a replacement and hands the rest to
        // escapeSlow from that index; if no char has one, the input string itself is returned.
        if (c < table.length && table[c] != null) {
          return escapeSlow(str, index);
        }
      }
      return str;
    }

    @Override
    @CheckForNull
    public char[] escape(char c) {
      // Chars beyond the table, and slots with no mapping, return null, which means no escaping
      // for that char.
      return c < tableSize ? table[c] : null;
    }
  }
}
