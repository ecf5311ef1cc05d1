package unnamed;

import java.util.List;

/**
 * Picks, from a list of CameraInfo, the cameras a use case may open.
 */
public interface CameraFilter {
    List filter(List cameraInfos);
}
