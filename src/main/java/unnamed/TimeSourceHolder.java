package unnamed;

import java.lang.reflect.Field;
import kotlinx.coroutines.AbstractTimeSource;
import kotlinx.coroutines.AbstractTimeSourceKt;

/** The coroutines' time source, if one is installed (kotlinx keeps it in a private field). */
public final class TimeSourceHolder {
    public static AbstractTimeSource getTimeSource() {
        try {
            Field field = AbstractTimeSourceKt.class.getDeclaredField("timeSource");
            field.setAccessible(true);
            return (AbstractTimeSource) field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
