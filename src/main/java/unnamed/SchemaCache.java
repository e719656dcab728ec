/*
 * Caches one Schema per message class in a process-wide singleton, creating schemas on demand
 * through DefaultSchemaFactory. getSchema reads the map, builds a schema on a miss, and publishes
 * it with putIfAbsent, so when two threads race both return the instance that was stored first.
 */
package unnamed;

import com.amap.api.col._3sl.g3;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * schema cache map.
 */
public final class SchemaCache {

    public final ConcurrentMap<Class<?>, Schema<?>> schemaMap = new ConcurrentHashMap<Class<?>, Schema<?>>();

    public final SchemaFactory schemaFactory;


    public static final SchemaCache INSTANCE = new SchemaCache();

    public SchemaCache() {
        schemaFactory = new DefaultSchemaFactory();
    }

    public static SchemaCache getInstance() {
        return INSTANCE;
    }

    public <T> Schema<T> getSchema(Class<T> messageType) {
        // reading the static field makes sure g3 is initialized
        Charset charset = g3.a;
        // A null class is reported to ErrorLogger and yields null rather than an exception.
        if(messageType == null){
            ErrorLogger.reportNull("messageType");
            return null;
        }
        Schema<T> schema = (Schema<T>) schemaMap.get(messageType);
        if (schema == null) {
            schema = ((DefaultSchemaFactory) schemaFactory).createSchema(messageType);
            Schema<T> previous = (Schema<T>) schemaMap.putIfAbsent(messageType, schema);
            if (previous != null) {
                schema = previous;
            }
        }
        return schema;
    }
}
