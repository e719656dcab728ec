/*
 * Declares a codec that reads typed values from strings and serializes values back to strings.
 */
package unnamed;

public interface ValueCodec {
    <T> T readValue(String data, ValueType value) throws Exception;

    <T> String serialize(T data);
}
