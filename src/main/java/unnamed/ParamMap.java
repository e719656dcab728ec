package unnamed;

import java.util.LinkedHashMap;

/** A JieLi command's parameters, kept in the order they are put (the order they go out in). */
public class ParamMap<K, V> extends LinkedHashMap<K, V> {
}
