package unnamed;

/** A key made of up to three classes (Glide's MultiClassKey). */
public class ClassTripleKey extends com.bumptech.glide.util.MultiClassKey {
    public ClassTripleKey() {
        super();
    }

    public ClassTripleKey(Class<?> first, Class<?> second, Class<?> third) {
        super(first, second, third);
    }
}
