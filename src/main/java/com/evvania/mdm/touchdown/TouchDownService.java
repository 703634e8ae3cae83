/*
 * Lets this app send commands to an installed TouchDown client through TouchDown's agent service.
 * sendCommand queues a command and binds to the agent with a register request; executeCommand
 * binds again to pass a built command string. If the bind succeeds, configure commands go into
 * activeCommands under their correlation id and all other commands apply their settings at once.
 * All state is static and shared: the cached package name, the pending queue, the active map and
 * the registered client. Both binds target the cached package, so the package lookup must find an
 * installed client first.
 */
package com.evvania.mdm.touchdown;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.mdm.android.aidl.RegisterRequest;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.log.AppLog;
import app.logging.Logger2;
import sync.ActionRequester;
import app.touchdown.ServiceRequest;
import app.touchdown.TouchDownClientStub;
import app.touchdown.TouchDownCommand;
import app.strings.StringUtils2;
import unnamed.AgentRequest;
import unnamed.AgentResponse;
import unnamed.TouchDownClient;

public class TouchDownService extends Service {
    /**
     * Serves both as the action of every bind intent and as the vendor field of the register
     * request.
     */
    private static final String KEY_ACTION = "ACME";
    private static final String CLS_AGENT_SVC = "com.mdm.android.aidl.MDMAgentService";
    public static final String PKG_TOUCHDOWN_BASIC = "com.nitrodesk.droid20.nitroid";
    public static final String PKG_TOUCHDOWN_ENTERPRISE = "com.nitrodesk.nd3lm.nitroid";
    public static final String PKG_TOUCHPAD_MI = "com.nitrodesk.mi.nitroid";

    public static final String PKG_TOUCHPAD_ASUS = "com.nitrodesk.honey.nitroid";
    /**
     * Order matters, because getTouchDownPackage keeps the first installed package in this list.
     */
    public static final List<String> touchDownPackages = Collections.unmodifiableList(Arrays.asList(
            PKG_TOUCHDOWN_BASIC, PKG_TOUCHDOWN_ENTERPRISE, PKG_TOUCHPAD_MI, PKG_TOUCHPAD_ASUS));
    public static final String TAG = "TouchDownService";
    /**
     * Cached result of getTouchDownPackage; stays null when none of the listed packages is
     * installed.
     */
    public static String touchDownPackageName = null;

    /**
     * sendCommand appends to this while holding the TouchDownService class lock.
     */
    public static final ArrayDeque<TouchDownCommand> pendingCommands = new ArrayDeque<>();
    /**
     * Holds configure commands whose bind succeeded, keyed by correlationId; a later command with
     * the same id replaces the earlier one.
     */
    public static final HashMap<String, TouchDownCommand> activeCommands = new HashMap<>();
    public final TouchDownClientStub binder = new TouchDownClientStub(this);

    /**
     * getTouchDownPackage sets this to false even when no package was found, so a later install is
     * seen only after this is set back to true.
     */
    public static boolean packageLookupNeeded = true;

    /**
     * The client that answers the agent's doRegister and configComplete calls. Each new
     * registration replaces the previous one.
     */
    private static TouchDownClient serviceInstance;

    /**
     * Static synchronized methods lock TouchDownService.class, which is the same monitor that
     * sendCommand's block takes.
     */
    public static synchronized void setServiceInstance(TouchDownClient client) {
        serviceInstance = client;
    }

    private static synchronized TouchDownClient getServiceInstance() {
        return serviceInstance;
    }

    /**
     * Hands the agent's register request to the current client; null when none is registered.
     */
    public static AgentResponse getByRequest(AgentRequest request) {
        // The client is read under the class lock, but doRegister runs after the lock is released.
        TouchDownClient client = getServiceInstance();
        return client != null ? client.doRegister(request) : null;
    }

    /**
     * Hands the agent's configComplete call for this correlation id to the current client; null
     * when none is registered.
     */
    public static AgentResponse getByName(String correlationId) {
        TouchDownClient client = getServiceInstance();
        return client != null ? client.configComplete(correlationId) : null;
    }

    /**
     * Schedules a command to be sent to TouchDown
     *
     * @param context Application/Service context
     * @param command Command to be sent
     */
    public static void sendCommand(Context context, TouchDownCommand command) {
        // Holding the class lock keeps the queue append and the register request in step with
        // setServiceInstance and getServiceInstance.
        synchronized (TouchDownService.class) {
            String packageName = getTouchDownPackage(context);
            // With no TouchDown package installed, the command is dropped and only a warning is
            // logged.
            if (StringUtils2.isNotEmpty(packageName)) {
                pendingCommands.add(command);
                // Every call sends a new register request with step 0, even when earlier commands
                // are still pending.
                registerWithAgent(context);
            } else {
                String tag = Logger2.makeTag(TAG);
                // Each logger sink is cast to AppLog and gets the same warning.
                Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                while (iterator.hasNext()) {
                    ((AppLog) iterator.next()).warn(tag, "TouchDown must be installed before executing commands", null);
                }
            }
        }
    }

    /**
     * Returns the first installed TouchDown package. The lookup runs only once, later calls
     * return the cached result.
     * @return The TouchDown packageName for this device
     */
    public static String getTouchDownPackage(Context context) {
        if (packageLookupNeeded) {
            // Resetting first means a lookup that finds nothing ends with null instead of keeping
            // an older name.
            touchDownPackageName = null;
            for (String packageName : touchDownPackages) {
                PackageManager packageManager = context.getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, and the catch moves on to the next candidate.
                    packageManager.getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                touchDownPackageName = packageName;
                break;
            }
            packageLookupNeeded = false;
        }

        return touchDownPackageName;
    }

    public static void registerWithAgent(Context context) {
        RegisterRequest registerRequest = new RegisterRequest();
        // sendCommand calls this only after checking that this name is not empty.
        registerRequest.agentPackageName = getTouchDownPackage(context);
        registerRequest.agentServiceClassName = CLS_AGENT_SVC;
        registerRequest.packageName = context.getPackageName();
        registerRequest.serviceClassName = TouchDownService.class.getName();
        registerRequest.step = 0;
        registerRequest.vendor = KEY_ACTION;
        sendRegisterRequest(context, registerRequest);
    }

    /**
     * Executes the command by connecting to the AgentService & sending it the command string
     * @param context context
     * @param command command to run
     */
    public static void executeCommand(Context context, TouchDownCommand command) {
        String commandString = command.buildCommand();
        // A null or empty command string returns before any bind, so the command is neither
        // tracked nor applied.
        if (StringUtils2.isEmpty(commandString))
            return;

        ServiceRequest request = new ServiceRequest(commandString, 0);
        ActionRequester actionRequester = new ActionRequester(context, request);
        Intent bindIntent = new Intent(KEY_ACTION);
        // The explicit component fixes the cached TouchDown package and its agent service class;
        // the action alone would not pick a package.
        bindIntent.setClassName(getTouchDownPackage(context), CLS_AGENT_SVC);

        // ActionRequester is the ServiceConnection for this bind; BIND_AUTO_CREATE starts the
        // agent service if it is not running.
        if (context.bindService(bindIntent, actionRequester, Context.BIND_AUTO_CREATE)) {
            // The branch runs as soon as bindService accepts the bind, before the agent has
            // answered.
            if (command.isConfigure()) {
                activeCommands.put(command.correlationId, command);
            } else {
                command.applySettings();
            }
        } else {
            String tag = Logger2.makeTag(TAG);
            Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
            while (iterator.hasNext()) {
                ((AppLog) iterator.next()).warn(tag, "Unable to bind to TouchDown Agent service", null);
            }
        }
    }

    public static void sendRegisterRequest(Context context, RegisterRequest request) {
        ServiceRequest serviceRequest = new ServiceRequest(request, 1);
        ActionRequester actionRequester = new ActionRequester(context, serviceRequest);
        Intent bindIntent = new Intent(KEY_ACTION);
        bindIntent.setClassName(getTouchDownPackage(context), CLS_AGENT_SVC);

        // On success nothing is recorded here; only a failed bind leaves a trace, as a warning in
        // the log.
        if (!context.bindService(bindIntent, actionRequester, Context.BIND_AUTO_CREATE)) {
            String tag = Logger2.makeTag(TAG);
            Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
            while (iterator.hasNext()) {
                ((AppLog) iterator.next()).warn(tag, "Unable to bind to TouchDown Agent service", null);
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Every bind receives the same stub, which was created with this service.
        return binder;
    }
}
