package unnamed;

public interface CameraInfo {
    /** One of CameraCharacteristics.LENS_FACING_*. */
    int getLensFacing();
}
