package unnamed;

import java.util.function.Supplier;

/**
 * Finds the backend over the device vendor's window-layout component (androidx.window.extensions,
 * part of the system image on devices that have it). Gives null where the platform ships none.
 */
public final class ProviderInitializer implements Supplier<Object> {
    public static final ProviderInitializer INSTANCE = new ProviderInitializer();

    private ProviderInitializer() {
    }

    /** The vendor's WindowExtensions object, or null when the device has none. */
    static Object windowExtensions() {
        try {
            return Class.forName("androidx.window.extensions.WindowExtensionsProvider")
                    .getMethod("getWindowExtensions").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public Object get() {
        Object extensions = windowExtensions();
        if (extensions == null) {
            return null;
        }
        try {
            Object component = extensions.getClass().getMethod("getWindowLayoutComponent").invoke(extensions);
            return component == null ? null : new Backend(component);
        } catch (Throwable t) {
            return null;
        }
    }
}
