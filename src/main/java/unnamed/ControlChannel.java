package unnamed;

import java.util.List;

/**
 * Sends commands, each with a code, to a target address. The transport is the outbox list it is
 * built with: every send appends one Message there.
 */
public final class ControlChannel {
    public final String defaultAddress;
    public final List<Message> outbox;
    public final State state = new State();

    public ControlChannel(String defaultAddress, List<Message> outbox) {
        this.defaultAddress = defaultAddress;
        this.outbox = outbox;
    }

    public String defaultTarget() {
        return defaultAddress;
    }

    public String targetFor(DeviceRef device) {
        return device.address;
    }

    public void send(String target, int code, Object command) {
        outbox.add(new Message(target, code, command));
    }

    public static final class State {
        // The device commands are currently addressed to, a DeviceRef once one is chosen.
        public Object current;
    }

    public static final class Message {
        public final String target;
        public final int code;
        public final Object command;

        public Message(String target, int code, Object command) {
            this.target = target;
            this.code = code;
            this.command = command;
        }
    }
}
