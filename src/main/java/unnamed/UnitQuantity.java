package unnamed;

import java.util.List;

public interface UnitQuantity {
    DateTimeValue addTo(DateTimeValue value);

    /**
     * Reads the amount held for one unit; getUnits lists the units available.
     */
    long get(DateTimeUnit unit);

    List<DateTimeUnit> getUnits();

    DateTimeValue subtractFrom(DateTimeValue value);
}
