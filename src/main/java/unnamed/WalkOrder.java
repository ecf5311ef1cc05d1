package unnamed;

public enum WalkOrder {
    // Files first, then the folder that holds them.
    BOTTOM_UP
}
