package unnamed;

public final class CompatLevel {
    /** The vendor window extensions' API level, 0 on devices without them. */
    public static final int value = vendorApiLevel();

    private static int vendorApiLevel() {
        Object extensions = ProviderInitializer.windowExtensions();
        if (extensions == null) {
            return 0;
        }
        try {
            return (Integer) extensions.getClass().getMethod("getVendorApiLevel").invoke(extensions);
        } catch (Throwable t) {
            return 0;
        }
    }
}
