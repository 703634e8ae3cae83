package unnamed;

import app.command.CommandContext;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.KMSLog;

/**
 * An anti-theft command that runs on after it starts (alarm, mugshot): {@link #run()} calls
 * {@link #onStart()}, which ends the command later. A serialized command is one whose running
 * flag is cleared when onStart returns; the others clear it themselves when they end.
 * {@link #sender} and {@link #resultFactory} send through the sink and the request builder the
 * command was given.
 */
public abstract class PhotoCommandBase extends AntiThiefCommand {
    protected final CommandContext context;

    /** Sends a result to the command's sink. */
    protected final CommandSink sender = new CommandSink() {
        @Override
        public void send(LocationResponse result) {
            sink.send(result);
        }
    };

    /** Builds results through the command's request builder. */
    protected final ResultFactory resultFactory = new ResultFactory();

    /** Told by a command that is not serialized when it has ended. */
    protected final FinishListener listener = new FinishListener();

    protected PhotoCommandBase(AntiThiefCommandType commandType, CommandContext context) {
        super(commandType);
        this.context = context;
    }

    protected abstract void onStart();

    protected abstract boolean isSerialized();

    @Override
    protected void run() {
        try {
            onStart();
        } catch (RuntimeException e) {
            KMSLog.logException(e);
            isRunning().set(false);
            return;
        }
        if (isSerialized()) {
            isRunning().set(false);
        }
    }

    /** Clears the running flag once the command has ended, so that it can run again. */
    protected final class FinishListener {
        public void onFinished() {
            isRunning().set(false);
        }
    }

    /** The results of this command: done (code 0) or with a given code. */
    protected final class ResultFactory {
        public LocationResponse create() {
            return actionSource.buildForCode(0);
        }

        public LocationResponse create(int code) {
            return actionSource.buildForCode(code);
        }
    }
}
