package unnamed;

public interface ei0 {}
