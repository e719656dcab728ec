package unnamed;

/** Handles a back gesture (material's MaterialBackHandler): b starts it, g follows its progress, f completes it, c cancels it. */
public interface u13 {
    void b(vk backEvent);

    void c();

    void f();

    void g(vk backEvent);
}
