/*
 * Abstract collector that passes fixed boolean arguments to its parent and sets its flag during
 * construction.
 */
package unnamed;

public abstract class BaseFlagEntry extends BaseCollector {
    public BaseFlagEntry(String name) {
        super(name, false, true);
        setFlag(true);
    }
}
