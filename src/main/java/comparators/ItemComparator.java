package comparators;

import app.folders.FileListEntry;

import java.util.Comparator;

/**
 * Orders entries of a folder listing: folders before files, then by name ignoring case.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        final FileListEntry a = (FileListEntry) first;
        final FileListEntry b = (FileListEntry) second;
        if (a.isDirectory != b.isDirectory) {
            return a.isDirectory ? -1 : 1;
        }
        final int byName = String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name);
        return byName != 0 ? byName : a.name.compareTo(b.name);
    }
}
