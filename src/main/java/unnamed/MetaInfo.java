package unnamed;

/** Stream metadata handed to CameraController4.onMetadata. */
public class MetaInfo {
}
