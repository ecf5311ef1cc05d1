/*
 * Camera info that wraps an internal camera info under its own id of the form "virtual-<internal
 * id>-<random UUID>". Offset values are shifted by the offset field, which starts at 0, and then
 * passed through MathUtils.normalize.
 */
package unnamed;

import java.util.UUID;

public final class VirtualCameraInfo extends CameraInfoBase {
    public final String cameraId;
    public int offset;

    public VirtualCameraInfo(InternalCameraInfo internalCameraInfo) {
        super(internalCameraInfo);
        // The random UUID gives each instance a distinct id, even when two wrap the same camera.
        this.cameraId = "virtual-" + internalCameraInfo.getId() + "-" + UUID.randomUUID().toString();
    }

    @Override
    public final int getDefaultOffsetValue() {
        return getOffsetValue(0);
    }

    @Override
    public final String getId() {
        return this.cameraId;
    }

    @Override
    public final int getOffsetValue(int i) {
        // The delegate's value for i, minus offset, is normalized. The default offset value is
        // this result for 0.
        return MathUtils.normalize(delegate.getOffsetValue(i) - this.offset);
    }
}
