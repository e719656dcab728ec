/*
 * Implements StringCipher with the Conceal library. Strings are encrypted with a 256-bit key held
 * by a SharedPreferences-backed key chain, and the ciphertext travels as Base64 without line
 * breaks. The key argument is bound in as the Entity, so decrypt must receive the same key string
 * that encrypt used.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;

public class ConcealEncryptor  implements StringCipher {

    public final Crypto crypto;

    public ConcealEncryptor(Context context){
        SharedPrefsBackedKeyChain keyChain = new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256);
        crypto = AndroidConceal.get().createDefaultCrypto(keyChain);
    }

    @Override
    public String decrypt(String key, String cipherText) throws Exception {
        Entity entity = Entity.create(key);
        // new String uses the platform default charset, matching the plain getBytes() call in
        // encrypt, so both sides must run with the same default.
        return new String(crypto.decrypt(Base64.decode(cipherText, Base64.NO_WRAP), entity));
    }

    @Override
    public String encrypt(String key, String plainText) throws Exception {
        Entity entity = Entity.create(key);
        return Base64.encodeToString(crypto.encrypt(plainText.getBytes(), entity), Base64.NO_WRAP);
    }

    @Override
    public boolean init() {
        return crypto.isAvailable();
    }
}
