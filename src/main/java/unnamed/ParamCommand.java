package unnamed;

/**
 * A command sent over a ControlChannel; kind names which one (ActionTask uses 1, 8, 19, 25 and 27).
 */
public final class ParamCommand {
    public final int kind;

    public ParamCommand(int kind) {
        this.kind = kind;
    }
}
