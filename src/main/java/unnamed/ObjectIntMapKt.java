package unnamed;

@w35({"SMAP\nObjectIntMap.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ObjectIntMap.kt\nandroidx/collection/ObjectIntMapKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1051:1\n1#2:1052\n*E\n"})
public final class ObjectIntMapKt {
    @sq3
    public static final dm3<Object> a = new dm3<>(0);

    // Creates a map with the given capacity, lets function1 fill it, and returns it. A null
    // function1 throws NullPointerException at getClass().
    @sq3
    public static final <K> rs3<K> a(int initialCapacity, @sq3 vp1<? super dm3<K>, js5> function1) {
        function1.getClass();
        dm3<K> map = new dm3<>(initialCapacity);
        function1.invoke(map);
        return map;
    }

    @sq3
    public static final <K> rs3<K> b(@sq3 vp1<? super dm3<K>, js5> function1) {
        function1.getClass();
        dm3<K> map = new dm3<>(0, 1, null);
        function1.invoke(map);
        return map;
    }

    @sq3
    public static final <K> rs3<K> c() {
        // Returns the shared instance from field a. Every call gets the same object, so anything
        // written to it is seen by all callers.
        dm3 map = ObjectIntMapKt.a;
        map.getClass();
        return map;
    }

    @sq3
    public static final <K> dm3<K> d() {
        // A new empty map on each call, unlike c and j.
        return new dm3<>(0, 1, null);
    }

    @sq3
    public static final <K> rs3<K> k(K key, int value) {
        dm3 map = new dm3(0, 1, null);
        map.l0(key, value);
        return map;
    }

    @sq3
    public static final <K> rs3<K> l(K key, int value, K key2, int value2) {
        dm3 map = new dm3(0, 1, null);
        map.l0(key, value);
        map.l0(key2, value2);
        return map;
    }

    @sq3
    public static final <K> rs3<K> m(K key, int value, K key2, int value2, K key3, int value3) {
        dm3 map = new dm3(0, 1, null);
        map.l0(key, value);
        map.l0(key2, value2);
        map.l0(key3, value3);
        return map;
    }

    @sq3
    public static final <K> rs3<K> n(K key, int value, K key2, int value2, K key3, int value3, K key4, int value4) {
        dm3 map = new dm3(0, 1, null);
        map.l0(key, value);
        map.l0(key2, value2);
        map.l0(key3, value3);
        map.l0(key4, value4);
        return map;
    }

    @sq3
    public static final <K> rs3<K> o(K key, int value, K key2, int value2, K key3, int value3, K key4, int value4, K key5, int value5) {
        dm3 map = new dm3(0, 1, null);
        map.l0(key, value);
        map.l0(key2, value2);
        map.l0(key3, value3);
        map.l0(key4, value4);
        map.l0(key5, value5);
        return map;
    }

    @sq3
    public static final <K> dm3<K> e(K key, int value) {
        dm3<K> map = new dm3<>(0, 1, null);
        map.l0(key, value);
        return map;
    }

    @sq3
    public static final <K> dm3<K> f(K key, int value, K key2, int value2) {
        dm3<K> map = new dm3<>(0, 1, null);
        map.l0(key, value);
        map.l0(key2, value2);
        return map;
    }

    @sq3
    public static final <K> dm3<K> g(K key, int value, K key2, int value2, K key3, int value3) {
        dm3<K> map = new dm3<>(0, 1, null);
        map.l0(key, value);
        map.l0(key2, value2);
        map.l0(key3, value3);
        return map;
    }

    @sq3
    public static final <K> dm3<K> h(K key, int value, K key2, int value2, K key3, int value3, K key4, int value4) {
        dm3<K> map = new dm3<>(0, 1, null);
        map.l0(key, value);
        map.l0(key2, value2);
        map.l0(key3, value3);
        map.l0(key4, value4);
        return map;
    }

    @sq3
    public static final <K> dm3<K> i(K key, int value, K key2, int value2, K key3, int value3, K key4, int value4, K key5, int value5) {
        dm3<K> map = new dm3<>(0, 1, null);
        map.l0(key, value);
        map.l0(key2, value2);
        map.l0(key3, value3);
        map.l0(key4, value4);
        map.l0(key5, value5);
        return map;
    }

    @sq3
    public static final <K> rs3<K> j() {
        dm3 map = ObjectIntMapKt.a;
        map.getClass();
        return map;
    }
}
