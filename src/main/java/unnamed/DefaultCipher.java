/*
 * Encodes bytes by handing them to a chained cipher layer held in a replaceable field. The node
 * parent given to the constructor goes to the superclass, while the actual transform comes from
 * the layer's own apply chain.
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

public class DefaultCipher extends CipherNode {

    /**
     * Public and not final, so a caller can swap in another layer and change what encode does.
     */
    public CipherLayer cipher = new DefaultCipherLayer();

    public DefaultCipher(CipherNode parent) {
        super(parent);
    }

    @Override
    public byte[] encode(byte[] sourceArr) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        // Uses apply instead of transform, so any parent layers set on this layer run before it.
        return this.cipher.apply(sourceArr);
    }
}
