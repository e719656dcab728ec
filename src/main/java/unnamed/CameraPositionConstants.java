package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Lens codes are 11, 22 and 33. Position strings compare case-sensitively, so "inCar" must keep
 * its capital C.
 */
public final class CameraPositionConstants {

    public static final int LENS_FRONT_CODE = 11;

    public static final int LENS_REAR_CODE = 22;

    public static final int LENS_IN_CAR_CODE = 33;

    /** Position string representing the front of the vehicle */
    @NotNull
    public static final String POSITION_FRONT = "front";

    /** Position string representing the rear of the vehicle */
    @NotNull
    public static final String POSITION_REAR = "rear";

    /** Position string representing inside the vehicle */
    @NotNull
    public static final String POSITION_IN_CAR = "inCar";

}
