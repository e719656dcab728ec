package unnamed;

/** Base of the generated FlatBuffers tables (com.google.flatbuffers.Table). */
public class TableBase extends com.google.flatbuffers.Table {
}
