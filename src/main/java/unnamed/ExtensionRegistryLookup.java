package unnamed;

/**
 * Reflection means the class compiles and loads even when the protobuf library is absent.
 */
public final class ExtensionRegistryLookup {
  // Looked up by reflection; null when the class is not on the classpath.
  public static final Class<?> extensionRegistryClass;

  static {
    Class<?> clazz = null;
    try {
      clazz = Class.forName("com.google.protobuf.ExtensionRegistry");
    } catch (ClassNotFoundException e) {
      // Ignore.
    }
    extensionRegistryClass = clazz;
  }
}
