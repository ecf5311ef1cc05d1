package unnamed;

/**
 * Reads window layouts from one platform source: the vendor's layout component or a sidecar
 * extension (BackendExtension); null when the device offers neither.
 */
public class Backend {
    public final Object component;

    public Backend(Object component) {
        this.component = component;
    }
}
