/*
 * Implements StringCipher as plain Base64 with Android's DEFAULT flags and ignores the key
 * argument. encrypt encodes the text's platform-charset bytes, and decrypt decodes back to a
 * String.
 */
package unnamed;

import android.util.Base64;

public class Base64Codec2 implements StringCipher{


    @Override
    public boolean init() {
        return true;
    }

    @Override
    public String decrypt( String key, String valueToDec) throws Exception {
        return new String(decode(valueToDec));
    }

    @Override
    public String encrypt( String key, String valueToEnc) throws Exception {
        return encode(valueToEnc.getBytes());
    }


    public byte[] decode( String source){
        return Base64.decode(source , Base64.DEFAULT);
    }
    public String encode( byte[]source){
        // DEFAULT output includes line breaks, and decode with DEFAULT accepts them, so values
        // round-trip through this class.
        return Base64.encodeToString(source, Base64.DEFAULT);

    }



}
