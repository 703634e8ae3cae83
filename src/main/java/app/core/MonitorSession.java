package app.core;

import app.updater2.ByteBufferHandler;
import android.view.View;

import app.commands.AdminSession;
import app.commands.ResponseStubOne;
import app.flow.FlowStep;
import app.logging.Logger2;
import app.remote.PendingRequest;
import app.remote.RemoteStub;
import certs.RegistrationCompletedEvent;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.KisMainIntents;
import com.evvania.libadminkit.flow.AsyncState;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import lockscreen.AttachFailureListener;
import lockscreen.OverlayWindowManager;
import lockscreen.ViewAttacher;

/**
 * Session of the real-time protection monitor of the antivirus engine, reached through the remote
 * stub of the engine's RtpMonitor object. Paths and flags are sent as calls on that stub:
 * opcode 2 adds a watched path with its event mask, 3 excludes a path, 4 sets the scan flags and
 * 5 the storage flags, 7 stops watching a path.
 *
 * <p>The same holder also carries the views of the main screen, the metrics collected for one
 * upload, the values of one module, the report of the device's GCM registration to the administration server (sender id and registration id), and the delayed
 * attach of an overlay view.
 */
public class MonitorSession implements Consumer<Object>, FlowStep {
    public static final int OPCODE_ADD_PATH = 2;
    public static final int OPCODE_EXCLUDE_PATH = 3;
    public static final int OPCODE_SDK_FLAGS = 4;
    public static final int OPCODE_STORAGE_FLAGS = 5;
    public static final int OPCODE_REMOVE_PATH = 7;

    public int kind;
    public boolean flag;
    public Object remoteHost;
    public Object handle;
    public Object remoteSession;
    public Object stub;

    public View rootView;
    public View container;
    public View navigationView;
    public View statusBarView;

    public final Object sourceMetrics = new ArrayList<>();
    public Object timeWindow;
    public Object storageMetrics;
    public String appName;

    public Object executorProvider;
    public Object asyncExecutor;
    public Object firstResult;
    public Object secondResult;

    public String senderId;
    public String registrationId;

    public OverlayWindowManager overlayWindowManager;
    public AtomicBoolean isComplete;
    public ViewAttacher attacher;
    public AttachFailureListener failureListener;

    public MonitorSession() {
    }

    public MonitorSession(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    public MonitorSession(View rootView, View container, View navigationView, View statusBarView) {
        this.rootView = rootView;
        this.container = container;
        this.navigationView = navigationView;
        this.statusBarView = statusBarView;
    }

    public MonitorSession(String senderId, String registrationId) {
        this.senderId = senderId;
        this.registrationId = registrationId;
    }

    public MonitorSession(OverlayWindowManager overlayWindowManager, AtomicBoolean isComplete, ViewAttacher attacher, AttachFailureListener failureListener) {
        this.overlayWindowManager = overlayWindowManager;
        this.isComplete = isComplete;
        this.attacher = attacher;
        this.failureListener = failureListener;
    }

    private PendingRequest newCall(int opcode) {
        PendingRequest call = ((RemoteStub) this.stub).createCall();
        call.setOpcode(opcode);
        return call;
    }

    /** Watches path for the events of mask; false when the monitor gave no answer. */
    public final synchronized boolean addPath(int mask, String path) {
        PendingRequest call = newCall(OPCODE_ADD_PATH);
        call.writeInt(mask);
        call.writeString(path);
        ByteBufferHandler reply = call.awaitReply(null);
        return reply != null;
    }

    /** Leaves path and everything below it unwatched. */
    public final synchronized void excludePath(String path) {
        PendingRequest call = newCall(OPCODE_EXCLUDE_PATH);
        call.writeString(path);
        call.awaitReply(null);
    }

    /** Stops watching path. */
    public final synchronized void removePath(String path) {
        PendingRequest call = newCall(OPCODE_REMOVE_PATH);
        call.writeString(path);
        call.awaitReply(null);
    }

    public final synchronized void setSdkFlags(int flags) {
        PendingRequest call = newCall(OPCODE_SDK_FLAGS);
        call.writeInt(flags);
        call.awaitReply(null);
    }

    public final synchronized void setStorageFlags(int flags) {
        PendingRequest call = newCall(OPCODE_STORAGE_FLAGS);
        call.writeInt(flags);
        call.awaitReply(null);
    }

    /**
     * The overlay delay has ended before the accessibility service could attach the view: the
     * first of this and the service callback to set the shared flag wins, and here the attach is
     * reported as failed so that the caller shows the view another way.
     */
    @Override
    public void accept(Object ignored) {
        if (this.isComplete != null && this.isComplete.compareAndSet(false, true)) {
            this.failureListener.onAttachFailed();
        }
    }

    /**
     * Sends the GCM sender id and registration id of the device in the session, both XML-escaped.
     * The answer carries nothing to read, so the result is true whenever the call returns.
     */
    @Override
    public Object execute(AdminSession session) throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("gcm-sender-id", StringUtils.escapeXml(this.senderId));
        params.put("gcm-device-reg-id", StringUtils.escapeXml(this.registrationId));
        session.soapClient.call(session.serverUrl, params,
                new ResponseStubOne("aklwngt:PutGcmRegistrationStatus", "aklwngt:PutGcmRegistrationStatusResponce"));
        return Boolean.TRUE;
    }

    @Override
    public void onStateChanged(AsyncState state) {
        Logger2.logMessage(TAG_GCM, "GCM registration status report: " + state);
    }

    @Override
    public void onError(IOException error) {
        Logger2.error(TAG_GCM, error);
    }

    @Override
    public void onResult(Object result) {
        Logger2.logMessage(TAG_GCM, "GCM registration status sent: " + result);
        // The server has the registration id: the sync manager stops reporting it.
        KisMainIntents.appComponent.commandProcessorProvider.get().emit(new RegistrationCompletedEvent());
    }

    private static final String TAG_GCM = "GcmRegistrationStatus";
}
