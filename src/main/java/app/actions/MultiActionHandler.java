/*
 * Runs one of many small callbacks chosen by the integer kind fixed at construction, so one object
 * can act as an RxJava error consumer and predicate, a Tasks continuation, a Firebase component
 * factory, a Guava function, a transition listener or an app-info reader. Each interface method
 * switches on kind, and any kind without its own case falls to that method's default branch. Apart
 * from kind, the only state touched is the static DelegateHolder.cachedInstance. Callers must pass
 * the kind that matches the role they use the object in, because the casts inside each branch
 * assume that role's argument type.
 */
package app.actions;

import app.logging.Logger2;

import app.log.LogSink;

import transition.WorkProfileHost;
import transition.ActionRequester;

import com.google.firebase.encoders.proto.ProtobufEncoder;

import app.dispatch2.PayloadEncoderHolder;

import control.AccessibilityController;

import com.google.firebase.components.ComponentContainer;

import com.google.protobuf.MessageLite;

import apkdownload.ApkDownloaderEventEmitter;

import config.SettingsSource;

import registrar.ComponentInstanceFactory;

import app.commands.RequestPayload;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import versions.ContextValueExtractor;

import app.util.SharedHelpers;

import mdm.samsung.ListFactory;

import app.delegate.DelegateHolder;
import app.delegate.LibraryVersion;
import app.delegate.VersionReport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.transition.Transition;

import com.google.common.collect.Range;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.evvania.antitheft.gui.LockScreenActivity;
import com.evvania.antitheft.gui.overlaylock.OverlayLockService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;

public final class MultiActionHandler implements Consumer, ActionRequester, ComponentInstanceFactory, Continuation, SettingsSource, ContextValueExtractor, AccessibilityController, Predicate, SuccessContinuation, com.google.common.base.Function {
    /**
     * Selects the branch in every method below; it is final, so one instance keeps one behavior
     * for its whole life.
     */
    public final int kind;

    public MultiActionHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 2 to 5 map to started, ended, canceled and paused; every other kind, 0 and 1 included,
     * resumes the host.
     */
    @Override
    public final void onTransitionEvent(WorkProfileHost host, Transition transition, boolean z) {
        switch (kind) {
            case 2: {
                host.onTransitionStarted(transition);
                return;
            }
            case 3: {
                host.onTransitionEnded(transition);
                return;
            }
            case 4: {
                host.onTransitionCanceled(transition);
                return;
            }
            case 5: {
                host.onPaused();
                return;
            }
            default: {
                host.onResumed();
                return;
            }
        }
    }

    @Override
    public final void accept(Object o) {
        int kind = this.kind;
        // The cast comes before the switch, so any argument that is not a Throwable fails with
        // ClassCastException whatever the kind.
        Throwable error = (Throwable) o;
        switch (kind) {
            case 0: {
                int i = LockScreenActivity.DEFAULT_VALUE;
                String module = Logger2.tag("LockScreenActivity");
                // Each registered sink gets the same warning; with no sinks registered, the error
                // is dropped without a trace.
                for (LogSink appLog : Logger2.getInstance().loggers) {
                    appLog.warn(module, "Failed to reshow lock screen", error);
                }
                return;
            }
            default: {
                // Any kind other than 0 is logged as an overlay polling failure.
                String OverlayLockService = Logger2.tag("OverlayLockService");
                for (LogSink appLog : Logger2.getInstance().loggers) {
                    appLog.warn(OverlayLockService, "Polling lock protection failed: ", error);
                }
                return;
            }
        }
    }

    @Override
    public final Object apply(Object o) {
        switch (this.kind) {
            case 11: {
                RequestPayload request = (RequestPayload) o;
                ProtobufEncoder codec = PayloadEncoderHolder.encoder;
                // Fails fast with NullPointerException if the shared encoder has not been set,
                // before a buffer is created.
                codec.getClass();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                try {
                    codec.encode(request, buffer);
                } catch (IOException ignored) {
                }
                return buffer.toByteArray();
            }
            case 19: {
                MessageLite manager = (MessageLite) o;
                try {
                    // Serializes into an array of exactly the reported size.
                    int size = ((com.google.protobuf.MessageLite) manager).getSerializedSize();
                    byte[] data = new byte[size];
                    com.google.protobuf.CodedOutputStream writer = com.google.protobuf.CodedOutputStream.newInstance(data);
                    ((com.google.protobuf.MessageLite) manager).writeTo(writer);
                    // The array was sized from getSerializedSize, so unused space means the
                    // message wrote fewer bytes than it reported; returning the array would leave
                    // trailing zero bytes.
                    if (writer.spaceLeft() != 0) {
                        throw new IllegalStateException("Did not write as much data as expected.");
                    }
                    return data;
                } catch (IOException e) {
                    // Wraps as unchecked so the function's signature needs no throws clause.
                    throw new RuntimeException(SharedHelpers.appendClassName(manager.getClass(), new StringBuilder("Serializing "), " to a byte array threw an IOException (should never happen)."), e);
                }
            }
            case 23: {
                Range range = (Range) o;
                return bound(range, "lowerBound");
            }
            case 24: {
                Range range = (Range) o;
                return bound(range, "upperBound");
            }
            // Any kind other than 11, 19 and 24 reads the lower bound, the same as kind 23.
            default: {
                Range range = (Range) o;
                return bound(range, "lowerBound");
            }
        }
    }

    public final String getAppInfoValue(Context context) {
        switch (kind) {
            case 15: {
                ApplicationInfo info = context.getApplicationInfo();
                // Returns an empty string rather than null when no ApplicationInfo is available.
                return info != null ? String.valueOf(info.targetSdkVersion) : "";
            }
            case 16: {
                ApplicationInfo info = context.getApplicationInfo();
                // minSdkVersion exists on ApplicationInfo only from API 24 (N), so older devices
                // get an empty string even when info is present.
                return info != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? String.valueOf(info.minSdkVersion) : "";
            }
            case 17: {
                int sdk = Build.VERSION.SDK_INT;
                // Checks run in order and the first match wins: a device reporting both television
                // and watch yields "tv"; automotive is checked only from API 23 and embedded only
                // from API 26; no match yields "".
                return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" :
                        context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" :
                        (sdk >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) ? "auto" :
                        (sdk >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "embedded" : "";
            }
            default: {
                String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                // Spaces and slashes become underscores, so "a b/c" becomes "a_b_c"; when the
                // package manager reports no installer the result is an empty string.
                return installer != null ? installer.replace(' ', '_').replace('/', '_') : "";
            }
        }
    }

    @Override
    public final Object getComponents(ComponentContainer holder) {
        switch (kind) {
            case 7:
                return com.google.firebase.installations.FirebaseInstallations.getInstance(holder.get(com.google.firebase.FirebaseApp.class));
            case 13:
                return FirebasePerfRegistrar.a(holder);
            case 20:
                return AbtRegistrar.a(holder);
            case 21: {
                // Collects every LibraryVersion registered in the container, possibly an empty
                // set.
                Set modules = holder.setOf(LibraryVersion.class);
                DelegateHolder holder1 = DelegateHolder.cachedInstance;
                // The unlocked read skips locking once the holder exists; the second read inside
                // the lock stops two threads that both saw null from each creating one.
                if (holder1 == null) {
                    synchronized (DelegateHolder.class) {
                        holder1 = DelegateHolder.cachedInstance;
                        if (holder1 == null) {
                            holder1 = new DelegateHolder(0);
                            DelegateHolder.cachedInstance = holder1;
                        }
                    }
                }
                // The report pairs the collected versions with the single shared holder.
                return new VersionReport(modules, holder1);
            }
            case 26:
                return FirebaseSessionsRegistrar.f(holder);
            case 27:
                return FirebaseSessionsRegistrar.e(holder);
            case 28:
                return FirebaseSessionsRegistrar.d(holder);
            default:
                return FirebaseSessionsRegistrar.c(holder);
        }
    }

    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 8:
                return 403;
            default:
                return -1;
        }
    }

    @Override
    public final Task then(Object param1) {
        // The cast throws ClassCastException for a non-emitter argument; the value is otherwise
        // unused and the result is an already-completed task holding null.
        ApkDownloaderEventEmitter emitter = (ApkDownloaderEventEmitter) param1;
        return Tasks.forResult(null);
    }

    @Override
    public final boolean test(Object o) {
        // Unboxing throws NullPointerException on null and ClassCastException on a non-Boolean, so
        // the stream must emit only Boolean values.
        return (Boolean) o;
    }

    /** A bound of the range (its cut, bounded or not), which Guava keeps to its own package. */
    private static Object bound(Range range, String name) {
        try {
            // Looks up a no-argument method declared on Range by name; setAccessible lets invoke
            // reach it despite its package-level access, and any lookup or call failure is
            // rethrown unchecked.
            java.lang.reflect.Method method = Range.class.getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(range);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
