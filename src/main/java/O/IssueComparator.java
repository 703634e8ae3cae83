package O;

import java.util.Comparator;

import com.evvania.issues.Issue;

/**
 * Orders issues; kind 3 uses the issues' natural order (severity, then creation date).
 */
public final class IssueComparator implements Comparator<Object> {
    public final int kind;

    public IssueComparator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object first, Object second) {
        if (kind == 3) {
            return ((Issue) first).compareTo(second);
        }
        throw new IllegalStateException("unknown order " + kind);
    }
}
