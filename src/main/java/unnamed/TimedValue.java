/*
 * Pairs a typed string value with the gateway clock time when it was built.
 */
package unnamed;

public class TimedValue {
    public long timestamp;
    public String value;
    public int type;

    public TimedValue(int type, String value) {
        this.value = value;
        this.timestamp = ServiceLocator.getGateway().currentTimeMillis();
        this.type = type;
    }
}
