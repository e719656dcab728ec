package unnamed;

/** Obfuscated name: base of a generated FlatBuffers table (com.google.flatbuffers.Table). */
public class g27 extends com.google.flatbuffers.Table {
}
