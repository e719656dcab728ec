package unnamed;

/** A V3 camera (found by the native search). */
public class DeviceV3 extends Device {
}
