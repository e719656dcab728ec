package unnamed;

import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;

/** Base of the hash functions: a whole byte array hashes as its full range. */
public abstract class AbstractHashFunction implements HashFunction {
    @Override
    public HashCode hashBytes(byte[] input) {
        return hashBytes(input, 0, input.length);
    }
}
