package unnamed;

public interface wj2 {}
