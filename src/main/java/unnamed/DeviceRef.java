/*
 * Device handle whose address ControlChannel.targetFor returns as a message target.
 */
package unnamed;

public final class DeviceRef {
    public final String address;

    public DeviceRef(String address) {
        this.address = address;
    }
}
