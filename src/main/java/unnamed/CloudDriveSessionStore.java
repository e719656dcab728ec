/*
 * Keeps one account's drive session on disk, encrypted with an AES-GCM key held in the Android
 * Keystore; the key and the file share one alias built from the account id. writeSession creates
 * the key on first use, encrypts through PayloadCipher and replaces the file atomically.
 * readSession reverses this and turns any failure into null. delete removes only the file, so the
 * key stays and the next write reuses it.
 */
package unnamed;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.util.AtomicFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CloudDriveSessionStore {
  @NotNull public final String accountId;
  @NotNull public final String keyAlias;
  @NotNull public final AtomicFile sessionFile;

  public CloudDriveSessionStore(@NotNull Context context, @NotNull String accountId) {
    this.accountId = accountId;
    // The alias names both the key and the file, so two stores built with the same account id
    // share them.
    this.keyAlias = "cloud_drive_auth_" + HashUtils.sha256Hex(accountId);
    // getNoBackupFilesDir keeps the encrypted file out of automatic backups.
    this.sessionFile = new AtomicFile(new File(context.getNoBackupFilesDir(), keyAlias + ".bin"));
  }

  public final void delete() {
    sessionFile.delete();
  }

  @Nullable
  public final DriveSession readSession() {
    try {
      Key storedKey = getKeyStore().getKey(keyAlias, null);
      SecretKey key = storedKey instanceof SecretKey ? (SecretKey) storedKey : null;
      // Without a key the file cannot be decrypted, so it is not read.
      if (key == null) return null;
      PayloadCipher cipher = PayloadCipher.INSTANCE;
      // A missing file throws FileNotFoundException, an IOException, so readSession returns null.
      byte[] encrypted = sessionFile.readFully();
      return cipher.decrypt(encrypted, key, accountId);
    } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
      return null;
    }
  }

  public final void writeSession(@NotNull DriveSession session) {
    try {
      Key storedKey = getKeyStore().getKey(keyAlias, null);
      SecretKey key = storedKey instanceof SecretKey ? (SecretKey) storedKey : null;
      SecretKey finalKey = key;
      if (finalKey == null) {
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purpose 3: encrypt and decrypt.
        generator.init(
            (new KeyGenParameterSpec.Builder(keyAlias, 3))
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
                .build());
        finalKey = generator.generateKey();
      }

      PayloadCipher cipher = PayloadCipher.INSTANCE;
      byte[] encrypted = cipher.encrypt(session, finalKey, accountId);
      // startWrite writes to a side file; finishWrite swaps it in only after every byte is
      // written, and failWrite discards it, so readers see the old content or the new, never a
      // mix.
      FileOutputStream out = sessionFile.startWrite();

      try {
        out.write(encrypted);
        sessionFile.finishWrite(out);
      } catch (Exception e) {
        sessionFile.failWrite(out);
        throw e;
      }
    } catch (Throwable thrown) {
      // Rethrows unchanged, checked exceptions included, although writeSession declares none.
      throw sneakyThrow(thrown);
    }
  }

  public final KeyStore getKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    // Returns a freshly loaded instance on each call; a null parameter is how the AndroidKeyStore
    // provider is loaded.
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    keyStore.load((KeyStore.LoadStoreParameter) null);
    return keyStore;
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
