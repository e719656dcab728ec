/*
 * Mutable pair of a timestamp and a seconds value, printed as [time:…,sec:…].
 */
package unnamed;

public class TimeSample {
    public long timestamp;
    public double seconds;

    @Override
    public String toString() {
        return "[time:"+this.timestamp+",sec:"+this.seconds+"]";
    }
}
