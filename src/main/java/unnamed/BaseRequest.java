/*
 * Abstract Request implementation that adds no fields or methods of its own.
 */
package unnamed;

public abstract class BaseRequest implements Request
{

}
