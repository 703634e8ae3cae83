package app.appconfig;

import com.evvania.kmsshared.reports.ReportEventQueue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Queues the reports about managed app configurations for the administration server.
 */
public final class AppConfigReportRepository {
    private static final String SEPARATOR = ", ";

    public final dagger.Lazy<ReportEventQueue> reportQueue;

    public AppConfigReportRepository(dagger.Lazy<ReportEventQueue> reportQueue) {
        this.reportQueue = reportQueue;
    }

    /**
     * Joins the items with ", " into pieces of at most maxLength characters, so that each piece
     * fits one report. A non-null prefix starts every piece ("prefix: a, b"). An item longer than
     * the limit makes a piece of its own.
     */
    public static List<String> splitIntoChunks(String prefix, int maxLength, Collection<?> items) {
        String start = prefix == null ? "" : prefix + ": ";
        List<String> chunks = new ArrayList<>();
        StringBuilder chunk = new StringBuilder(start);
        boolean empty = true;
        for (Object item : items) {
            String text = String.valueOf(item);
            int needed = empty ? text.length() : SEPARATOR.length() + text.length();
            if (!empty && chunk.length() + needed > maxLength) {
                chunks.add(chunk.toString());
                chunk = new StringBuilder(start);
                empty = true;
            }
            if (!empty) {
                chunk.append(SEPARATOR);
            }
            chunk.append(text);
            empty = false;
        }
        if (!empty) {
            chunks.add(chunk.toString());
        }
        return chunks;
    }
}
