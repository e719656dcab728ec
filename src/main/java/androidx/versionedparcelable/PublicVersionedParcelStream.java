package androidx.versionedparcelable;

import java.io.InputStream;
import java.io.OutputStream;

/** Package-private VersionedParcelStream opened to other packages: writeObject writes a VersionedParcelable, readObject reads one. */
public class PublicVersionedParcelStream extends VersionedParcelStream {
    public PublicVersionedParcelStream(InputStream input, OutputStream output) {
        super(input, output);
    }

    public void writeObject(VersionedParcelable obj) {
        writeVersionedParcelable(obj);
    }

    public <T extends VersionedParcelable> T readObject() {
        return readVersionedParcelable();
    }
}
