// Stand-in for Firebase Crashlytics' crash-report JSON reading (firebase-crashlytics, not served): arrays of report entries and stack frames.
package m3;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class JsonParsing {
    private JsonParsing() {
    }

    /** Reads one entry of a report from the reader. */
    public interface ObjectParser<T> {
        T parse(JsonReader reader) throws IOException;
    }

    /** Reads a JSON array, each element with the given parser. */
    public static <T> List<T> parseArray(JsonReader reader, ObjectParser<T> parser) throws IOException {
        final List<T> items = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            items.add(parser.parse(reader));
        }
        reader.endArray();
        return Collections.unmodifiableList(items);
    }

    /** Reads one stack frame; pc, symbol and importance are required. */
    public static Frame parseFrame(JsonReader reader) throws IOException {
        Long pc = null;
        String symbol = null;
        String file = null;
        Long offset = null;
        Integer importance = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "pc":
                    pc = reader.nextLong();
                    break;
                case "symbol":
                    symbol = reader.nextString();
                    break;
                case "file":
                    file = reader.nextString();
                    break;
                case "offset":
                    offset = reader.nextLong();
                    break;
                case "importance":
                    importance = reader.nextInt();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        String errors = "";
        if (pc == null) {
            errors += " pc";
        }
        if (symbol == null) {
            errors += " symbol";
        }
        if (importance == null) {
            errors += " importance";
        }
        if (!errors.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + errors);
        }
        return new Frame(pc, symbol, file, offset == null ? 0L : offset, importance);
    }

    /** One frame of a thread's stack. */
    public static final class Frame {
        public final long pc;
        public final String symbol;
        public final String file;
        public final long offset;
        public final int importance;

        Frame(long pc, String symbol, String file, long offset, int importance) {
            this.pc = pc;
            this.symbol = symbol;
            this.file = file;
            this.offset = offset;
            this.importance = importance;
        }
    }
}
