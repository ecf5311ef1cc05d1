/*
 * Decorator over an InternalCameraInfo. Each of its four methods returns the wrapped camera's
 * answer unchanged, so a subclass overrides only the values it alters and inherits the rest.
 */
package unnamed;

/**
 * Forwards every call to the camera it wraps; subclasses override what they change.
 */
public class CameraInfoBase implements InternalCameraInfo {
    public final InternalCameraInfo delegate;

    public CameraInfoBase(InternalCameraInfo delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getLensFacing() {
        return delegate.getLensFacing();
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    public int getOffsetValue(int relativeRotation) {
        return delegate.getOffsetValue(relativeRotation);
    }

    @Override
    public int getDefaultOffsetValue() {
        return delegate.getDefaultOffsetValue();
    }
}
