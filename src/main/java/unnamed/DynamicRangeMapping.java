/*
 * Two-way lookup between the app's DynamicRangeProfile values and the camera2 DynamicRangeProfiles
 * long constants. The static initializer fills both maps once, in a fixed order. findSupportedBits
 * walks a profile's candidate constants in list order and returns the first one the device reports
 * as supported.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract class DynamicRangeMapping {
    /**
     * The mapping is many-to-one. All four 10-bit Dolby Vision constants map to
     * DOLBY_VISION_10_BIT, and all four 8-bit ones map to DOLBY_VISION_8_BIT.
     */
    public static final LinkedHashMap profileByBits;
    /**
     * Each profile maps to a list of candidate constants, and the list order sets which candidate
     * findSupportedBits prefers.
     */
    public static final LinkedHashMap bitsByProfile;

    public static Long findSupportedBits(DynamicRangeProfile profile, DynamicRangeProfiles supportedProfiles) {
        // These getClass calls act as null checks, so null arguments throw NullPointerException.
        profile.getClass();
        supportedProfiles.getClass();
        List list = (List) bitsByProfile.get(profile);
        // A profile with no entry returns null, exactly like a profile none of whose candidates
        // are supported.
        if (list != null) {
            Set supported = supportedProfiles.getSupportedProfiles();
            supported.getClass();
            for (Object o : list) {
                long longValue = ((Number) o).longValue();
                // Long.equals compares values, so a freshly boxed Long finds an equal element in
                // the supported set.
                if (supported.contains(Long.valueOf(longValue))) {
                    return Long.valueOf(longValue);
                }
            }
        }
        return null;
    }

    static {
        LinkedHashMap byBits = new LinkedHashMap();
        LinkedHashMap byProfile = new LinkedHashMap();
        Long standard = DynamicRangeProfiles.STANDARD;
        byBits.put(standard, DynamicRangeProfile.STANDARD);
        byProfile.put(DynamicRangeProfile.STANDARD, ListUtils.singletonList(standard));
        Long hlg = DynamicRangeProfiles.HLG10;
        byBits.put(hlg, DynamicRangeProfile.HLG);
        byProfile.put(DynamicRangeProfile.HLG, ListUtils.singletonList(hlg));
        Long hdr10 = DynamicRangeProfiles.HDR10;
        byBits.put(hdr10, DynamicRangeProfile.HDR10);
        byProfile.put(DynamicRangeProfile.HDR10, ListUtils.singletonList(hdr10));
        Long hdr10Plus = DynamicRangeProfiles.HDR10_PLUS;
        byBits.put(hdr10Plus, DynamicRangeProfile.HDR10_PLUS);
        byProfile.put(DynamicRangeProfile.HDR10_PLUS, ListUtils.singletonList(hdr10Plus));
        // For 10-bit Dolby Vision the candidates are tried as OEM, OEM_PO, REF, then REF_PO. If a
        // device supports both REF and OEM, OEM is returned.
        List tenBitValues = ListUtils.listOf(new Long[]{DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM,
                DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM_PO, DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF,
                DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF_PO});
        Iterator tenBitIterator = tenBitValues.iterator();
        while (tenBitIterator.hasNext()) {
            long longValue = ((Number) tenBitIterator.next()).longValue();
            byBits.put(Long.valueOf(longValue), DynamicRangeProfile.DOLBY_VISION_10_BIT);
        }
        byProfile.put(DynamicRangeProfile.DOLBY_VISION_10_BIT, tenBitValues);
        List eightBitValues = ListUtils.listOf(new Long[]{DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM,
                DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM_PO, DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF,
                DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF_PO});
        Iterator eightBitIterator = eightBitValues.iterator();
        while (eightBitIterator.hasNext()) {
            long longValue = ((Number) eightBitIterator.next()).longValue();
            byBits.put(Long.valueOf(longValue), DynamicRangeProfile.DOLBY_VISION_8_BIT);
        }
        byProfile.put(DynamicRangeProfile.DOLBY_VISION_8_BIT, eightBitValues);
        // The static fields are assigned only after both maps are complete. LinkedHashMap keeps
        // the insertion order shown above.
        profileByBits = byBits;
        bitsByProfile = byProfile;
    }
}
