/*
 * Holds a message's default instance, its info string and object table, and reads flag bits from
 * the start of that string. getSettings reports PROTO2 when bit 0x1 is set and PROTO3 otherwise,
 * and isEnabled reports bit 0x2.
 */
package unnamed;

import com.amap.api.col._3sl.ProtoSyntax;
import com.amap.api.col._3sl.MessageLite;

public final class MessageInfoHolder implements LocationProvider {

    private static final int IS_PROTO2 = 0x1;

    private static final int USE_CACHED_SIZE_FIELD = 0x2;

    public final MessageLite defaultInstance;
    public final String info;
    public final Object[] objects;

    /** Flags decoded from the leading characters of {@link #info}. */
    public final int flags;

    public MessageInfoHolder(MessageLite defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
        int position = 0;

        // Chars below 0xD800 hold the whole value. Larger chars carry 13 low bits each, least
        // significant first, until a char below 0xD800 supplies the top bits. Example: 0xD801 then
        // 0x0002 gives 1 | (2 << 13) = 16385.
        int value = info.charAt(position++);
        if (value < 0xD800) {
            flags = value;
        } else {
            int result = value & 0x1FFF;
            int shift = 13;
            while ((value = info.charAt(position++)) >= 0xD800) {
                result |= (value & 0x1FFF) << shift;
                shift += 13;
            }
            flags = result | (value << shift);
        }
    }

    @Override
    public ProtoSyntax getSettings() {
        return (flags & IS_PROTO2) == IS_PROTO2 ? ProtoSyntax.PROTO2 : ProtoSyntax.PROTO3;
    }

    @Override
    public boolean isEnabled() {
        return (flags & USE_CACHED_SIZE_FIELD) == USE_CACHED_SIZE_FIELD;
    }

    @Override
    public MessageLite getCallback() {
        return defaultInstance;
    }

    public String getInfo() {
        return info;
    }

    public Object[] getObjects() {
        return objects;
    }
}
