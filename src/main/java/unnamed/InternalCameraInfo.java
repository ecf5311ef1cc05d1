package unnamed;

/**
 * The camera implementation behind a CameraInfo.
 */
public interface InternalCameraInfo extends CameraInfo {
    String getId();

    /** Sensor rotation in degrees for the display rotation given in degrees. */
    int getOffsetValue(int relativeRotation);

    /** Sensor rotation in degrees for the natural display orientation. */
    int getDefaultOffsetValue();
}
