package unnamed;

/**
 * What PlatformProvider.getProvider hands out: access to the window backend of this device.
 */
public interface ProviderType {
}
