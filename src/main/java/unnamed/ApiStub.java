package unnamed;

public final class ApiStub {

  @Since(version = "1.4")
  public static void noop() {}
}
