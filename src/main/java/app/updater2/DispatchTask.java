/*
 * A single Callable that carries one of several unrelated jobs, chosen by kind. Each job reads
 * target and argument with its own casts. The jobs are: answering one request on a local socket,
 * Google Play services measurement lookups, deleting or sending cached Firebase Crashlytics
 * reports, applying Crashlytics settings, and filling a SimWhiteListState. Whoever builds a task
 * must pair kind with target and argument of the matching types, or the casts throw
 * ClassCastException.
 */
package app.updater2;

import android.net.LocalSocket;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import app.commands.SessionBeginRequest;
import app.core.ActivationPair;
import app.io.StreamUtils;
import app.reports.ReportContinuation;
import app.reportstore.CrashFiles;
import app.reportstore.ReportStore;
import fenvoro.crypto.SimWhiteListState;
import app.fenvoro.SimIdRecord;
import app.sim.SimSlotInfo;
import app.sources.ResolvedSource;
import app.sync.ConsentState;
import Y1.EventParamsStore;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.internal.measurement.o1_2;
import com.google.android.gms.measurement.internal.zzal;
import com.google.android.gms.measurement.internal.zzhn;
import com.google.android.gms.measurement.internal.zzin;
import com.google.android.gms.measurement.internal.zzn;

import firebase.installation.CollectionGate;
import firebase.installation.CrashFileFilter;
import firebase.installation.CrashlyticsWorker;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class DispatchTask implements Callable {
    /**
     * Picks the branch in call(); 0 to 7 each have a case, and any other value takes the default
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object call() {
        String str = null;
        Object obj = this.target;
        Object obj2 = this.argument;
        switch (this.kind) {
            case 0:
                // The request is one text line naming a source, followed by one character whose
                // code is used as a number. A stream that ends right after the line gives -1 from
                // read(), so nothing is resolved or written. Only a present line with a positive
                // code gets a ResolvedSource written back.
                LocalSocket localSocket = (LocalSocket) obj2;
                OutputStream outputStream = null;
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new InputStreamReader(localSocket.getInputStream(), Charset.defaultCharset()));
                    outputStream = localSocket.getOutputStream();
                    String readLine = bufferedReader.readLine();
                    int read = bufferedReader.read();
                    if (readLine != null && read > 0) {
                        ActivationPair resolveSource = ((LocalSocketUpdater) obj).resolver.resolveSource(readLine);
                        TimeUnit.SECONDS.toMillis(read);
                        StreamUtils.write(new ResolvedSource((SessionBeginRequest) resolveSource.first, (String) resolveSource.second), outputStream);
                    }
                } catch (IOException unused) {
                } finally {
                    StreamUtils.release(bufferedReader);
                    StreamUtils.release(outputStream);
                    StreamUtils.closeSocket(localSocket);
                }
                return null;
            case 1:
                zzhn zzhnVar = (zzhn) obj;
                zzhnVar.f.Z();
                return new zzal(zzhnVar.f.f(((zzn) obj2).a));
            case 2:
                zzhn zzhnVar2 = (zzhn) obj;
                zzhnVar2.f.Z();
                EventParamsStore measurementDb = zzhnVar2.f.c;
                com.google.android.gms.measurement.internal.b_2.k(measurementDb);
                return measurementDb.lookup((String) obj2);
            case 3:
                zzn zznVar = (zzn) obj2;
                String str2 = zznVar.a;
                // An empty or null app id throws here, before any consent is looked up.
                Preconditions.checkNotEmpty(str2);
                com.google.android.gms.measurement.internal.b_2 b_2Var = (com.google.android.gms.measurement.internal.b_2) obj;
                ConsentState H = b_2Var.H(str2);
                zzin.zza zzin_zza = zzin.zza.ANALYTICS_STORAGE;
                // The id is returned only when analytics storage is granted both by the stored
                // state for this app and by the value parsed with ConsentState.parse at 100. If
                // either refuses, the result stays null and a warning is logged.
                if (H.isGranted(zzin_zza) && ConsentState.parse(100, zznVar.v).isGranted(zzin_zza)) {
                    str = b_2Var.e(zznVar).g();
                } else {
                    b_2Var.q().warn.log("Analytics storage consent denied. Returning null app instance id");
                }
                return str;
            case 4:
                Boolean bool = (Boolean) obj2;
                boolean booleanValue = bool.booleanValue();
                o1_2 o1_2Var = (o1_2) obj;
                Task result;
                // With false, the matching cached crash files and every file in the reports,
                // priority and native report folders are deleted. Then the pending result is
                // completed with null, and an already finished task is returned. With true, the
                // collection gate's pending task is completed and report sending is chained on.
                if (!booleanValue) {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }
                    com.google.firebase.crashlytics.internal.common.a_2 a_2Var = (com.google.firebase.crashlytics.internal.common.a_2) o1_2Var.c;
                    CrashFileFilter fileFilter = com.google.firebase.crashlytics.internal.common.a_2.s;
                    for (File file : (List<File>) CrashFiles.safeList(((File) a_2Var.g_2.c).listFiles(fileFilter))) {
                        file.delete();
                    }
                    com.google.firebase.crashlytics.internal.common.a_2 a_2Var2 = (com.google.firebase.crashlytics.internal.common.a_2) o1_2Var.c;
                    CrashFiles crashFiles = ((ReportStore) a_2Var2.m.c).files;
                    ReportStore.deleteAll(CrashFiles.safeList(((File) crashFiles.reportsDir).listFiles()));
                    ReportStore.deleteAll(CrashFiles.safeList(((File) crashFiles.priorityReportsDir).listFiles()));
                    ReportStore.deleteAll(CrashFiles.safeList(((File) crashFiles.nativeReportsDir).listFiles()));
                    a_2Var2.q.setResult(null);
                    result = Tasks.forResult(null);
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                    }
                    boolean booleanValue2 = bool.booleanValue();
                    CollectionGate collectionGate = ((com.google.firebase.crashlytics.internal.common.a_2) o1_2Var.c).b;
                    if (!booleanValue2) {
                        collectionGate.getClass();
                        throw new IllegalStateException("An invalid data collection token was used.");
                    }
                    collectionGate.pending.setResult(null);
                    Executor executor = (Executor) ((com.google.firebase.crashlytics.internal.common.a_2) o1_2Var.c).e.b;
                    // onSuccessTask runs the continuation on the same executor only after the
                    // holder's task succeeds. If that task fails, the returned task fails with the
                    // same exception.
                    ReportContinuation continuation = new ReportContinuation(this, executor);
                    result = ((Task) o1_2Var.b).onSuccessTask(executor, continuation);
                }
                return result;
            case 5:
                Boolean bool2 = Boolean.FALSE;
                com.google.firebase.crashlytics.internal.common.a_2.a((com.google.firebase.crashlytics.internal.common.a_2) obj, (String) obj2, bool2);
                return null;
            case 6:
                return CrashlyticsWorker.applySettings((CrashlyticsWorker) obj, (com.google.firebase.crashlytics.internal.settings.Settings) obj2);
            case 7:
                SimIdRecord simIdRecord = (SimIdRecord) obj2;
                boolean z = simIdRecord.enabled;
                SimWhiteListState simWhiteListState = (SimWhiteListState) obj;
                // The state is replaced from the record: the enabled flag, a one-element rules
                // array and the white list. SimSlotInfo.create takes id, callback, key, then path,
                // an order different from the one the locals are read in.
                simWhiteListState.registered = z;
                String str3 = simIdRecord.simId;
                String str4 = (String) simIdRecord.callback;
                String str5 = (String) simIdRecord.path;
                simWhiteListState.rules = new SimSlotInfo[]{SimSlotInfo.create(str3, str4, (String) simIdRecord.key, str5)};
                // new ArrayList copies the elements, so later changes to the record's simIds list
                // do not reach the state.
                simWhiteListState.whiteList = new ArrayList(Collections.unmodifiableList((ArrayList) simIdRecord.simIds));
                return null;
            default:
                SimSlotInfo[] simSlotInfoArr = (SimSlotInfo[]) obj2;
                ((SimWhiteListState) obj).rules = simSlotInfoArr != null ? (SimSlotInfo[]) Arrays.copyOf(simSlotInfoArr, simSlotInfoArr.length) : null;
                return null;
        }
    }
}
