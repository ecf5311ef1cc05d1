/*
 * Exposes PlatformProvider.INSTANCE as a shared default constant.
 */
package unnamed;

public interface ConstantsHolder {
    PlatformProvider DEFAULT_VALUE = PlatformProvider.INSTANCE;
}
