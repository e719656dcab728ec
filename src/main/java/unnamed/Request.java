package unnamed;

/** Marker type of the SDK's requests (BaseRequest). */
public interface Request {
}
