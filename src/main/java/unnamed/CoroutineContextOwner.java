/*
 * Gives the coroutine scope type a name of its own and adds no members.
 */
package unnamed;

public interface CoroutineContextOwner extends kotlinx.coroutines.CoroutineScope {}
