package unnamed;

public abstract class NamedThread extends Thread {
    // Simple name of the concrete subclass
    public final String className = this.getClass().getSimpleName();

    /**
     * start does not call this unless a subclass's run does.
     */
    public abstract void execute();
}
