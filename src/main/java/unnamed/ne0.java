package unnamed;

public interface ne0<T> {}
