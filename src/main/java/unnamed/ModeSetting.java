package unnamed;

/** One setting of a work mode, kept per mode by BaseCameraCase (getModeSettings/putModeSettings). */
public class ModeSetting {
}
