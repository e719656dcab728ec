/*
 * Declares open and close plus an isOpen query for channel state.
 */
package unnamed;

public interface Channel {
    void open();
    boolean isOpen();
    void close();
}
