package unnamed;

public final class Connection {
    public final Service service;

    public Connection(Service service) {
        this.service = service;
    }

    // The service reached over this connection; commands go out on its control channel.
    public static final class Service {
        public final ControlChannel channel;

        public Service(ControlChannel channel) {
            this.channel = channel;
        }
    }
}
