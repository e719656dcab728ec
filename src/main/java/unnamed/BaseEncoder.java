package unnamed;

/** Base of the generated FlatBuffers tables (com.google.flatbuffers.Table). */
public class BaseEncoder extends com.google.flatbuffers.Table {
}
