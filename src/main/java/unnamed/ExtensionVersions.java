package unnamed;

public final class ExtensionVersions {
    /** The sidecar library's API version, or null when the device has no sidecar or gives no version. */
    public static Version currentVersion() {
        try {
            Object text = Class.forName("androidx.window.sidecar.SidecarProvider").getMethod("getApiVersion").invoke(null);
            return text instanceof String ? Version.parse((String) text) : null;
        } catch (Throwable t) {
            return null;
        }
    }
}
