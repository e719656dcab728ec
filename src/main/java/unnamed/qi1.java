package unnamed;

public interface qi1<T> {}
