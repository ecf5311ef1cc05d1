/*
 * Camera filter that keeps, in input order, every camera info whose lens facing equals the
 * configured value. An empty input gives an empty new list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LensFacingFilter implements CameraFilter {
    public final int lensFacing;

    public LensFacingFilter(int i) {
        this.lensFacing = i;
    }

    @Override
    public final ArrayList filter(List list) {
        ArrayList matching = new ArrayList();
        for (CameraInfo cameraInfo : (List<CameraInfo>) list) {
            // Each entry must be an InternalCameraInfo, or the check fails. It runs for every
            // entry, including those with a different lens facing.
            Preconditions.check("The camera info doesn't contain internal implementation.", cameraInfo instanceof InternalCameraInfo);
            if (cameraInfo.getLensFacing() == this.lensFacing) {
                matching.add(cameraInfo);
            }
        }
        return matching;
    }
}
