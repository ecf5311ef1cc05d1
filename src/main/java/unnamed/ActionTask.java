/*
 * A Runnable that sends one fixed control command through the session's connection channel, with
 * mode choosing which command. Each constructor fixes the mode. The (openMode, caller) constructor
 * gives 3, (pos, origin) gives 4, (text, start, end) gives 0, and (arg, mode) takes the mode as
 * passed. None of them stores anything but the session. run follows
 * session.connection.service.channel and sends exactly one message before returning.
 */
package unnamed;

public final class ActionTask implements Runnable {
    public final Session session;
    public final int mode;

    public ActionTask(Session session, int openMode, long caller) {
        // The mode is 3 whatever openMode and caller hold, so this task always runs the case 3
        // branch.
        this.mode = 3;
        this.session = session;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Session session = this.session;
        switch (mode) {
            case 0: {
                Connection connection = session.connection;
                ControlChannel channel = connection.service.channel;
                channel.send(channel.defaultTarget(), 1016, new ParamCommand(19));
                return;
            }
            case 1: {
                Connection connection = session.connection;
                ControlChannel channel = connection.service.channel;
                channel.send(channel.defaultTarget(), 1030, new ParamCommand(1));
                return;
            }
            case 2: {
                Connection connection = session.connection;
                ControlChannel channel = connection.service.channel;
                channel.send(channel.defaultTarget(), 1019, new ParamCommand(8));
                return;
            }
            case 3: {
                Connection connection = session.connection;
                ControlChannel channel = connection.service.channel;
                // Modes 3 and 4 address the target for the channel's current state instead of the
                // default target. channel.state.current must hold a DeviceRef, or null, for the
                // cast to succeed.
                channel.send(channel.targetFor((DeviceRef) channel.state.current), 1018, new ParamCommand(25));
                return;
            }
            case 4: {
                Connection connection = session.connection;
                ControlChannel channel = connection.service.channel;
                channel.send(channel.targetFor((DeviceRef) channel.state.current), 1021, new ParamCommand(27));
                return;
            }
            // Any mode without its own case lands here, including 5 and negative values. It is the
            // only branch that sends a FlagCommand instead of a ParamCommand.
            default: {
                Connection connection = session.connection;
                ControlChannel channel = connection.service.channel;
                channel.send(channel.defaultTarget(), 1015, new FlagCommand(5));
                return;
            }
        }
    }

    public ActionTask(Session session, long pos, int origin) {
        this.mode = 4;
        this.session = session;
    }

    /**
     * This is the only constructor whose mode comes from the caller, and arg is not kept.
     */
    public ActionTask(Session session, Object arg, int mode) {
        this.mode = mode;
        this.session = session;
    }

    public ActionTask(Session session, String text, long start, long end) {
        this.mode = 0;
        this.session = session;
    }
}
