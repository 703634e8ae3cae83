package app.util4;

import java.util.List;

/**
 * A thread of a crash report with its importance and stack frames.
 */
public final class ThreadEntry {
    public final String name;
    public final Integer importance;
    public final List<?> frames;

    public ThreadEntry(String name, Integer importance, List<?> frames) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}
