package unnamed;

import com.dorrarex.kts.antitheft.ActionInfo;
import com.dorrarex.kts.antitheft.CommandItem;
import com.dorrarex.kts.antitheft.QueueItem;
import com.evvania.kmsshared.KMSLog;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * The anti-theft commands waiting to run on the device, kept in a file so that they survive a
 * restart. Each one is turned into its command by the factory, given the sink of its results, and
 * run; it leaves the queue once it has run, whatever the outcome.
 */
public final class CommandItemQueue extends AntiThiefQueue {
    private final AntiThiefCommandFactory factory;

    public CommandItemQueue(final File file, final ExecutorService executor, final AntiThiefCommandFactory factory) {
        // Commands need no network, so no scheduler is needed to wait for one.
        super(file, executor, null);
        this.factory = factory;
    }

    /** Stores the commands and starts running them. */
    public final void addItems(final CommandItem[] items) {
        if (items != null && items.length > 0) {
            onItemsUpdated(items);
        }
    }

    @Override
    protected final boolean processItem(final QueueItem item) {
        final ActionInfo actionInfo = ((CommandItem) item).getActionInfo();
        item.setStatus(QueueItem.ItemStatus.RUNNING);
        try {
            final ActionHandler handler = factory.createHandler(actionInfo, null);
            if (handler == null) {
                KMSLog.log("No command for action " + actionInfo.getActionName());
            } else {
                // The command's results go to the reports and, for a server's command, to its status.
                final CommandSink sink = new AntiThiefCommandHandler();
                handler.handleError(sink);
                handler.handleRequest(new ActionInfoHolder(actionInfo) {
                    @Override
                    public LocationResponse buildForCode(final int code) {
                        return new AntiThiefCommandTask(sink, code, info.getCustomCommandId(), info.getActionName());
                    }
                });
                handler.finish();
            }
        } catch (RuntimeException e) {
            KMSLog.logException(e);
        }
        item.setStatus(QueueItem.ItemStatus.FINISHED);
        return true;
    }
}
