/*
 * Iterates a DirectoryWalk depth-first with a stack of Folder entries, each holding its listing
 * and a cursor into it. hasNext fetches one item ahead through advance into upcoming, and next
 * hands that item over and clears it, so several hasNext calls in a row never skip an item.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks bottom-up: every file and folder comes before the folder holding it, the root last. A
 * root that is not a folder (or does not exist) is yielded alone.
 */
public final class DirectoryWalkIterator implements Iterator<File> {
    private final ArrayDeque<Folder> folders = new ArrayDeque<>();
    private File single;
    private File upcoming;

    public DirectoryWalkIterator(DirectoryWalk walk) {
        switch (walk.order) {
            case BOTTOM_UP:
                if (walk.root.isDirectory()) folders.push(new Folder(walk.root));
                else single = walk.root;
                break;
        }
    }

    @Override
    public final boolean hasNext() {
        // The look-ahead is fetched only once, so repeated calls give the same answer until next
        // takes the item.
        if (upcoming == null) upcoming = advance();
        return upcoming != null;
    }

    @Override
    public final File next() {
        if (!hasNext()) throw new NoSuchElementException();
        File file = upcoming;
        upcoming = null;
        return file;
    }

    private File advance() {
        if (single != null) {
            File file = single;
            single = null;
            return file;
        }
        while (!folders.isEmpty()) {
            // The top folder gives out its next child. A subfolder is pushed so it is walked
            // first, and a spent folder is popped and yielded; e.g. root/a/x gives x, a, root.
            Folder folder = folders.peek();
            if (folder.index < folder.children.length) {
                File child = folder.children[folder.index++];
                if (child.isDirectory()) folders.push(new Folder(child));
                else return child;
            } else {
                folders.pop();
                return folder.dir;
            }
        }
        return null;
    }

    private static final class Folder {
        final File dir;
        final File[] children;
        int index;

        Folder(File dir) {
            this.dir = dir;
            File[] listed = dir.listFiles();
            // An unreadable folder is yielded without its contents.
            this.children = listed != null ? listed : new File[0];
        }
    }
}
