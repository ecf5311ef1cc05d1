package unnamed;

/**
 * The dynamic ranges a camera stream can be asked for; DynamicRangeMapping ties each to its camera2
 * DynamicRangeProfiles bit values.
 */
public enum DynamicRangeProfile {
    STANDARD,
    HLG,
    HDR10,
    HDR10_PLUS,
    DOLBY_VISION_10_BIT,
    DOLBY_VISION_8_BIT
}
