/*
 * Describes an amount made of temporal units that can be read per unit and added to or subtracted
 * from a Temporal.
 */
package unnamed;

import java.time.temporal.Temporal;
import java.time.temporal.TemporalUnit;
import java.util.List;

public interface UnitQuantity {
    Temporal addTo(Temporal value);

    long get(TemporalUnit unit);

    List<TemporalUnit> getUnits();

    Temporal subtractFrom(Temporal value);
}
