package app.antitheft;

import android.content.Context;

import app.core.EventDispatcher;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.norsavia.wifi.impl.AntiThiefPermissionHelper;

import descriptors.DescriptorPredicate;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A command from the administration server. The queue checks canRunAsync(), takes the running
 * flag and calls start(); start() runs execute(), and the command ends with one finish call that
 * records its state: 0 done, 4 disabled by settings, 5 failed, 6 cancelled, 7 already running,
 * other codes as the command defines them.
 */
public abstract class AdminCommand {
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_DISABLED = 4;
    public static final int STATE_FAILED = 5;
    public static final int STATE_CANCELLED = 6;
    public static final int STATE_ALREADY_RUNNING = 7;

    public final AntiThiefCommandType commandType;
    public DescriptorPredicate descriptor;
    public EventDispatcher dispatcher;
    public AntiThiefPermissionHelper permissionHelper;
    public SettingsProvider settingsProvider;
    public Context context;
    public Context commandContext;
    public Context appContext;
    public boolean started;
    public boolean needsReply = true;
    private final AtomicBoolean inProgress = new AtomicBoolean();
    private volatile int state = -1;
    private volatile boolean finished;

    protected AdminCommand(AntiThiefCommandType commandType) {
        this.commandType = commandType;
    }

    public abstract void execute();

    public DescriptorPredicate getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(DescriptorPredicate descriptor) {
        this.descriptor = descriptor;
    }

    public void setDispatcher(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setPermissionHelper(AntiThiefPermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    public void setSettingsProvider(SettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    /**
     * Whether the settings let this command run. Commands with their own switch override it.
     */
    public boolean isEnabled() {
        return true;
    }

    public boolean isWipeAllowed() {
        return isEnabled();
    }

    public boolean canRunAsync() {
        return isWipeAllowed();
    }

    /**
     * A long-running command keeps its queue item open until it finishes.
     */
    public boolean isLongRunning() {
        return false;
    }

    public AtomicBoolean getInProgress() {
        return inProgress;
    }

    public AtomicBoolean getExecuting() {
        return getInProgress();
    }

    /**
     * The flag that is set while the command runs. Commands of one kind share a static flag, so
     * a second copy is refused while the first runs.
     */
    public AtomicBoolean getRunningFlag() {
        return getExecuting();
    }

    /**
     * Runs the command. A command that is already running is not run a second time: a start from
     * within its own run (as the uninstall does before it waits for the server) reports it done,
     * which sends its result.
     */
    public void start() {
        if (started && !finished) {
            reportSuccess();
            return;
        }
        markStarted();
        execute();
    }

    public void markStarted() {
        started = true;
        finished = false;
        setState(STATE_STARTED);
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public boolean isFinished() {
        return finished;
    }

    public void finishWithStatus(int status) {
        setState(status);
        finish();
    }

    public void reportSuccess() {
        finishWithStatus(STATE_SUCCESS);
    }

    public void reportError(int code) {
        finishWithStatus(code);
    }

    /**
     * Ends the command once: clears its running flag and runs the finish hooks. A command that
     * ends without a state set counts as done.
     */
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (state == -1 || state == STATE_STARTED) {
            state = STATE_SUCCESS;
        }
        AtomicBoolean flag = getRunningFlag();
        if (flag != null) {
            flag.set(false);
        }
        sendResult();
        onFinish();
        onCleanup();
    }

    /**
     * Hands the command's result to its dispatcher, unless the command handed one itself (the
     * location found, the app wiped, the photo taken): done, or the failure that its state
     * reports. A state with no report for this command sends nothing.
     */
    private void sendResult() {
        if (dispatcher == null || permissionHelper == null || !dispatcher.results.isEmpty()) {
            return;
        }
        Object result;
        try {
            result = state == STATE_SUCCESS ? permissionHelper.createCommand() : permissionHelper.buildActionResult(state);
        } catch (RuntimeException e) {
            // createCommand and the failure details throw for a pair they do not list
            return;
        }
        if (result != null) {
            dispatcher.handleCommand(result);
        }
    }

    public void cancel() {
        onCancel();
        finishWithStatus(STATE_CANCELLED);
    }

    /**
     * Hook run when the command is cancelled, before it finishes.
     */
    public void onCancel() {
        // Nothing beyond the state to undo in a command that does not override this.
    }

    /**
     * Hook run when the command finishes, whatever its state.
     */
    public void onFinish() {
        // Nothing to report beyond the state in a command that does not override this.
    }

    /**
     * Hook that releases what the command held, after onFinish.
     */
    public void onCleanup() {
        // A command that holds nothing has nothing to release.
    }

    /**
     * The text sent to the server with the result; a command without one sends the state only.
     */
    public String getResultText() {
        return null;
    }

    /**
     * A warning shown to the user about this command; null when the command has none.
     */
    public String getWarningText() {
        return null;
    }
}
