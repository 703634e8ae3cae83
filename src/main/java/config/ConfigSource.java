/*
 * Supplies several unrelated services from one class, and the constructor's kind value picks what
 * get() returns: a typed feature-flag value read from static holders, or, for kind 19, a new
 * observer executor from provide. The same class also builds SQLite open helpers, X.509
 * certificate factories and session configs. getInstance shares one kind-0 instance across
 * threads, while other kinds are created directly with the constructor. parse goes through
 * createSessionConfig, and get reaches provide for kind 19.
 */
package config;

import app.select.CheckedChipTracker;
import app.select.DatabaseHelperFactory;

import app.logging.LogMetadata;

import app.storage.StorageProvider;

import app.certs.ProtocolVersion;

import app.hooks.ServiceHook;

import app.sync.EventReceiver;

import threads.NamedThreadFactory;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.content.Context;

import androidx.core.widget.NestedScrollView;

import com.google.android.gms.internal.measurement.A3_2;
import com.google.android.gms.internal.measurement.C3_2;
import com.google.android.gms.internal.measurement.P2_2;
import com.google.android.gms.internal.measurement.R2_2;
import com.google.android.gms.internal.measurement.R3_2;
import com.google.android.gms.internal.measurement.T3_2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.X2_2;
import com.google.android.gms.internal.measurement.u3_2;
import com.google.android.gms.internal.measurement.w3_2;
import com.google.android.gms.internal.measurement.x2_2;
import com.google.android.gms.internal.measurement.z2_2;

import config2.ConfigData;
import config2.ConfigParser;

import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public final class ConfigSource implements EventReceiver, DatabaseHelperFactory, StorageProvider, ConfigParser, ServiceHook {

    public static ConfigSource fallbackInstance;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile ConfigSource instance;

    // Selects which value get() reads for this instance.
    public final int kind;

    public ConfigSource(int i) {
        this.kind = i;
    }

    /**
     * Builds a config whose first value is an expiry of the current time plus 3,600,000 ms, which
     * is one hour; a call at 1,000 ms gives 3,601,000. The other arguments are constants, so only
     * the expiry differs between calls.
     */
    public static ConfigData createSessionConfig(ConfigSource source) {
        ProtocolVersion sl = new ProtocolVersion(8, 11);
        LogMetadata logPolicy = new LogMetadata(true, false, false);
        // A null source fails here with NullPointerException before any config is built.
        source.getClass();
        return new ConfigData(System.currentTimeMillis() + 3600000, sl, logPolicy, 10.0d, 1.2d, 60);
    }

    /**
     * Lazily creates the shared instance with kind 0, so its get() takes the default Boolean
     * branch; the second null check inside the lock stops two racing threads from each
     * constructing one.
     */
    public static ConfigSource getInstance() {
        if (instance == null) {
            synchronized (ConfigSource.class) {
                if (instance == null) {
                    instance = new ConfigSource(0);
                }
            }
        }
        return instance;
    }

    /**
     * Returns one typed value per kind: a Boolean for 14, 6, 12 and any kind without a case, a
     * Double for 9, a Long for 7 and 8, a String for 11, and an Integer for 10 and 13. Each branch
     * calls getClass() on its holder, and all but 11 on the value too, so a null fails here with
     * NullPointerException.
     */
    @Override
    public final Object get() {
        Long l;
        switch (this.kind) {
            case 19:
                // The multi-observer's executor for its observer callbacks.
                return provide();
            case 14:
                C3_2 flags14 = (C3_2) A3_2.b.get();
                flags14.getClass();
                Boolean value14 = (Boolean) C3_2.e.a();
                value14.getClass();
                return value14;
            case 6:
                X2_2 flags6 = (X2_2) V2_2.b.get();
                flags6.getClass();
                Boolean value6 = (Boolean) X2_2.c.a();
                value6.getClass();
                return value6;
            case 12:
                T3_2 flags12 = (T3_2) R3_2.b.get();
                flags12.getClass();
                Boolean value12 = (Boolean) T3_2.a.a();
                value12.getClass();
                return value12;
            // Reached for kind 0 from getInstance and for any kind without its own case, such as 1
            // or 20.
            default:
                R2_2 defaultFlags = (R2_2) P2_2.b.get();
                defaultFlags.getClass();
                Boolean defaultValue = (Boolean) R2_2.a.a();
                defaultValue.getClass();
                return defaultValue;
            case 9:
                w3_2 flags9 = (w3_2) u3_2.b.get();
                flags9.getClass();
                Double d = (Double) w3_2.b.a();
                d.getClass();
                return d;
            case 7:
                z2_2 flags7 = (z2_2) x2_2.b.get();
                flags7.getClass();
                Long value7 = (Long) z2_2.v.a();
                value7.getClass();
                return value7;
            case 8:
                z2_2 flags8 = (z2_2) x2_2.b.get();
                flags8.getClass();
                Long value8 = (Long) z2_2.Q.a();
                value8.getClass();
                return value8;
            case 11:
                z2_2 flags11 = (z2_2) x2_2.b.get();
                flags11.getClass();
                return (String) z2_2.C.a();
            // Cases 10 and 13 break instead of returning, so both share the narrowing after the
            // switch.
            case 10:
                z2_2 flags10 = (z2_2) x2_2.b.get();
                flags10.getClass();
                l = (Long) z2_2.k.a();
                break;
            case 13:
                z2_2 flags13 = (z2_2) x2_2.b.get();
                flags13.getClass();
                l = (Long) z2_2.K.a();
                break;
        }
        // The cast keeps only the low 32 bits: 4,294,967,297L becomes 1, and 2,147,483,648L
        // becomes -2,147,483,648.
        return Integer.valueOf((int) l.longValue());
    }

    /**
     * Each call builds a fresh single-thread executor, so every get() with kind 19 yields its own
     * executor and thread rather than a shared one.
     */
    @Override
    public final Object provide() {
        return Executors.newSingleThreadExecutor(new NamedThreadFactory("MultiObserverThread_fldChanges", new AtomicLong(0), Boolean.TRUE, 1));
    }

    /**
     * Passes the tracker's fields in order: checkedById as the Context, checkedIds as the database
     * name, listener as the open callback, then singleSelection and persistent as the two boolean
     * options. A field that holds another type fails with ClassCastException.
     */
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(CheckedChipTracker checkedChipTracker) {
        return new androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper((Context) checkedChipTracker.checkedById, (String) checkedChipTracker.checkedIds, (SupportSQLiteOpenHelper.Callback) checkedChipTracker.listener, checkedChipTracker.singleSelection, checkedChipTracker.persistent);
    }

    /**
     * The result comes from createSessionConfig alone, so each call yields the same fixed settings
     * with an expiry one hour after the call.
     */
    @Override
    public final ConfigData parse(ConfigSource source, JSONObject json) {
        return createSessionConfig(source);
    }

    public final void onScrollViewAttached(NestedScrollView nestedScrollView) {
    }

    /**
     * Looks up the X.509 certificate type among the installed security providers;
     * CertificateException propagates when none supplies it.
     */
    public final CertificateFactory createCertificateFactory() throws CertificateException {
        return CertificateFactory.getInstance("X.509");
    }
}
