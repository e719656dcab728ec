/*
 * Passes a subclass's name string to BaseCollector with the fixed flags true and false.
 */
package unnamed;

public abstract class BaseNamedTask extends BaseCollector {

    public BaseNamedTask(String str) {
        super(str, true, false);
    }
}
