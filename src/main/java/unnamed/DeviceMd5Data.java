/*
 * Holds a status code and a 64-character string. Both are either set directly or extracted by
 * parseStatusAndMd5 from a longer string, and the class gives value-style equality, hashing and
 * copying over the two fields.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public final class DeviceMd5Data {
    public int status;
    @NotNull
    public String msd5Str;

    public DeviceMd5Data(int status, @NotNull String msd5Str) {
        this.status = status;
        this.msd5Str = msd5Str;
    }

    /**
     * The no-argument form starts with status 0 and an empty string.
     */
    public DeviceMd5Data() {
        this(0, "");
    }

    public final int getStatus() {
        return this.status;
    }

    @NotNull
    public final String getMsd5Str() {
        return this.msd5Str;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setMsd5Str(@NotNull String msd5Str) {
        this.msd5Str = msd5Str;
    }

    public final int component1() {
        return this.status;
    }

    @NotNull
    public final String component2() {
        return this.msd5Str;
    }

    @NotNull
    public final DeviceMd5Data copy(int status, @NotNull String msd5Str) {
        return new DeviceMd5Data(status, msd5Str);
    }

    @NotNull
    public final DeviceMd5Data parseStatusAndMd5(@NotNull String msd5FullStr) {
        try {
            int parsedStatus = Integer.parseInt(msd5FullStr.substring(10, 12), CharsKt.checkRadix(16));

            String substring = msd5FullStr.substring(12, 12 + 64);
            this.status = parsedStatus;
            this.msd5Str = substring;
        } catch (Exception e) {
            // Failures are only printed. Both status and msd5Str keep their old values.
            e.printStackTrace();
        }
        return this;
    }

    @NotNull
    public String toString() {
        return "DeviceMD5Data(status=" + this.status + ", msd5Str=" + this.msd5Str + ")";
    }

    public int hashCode() {
        // Combines the fields as 31 times the status hash plus the string hash, which stays
        // consistent with equals because both compare the same two fields.
        return (Integer.hashCode(this.status) * 31) + this.msd5Str.hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceMd5Data)) {
            return false;
        }
        DeviceMd5Data deviceMd5Data = (DeviceMd5Data) obj;
        if (this.status != deviceMd5Data.status) {
            return false;
        }
        return Intrinsics.areEqual(this.msd5Str, deviceMd5Data.msd5Str);
    }
}
