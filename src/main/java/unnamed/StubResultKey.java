package unnamed;

public final class StubResultKey implements com.google.android.gms.common.api.a_2.d.c {
    @Override
    public final boolean equals(@AndroidNullable Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
