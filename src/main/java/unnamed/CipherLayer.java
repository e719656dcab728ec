/*
 * Chains byte transforms: each layer can point to a parent layer, and apply walks up that chain so
 * the outermost ancestor transforms the input first and this layer transforms last. Subclasses
 * supply only transform, while apply handles the ordering.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class CipherLayer {

    /**
     * Public and mutable, so the chain can be rewired after construction; a null parent ends the
     * chain.
     */
    public CipherLayer parent;

    public CipherLayer(CipherLayer parent) {
        this.parent = parent;
    }

    /**
     * Leaves parent null, so a layer built this way runs only its own transform.
     */
    public CipherLayer() {
    }

    /**
     * Receives the output of the parent chain, or the raw input when there is no parent.
     */
    public abstract byte[] transform(byte[] sourceArr) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;

    // Runs the parent layer first, then this layer.
    public byte[] apply(byte[] sourceArr) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        if (this.parent != null) {
            // Recursion runs the whole chain root first: with C whose parent is B whose parent is
            // A, the input goes through A, then B, then C.
            sourceArr = this.parent.apply(sourceArr);
        }
        return transform(sourceArr);
    }
}
