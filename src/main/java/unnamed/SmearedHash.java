package unnamed;

import javax.annotation.CheckForNull;
import com.google.common.annotations.GwtCompatible;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class SmearedHash {
  public static final long HASH_MULTIPLIER_1 = -862048943L;
  public static final long HASH_MULTIPLIER_2 = 461845907L;

  public static final int MAX_TABLE_SIZE = 1073741824;

  /**
   * Returns a power of two, e.g. 6 at load 0.75 gives 8, because 6 is greater than 0.75 × 4. If
   * the doubling overflows, MAX_TABLE_SIZE is returned.
   */
  public static int chooseTableSize(int expectedSize, double loadFactor) {
    int tableSize = Math.max(expectedSize, 2);
    int highestOneBit = Integer.highestOneBit(tableSize);
    // Double the table when the expected size does not fit under the load factor.
    if (tableSize > (int) (loadFactor * highestOneBit)) {
      tableSize = highestOneBit << 1;
      return tableSize > 0 ? tableSize : MAX_TABLE_SIZE;
    }
    return highestOneBit;
  }

  public static boolean exceedsLoadFactor(int elementCount, int tableSize, double loadFactor) {
    // Never reports growth once the table has reached MAX_TABLE_SIZE.
    return elementCount > loadFactor * tableSize && tableSize < MAX_TABLE_SIZE;
  }

  // Spreads the bits of the hash code so that table indexes are better distributed.
  public static int smear(int hashCode) {
    return (int) (Integer.rotateLeft((int) (hashCode * HASH_MULTIPLIER_1), 15) * HASH_MULTIPLIER_2);
  }


  /**
   * null hashes as 0 before smearing.
   */
  public static int smearedHashCode( @CheckForNull Object object) {
    return smear((object == null ? 0 : object.hashCode()));
  }
}
