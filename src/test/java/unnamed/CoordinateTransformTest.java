/*
 * Checks CoordinateTransform's static offset helper and its shared converter, which is also a
 * GeoTimeCalculator. Results come back through one-element arrays.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared converter is built when the class loads; day numbers count from 1 January of year 1. */
@RunWith(RobolectricTestRunner.class)
public class CoordinateTransformTest {
    @Test
    public void convertsAPointInChina() {
        double[] lat = new double[1];
        double[] lon = new double[1];

        // A point inside the region returns true, and the shifted point stays within 0.01 degree
        // of the input.
        assertTrue(CoordinateTransform.offsetIfInChina(39.9, 116.4, lat, lon));
        assertEquals(116.4, lon[0], 0.01);
        assertEquals(39.9, lat[0], 0.01);
    }

    @Test
    public void roundsWithAFormatThatWritesADecimalComma() {
        double[] lon = new double[1];
        double[] lat = new double[1];
        // This format writes 116,4000 with a comma. convertRounded is still expected to give
        // values near the input.
        DecimalFormat format = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.GERMANY));

        CoordinateTransform.converter.convertRounded(116.4, 39.9, lon, lat, format);
        assertEquals(116.4, lon[0], 0.01);
        assertEquals(39.9, lat[0], 0.01);
    }

    @Test
    public void countsDaysOfCommonAndLeapYears() {
        CoordinateTransform.GeoTimeCalculator calculator = CoordinateTransform.converter;

        assertEquals(722819, calculator.dayNumber(1980, 1, 6));
        assertEquals(738884, calculator.dayNumber(2023, 12, 31));
        // From the last day of one year to the first of March the count rises by 61: 31 for
        // January, 29 for February and 1 more. So the leap day is counted.
        assertEquals(738945, calculator.dayNumber(2024, 3, 1));
    }
}
