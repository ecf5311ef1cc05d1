/*
 * A mutable Backend reference exposed under the ProviderType interface.
 */
package unnamed;

public final class ProviderHandle implements ProviderType {
    public Backend backend;
}
