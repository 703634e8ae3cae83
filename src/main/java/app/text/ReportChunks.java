package app.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins report lines into chunks small enough for one event each. Lines are kept whole and in
 * order, one a line; a line longer than the limit makes a chunk of its own.
 */
public final class ReportChunks {
    /** Most characters of one chunk. */
    public static final int MAX_CHUNK_LENGTH = 4000;

    private ReportChunks() {
    }

    public static List<String> chunk(List<?> reports) {
        List<String> chunks = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (Object report : reports) {
            String line = String.valueOf(report);
            if (current.length() > 0 && current.length() + 1 + line.length() > MAX_CHUNK_LENGTH) {
                chunks.add(current.toString());
                current.setLength(0);
            }
            if (current.length() > 0) {
                current.append('\n');
            }
            current.append(line);
        }
        if (current.length() > 0) {
            chunks.add(current.toString());
        }
        return chunks;
    }
}
