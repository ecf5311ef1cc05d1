package unnamed;

/**
 * A command sent over a ControlChannel; kind names which one (ActionTask uses 5).
 */
public final class FlagCommand {
    public final int kind;

    public FlagCommand(int kind) {
        this.kind = kind;
    }
}
