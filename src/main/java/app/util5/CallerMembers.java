package app.util5;

import java.lang.reflect.Member;

import kotlin.reflect.KCallable;
import kotlin.reflect.jvm.internal.KCallableImpl;
import kotlin.reflect.jvm.internal.UtilKt;
import kotlin.reflect.jvm.internal.calls.Caller;

/**
 * The Java member that kotlin-reflect calls for a callable, found through the reflection
 * implementation behind it.
 */
final class CallerMembers {
    private CallerMembers() {
    }

    /** Null when the callable has no reflection implementation or no caller. */
    static Member memberOf(KCallable<?> callable) {
        KCallableImpl<?> impl = UtilKt.asKCallableImpl(callable);
        if (impl == null) {
            return null;
        }
        Caller<?> caller = impl.getCaller();
        return caller != null ? caller.getMember() : null;
    }
}
