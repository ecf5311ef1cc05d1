package unnamed;

import java.io.File;

/** A walk over a folder tree; DirectoryWalkIterator yields its files. */
public final class DirectoryWalk {
    public final File root;
    public final WalkOrder order;

    // kind 0 is the plain walk: no filters and no depth limit.
    public DirectoryWalk(int kind, File root, WalkOrder order) {
        this.root = root;
        this.order = order;
    }
}
