/*
 * Converts objects to JSON text and parses JSON text into a reflected Type.
 */
package unnamed;

public interface JsonConverter { String toJson(Object object); <T> T fromJson(String body, java.lang.reflect.Type type); }
