package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;

/** Obfuscated name: a FlatBuffers builder (Z = startVector, n = addInt, B = endVector). */
public class i17 extends FlatBufferBuilder {
    public void Z(int elemSize, int numElems, int alignment) {
        startVector(elemSize, numElems, alignment);
    }

    public void n(int value) {
        addInt(value);
    }

    public int B() {
        return endVector();
    }
}
