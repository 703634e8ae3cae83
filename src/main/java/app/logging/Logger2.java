package app.logging;

import android.content.Context;
import android.util.Log;

import app.log.AppLog;
import app.log.LogSink;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.functions.Function0;

/**
 * The application's logger: one set of sinks that every record goes to. The application installs
 * its own instance at start; until then a default one writes to logcat.
 *
 * <p>The other names of the sink set (loggers, listeners, writers, ...) are live views of
 * {@link #sinks}, so they follow it when the set is replaced.
 */
public final class Logger2 {
    private static final int MAX_TAG_LENGTH = 23;

    public static volatile Logger2 instance;

    public Set<LogSink> sinks = new CopyOnWriteArraySet<>();
    public String serviceTag;

    public final Set<LogSink> loggers = new SinkView();
    public final Set<LogSink> listeners = loggers;
    public final Set<LogSink> writers = loggers;
    public final Set<LogSink> callbacks = loggers;
    public final Set<LogSink> payload = loggers;
    public final Set<LogSink> appLogs = loggers;

    public static Logger2 getInstance() {
        Logger2 current = instance;
        if (current == null) {
            synchronized (Logger2.class) {
                current = instance;
                if (current == null) {
                    current = new Logger2();
                    current.sinks.add(new AppLog());
                    instance = current;
                }
            }
        }
        return current;
    }

    public static Logger2 instance() {
        return getInstance();
    }

    public static Logger2 registry() {
        return getInstance();
    }

    public static Logger2 getLoggerRegistry() {
        return getInstance();
    }

    public static Logger2 getRegistry() {
        return getInstance();
    }

    public static Logger2 getAppLogs() {
        return getInstance();
    }

    public static Logger2 getLoggerHolder() {
        return getInstance();
    }

    public static Logger2 getConfig() {
        return getInstance();
    }

    public static Logger2 getLoggers() {
        return getInstance();
    }

    public static Logger2 loggers() {
        return getInstance();
    }

    /**
     * The logcat tag for a component: the service tag, when one is set, before the name, cut to
     * the 23 characters logcat accepts.
     */
    public static String tag(String name) {
        String service = getInstance().serviceTag;
        String tag = service == null || service.isEmpty() ? name : service + "." + name;
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static String makeTag(String name) {
        return tag(name);
    }

    public static String formatTag(String name) {
        return tag(name);
    }

    public static String getTag(String name) {
        return tag(name);
    }

    public static String tagOf(String name) {
        return tag(name);
    }

    public static String createTag(String name) {
        return tag(name);
    }

    public static String tagFor(String name) {
        return tag(name);
    }

    public static String buildTag(String name) {
        return tag(name);
    }

    /**
     * Hands one record to every sink. A failing sink does not keep the others from the record.
     */
    public static void write(int priority, String tag, String message, Throwable exception) {
        for (LogSink sink : getInstance().sinks) {
            try {
                sink.log(priority, tag, message, exception);
            } catch (RuntimeException e) {
                Log.e(tag, "log sink failed", e);
            }
        }
    }

    private static void failure(int priority, String name, Throwable exception) {
        String message = exception == null ? null : exception.toString();
        write(priority, tag(name), message, exception);
    }

    public static void error(String name, Throwable exception) {
        failure(Log.ERROR, name, exception);
    }

    public static void logException(String name, Throwable exception) {
        failure(Log.ERROR, name, exception);
    }

    public static void logError(String name, Throwable exception) {
        failure(Log.ERROR, name, exception);
    }

    public static void log(String name, Throwable exception) {
        failure(Log.ERROR, name, exception);
    }

    /** A debug message built only when it is written, from a function that returns it. */
    public static void log(String name, Function0<?> messageProvider) {
        write(Log.DEBUG, tag(name), messageOf(messageProvider), null);
    }

    public static void logThrowable(String name, Throwable exception) {
        failure(Log.ERROR, name, exception);
    }

    public static void report(String name, Throwable exception) {
        failure(Log.ERROR, name, exception);
    }

    public static void reportException(String name, Throwable exception) {
        failure(Log.ERROR, name, exception);
    }

    /**
     * A failed internal consistency check: logged as an assertion.
     */
    public static void reportDebugCheck(String name, Throwable exception) {
        failure(Log.ASSERT, name, exception);
    }

    public static void warn(String name, Throwable exception) {
        failure(Log.WARN, name, exception);
    }

    public static void e(String name, String message) {
        write(Log.ERROR, tag(name), message, null);
    }

    public static void logMessage(String name, Object message) {
        write(Log.INFO, tag(name), messageOf(message), null);
    }

    /**
     * The message is built only here, from a provider that returns it.
     */
    public static void logDeferred(String name, Object messageProvider) {
        write(Log.DEBUG, tag(name), messageOf(messageProvider), null);
    }

    public static void runWhenReady(String name, Object messageProvider) {
        write(Log.INFO, tag(name), messageOf(messageProvider), null);
    }

    /**
     * A message given as a function is called for its text; anything else gives its string form.
     */
    public static String messageOf(Object message) {
        if (message instanceof Function0) {
            Object value = ((Function0<?>) message).invoke();
            return value == null ? null : value.toString();
        }
        return message == null ? null : message.toString();
    }

    /**
     * Takes the lock that keeps other processes of the application out while shared files are read
     * or written. Returns null when the lock can't be had; the caller then goes on unlocked.
     */
    public static ProcessLock acquire(Context context) {
        File file = new File(context.getFilesDir(), "generatefid.lock");
        RandomAccessFile access = null;
        try {
            access = new RandomAccessFile(file, "rw");
            FileChannel channel = access.getChannel();
            return new ProcessLock(channel, channel.lock());
        } catch (IOException | Error e) {
            Log.e(tag("Logger2"), "encountered error while creating and acquiring the lock", e);
            if (access != null) {
                try {
                    access.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    public static final class ProcessLock {
        private final FileChannel channel;
        private final FileLock lock;

        ProcessLock(FileChannel channel, FileLock lock) {
            this.channel = channel;
            this.lock = lock;
        }

        public void release() {
            try {
                lock.release();
                channel.close();
            } catch (IOException e) {
                Log.e(tag("Logger2"), "encountered error while releasing the lock", e);
            }
        }
    }

    private final class SinkView extends AbstractSet<LogSink> {
        @Override
        public Iterator<LogSink> iterator() {
            return sinks.iterator();
        }

        @Override
        public int size() {
            return sinks.size();
        }

        @Override
        public boolean add(LogSink sink) {
            return sinks.add(sink);
        }

        @Override
        public boolean remove(Object sink) {
            return sinks.remove(sink);
        }
    }
}
