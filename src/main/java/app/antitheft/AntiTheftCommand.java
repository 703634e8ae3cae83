package app.antitheft;

import com.dorrarex.kts.antitheft.AntiThiefCommandListener;
import com.dorrarex.kts.antitheft.CommandDependencies;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.Tracker;

/**
 * An anti-theft command run on the device (locate, alarm, photo). It keeps the listener or the
 * command dependencies it was built with.
 */
public abstract class AntiTheftCommand extends AdminCommand {
    public final AntiThiefCommandListener listener;
    public final CommandDependencies dependencies;
    public Tracker tracker;
    public Tracker eventBus;
    public Object alarmScheduler;
    public Object scanReporter;

    protected AntiTheftCommand(AntiThiefCommandType commandType, AntiThiefCommandListener listener) {
        super(commandType);
        this.listener = listener;
        this.dependencies = null;
    }

    protected AntiTheftCommand(AntiThiefCommandType commandType, CommandDependencies dependencies) {
        super(commandType);
        this.listener = null;
        this.dependencies = dependencies;
    }

    /**
     * A command that locates the device overrides locate(); for it, executing is locating.
     */
    @Override
    public void execute() {
        locate();
    }

    /**
     * Reached only by a command that overrides neither execute() nor locate(): it has nothing to
     * do and fails.
     */
    public void locate() {
        finishWithStatus(STATE_FAILED);
    }
}
