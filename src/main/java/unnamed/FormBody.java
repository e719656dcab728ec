/*
 * Builds and writes an application/x-www-form-urlencoded request body. Builder percent-encodes
 * each name and value through HttpUrl's canonicalize with its charset and appends them to two
 * parallel lists; build copies those lists into immutable ones. writeOrMeasure is the single
 * serializer: writeTo sends pairs to the sink, and contentLength runs the same code into a scratch
 * buffer to count the bytes. Encoded text is kept, and the decoded accessors undo the encoding on
 * request.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import kotlin.Deprecated;
import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;

import okhttp3.internal.Util;
import kotlin.jvm.JvmName;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FormBody extends RequestBody {
    public static final Companion Companion = new Companion(null);
    public static final MediaType CONTENT_TYPE;
    /**
     * Index i of encodedNames pairs with index i of encodedValues; writeOrMeasure depends on both
     * lists having the same length.
     */
    public final List<String> encodedNames;
    public final List<String> encodedValues;

    public static final class Builder {

        /**
         * Each add or addEncoded call appends exactly one entry to names and one to values, which
         * keeps them the same length.
         */
        public final List<String> names;

        public final List<String> values;
        public final Charset charset;

        /**
         * A null charset is stored as given and passed on to canonicalize on every add.
         */
        @JvmOverloads
        public Builder(@Nullable Charset charset) {
            this.charset = charset;
            this.names = new ArrayList<>();
            this.values = new ArrayList<>();
        }

        public Builder(Charset charset, int mask, DefaultConstructorMarker marker) {
            // If bit 1 of mask is set, the charset argument is ignored and null is used.
            this((mask & 1) != 0 ? null : charset);
        }

        @JvmOverloads
        public Builder() {
            // Mask 1 picks the null-charset default, so a no-argument Builder uses no explicit
            // charset.
            this(null, 1, null);
        }

        @NotNull
        public final Builder add(@NotNull String str, @NotNull String str2) {
            HttpUrl.Companion companion = HttpUrl.Companion;
            // Every character in this set, including '&', '=' and '+', is percent-encoded, so a
            // name cannot split a pair or close it early.
            String canonicalName = companion.canonicalize$okhttp(str, 0, str.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, this.charset);
            List<String> list = this.names;
            list.add(canonicalName);
            List<String> list2 = this.values;
            list2.add(companion.canonicalize$okhttp(str2, 0, str2.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, this.charset));
            return this;
        }

        @NotNull
        public final Builder addEncoded(@NotNull String str, @NotNull String str2) {
            HttpUrl.Companion companion = HttpUrl.Companion;
            // Same encode set as add; only the first boolean flag differs.
            String canonicalName = companion.canonicalize$okhttp(str, 0, str.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", true, false, true, false, this.charset);
            List<String> list = this.names;
            list.add(canonicalName);
            List<String> list2 = this.values;
            list2.add(companion.canonicalize$okhttp(str2, 0, str2.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", true, false, true, false, this.charset));
            return this;
        }

        @NotNull
        public final FormBody build() {
            // Later adds to this Builder do not change a FormBody that is already built, because
            // the constructor copies the lists.
            return new FormBody(this.names, this.values);
        }
    }

    static {
        // Built once when the class loads and shared by every instance through contentType.
        CONTENT_TYPE = MediaType.Companion.parse("application/x-www-form-urlencoded");
    }

    public FormBody(@NotNull List<String> list, @NotNull List<String> list2) {
        // Copying the lists into immutable ones keeps the body fixed even if the caller's lists
        // change afterward.
        this.encodedNames = Util.toImmutableList(list);
        this.encodedValues = Util.toImmutableList(list2);
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "moved to val", replaceWith = @ReplaceWith(expression = "size", imports = {}))
    @JvmName(name = "-deprecated_size")
    public final int deprecatedSize() {
        return size();
    }

    @NotNull
    public final String encodedName(int i) {
        return this.encodedNames.get(i);
    }

    @NotNull
    public final String encodedValue(int i) {
        return this.encodedValues.get(i);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public long contentLength() {
        return writeOrMeasure(null, true);
    }

    @Override
    @NotNull
    public MediaType contentType() {
        return CONTENT_TYPE;
    }

    /**
     * When z is true, bufferedSink is not read and may be null; when z is false, it must be
     * non-null.
     */
    public final long writeOrMeasure(BufferedSink bufferedSink, boolean z) {
        okio.Buffer buffer;
        if (z) {
            buffer = new okio.Buffer();
        } else {
            // Writes straight into the sink's own buffer, and this method does not flush it.
            buffer = bufferedSink.buffer();
        }
        int size = this.encodedNames.size();
        for (int i = 0; i < size; i++) {
            // Byte 38 is '&', which goes before every pair except the first; byte 61 is '=', which
            // goes between name and value. An empty body writes nothing and measures 0.
            if (i > 0) {
                buffer.writeByte(38);
            }
            buffer.writeUtf8(this.encodedNames.get(i));
            buffer.writeByte(61);
            buffer.writeUtf8(this.encodedValues.get(i));
        }
        // When writing, the method returns 0; only measuring reports a size.
        if (!z) {
            return 0;
        }
        long size2 = buffer.size();
        // Drops the scratch bytes once they have been counted.
        buffer.clear();
        return size2;
    }

    @Override
    public void writeTo(@NotNull BufferedSink bufferedSink) throws IOException {
        writeOrMeasure(bufferedSink, false);
    }

    @NotNull
    public final String decodedName(int i) {
        // Decodes the stored percent-encoded name on each call; nothing is cached.
        return HttpUrl.Companion.percentDecode$okhttp(encodedName(i), 0, encodedName(i).length(), true);
    }

    @JvmName(name = "size")
    public final int size() {
        return this.encodedNames.size();
    }

    @NotNull
    public final String decodedValue(int i) {
        return HttpUrl.Companion.percentDecode$okhttp(encodedValue(i), 0, encodedValue(i).length(), true);
    }
}
