package androidx.versionedparcelable;

import java.io.InputStream;
import java.io.OutputStream;

/** VersionedParcelStream as the minified copy names it: l1 writes a VersionedParcelable, a closes the field, g0 reads one. */
public class a_2 extends VersionedParcelStream {
    public a_2(InputStream input, OutputStream output) {
        super(input, output);
    }

    public void l1(VersionedParcelable obj) {
        writeVersionedParcelable(obj);
    }

    public void a() {
        closeField();
    }

    public <T extends VersionedParcelable> T g0() {
        return readVersionedParcelable();
    }
}
