package unnamed;

/** kotlin.enums.EnumEntries under its shrunk name. */
public interface p81<E extends Enum<E>> extends kotlin.enums.EnumEntries<E> {}
