/*
 * A string cipher: encrypt and decrypt each take a key, and init returns a boolean.
 */
package unnamed;

public interface StringCipher {
    boolean init();

    String decrypt(String key, String cipherText) throws Exception;

    String encrypt(String key, String plainText) throws Exception;
}
