/*
 * Keeps a map of custom command statuses keyed by command id and saves it, and in another role
 * runs an uninstall command and blocks until the command signals or a timeout passes. What the two
 * Object fields hold depends on the constructor: a context with an error-string provider, the
 * application context with a new list, or a StateEventListener with an UninstallCommand. Each
 * method casts these fields to the type it needs, so getString and awaitCompletion work only on
 * instances built with a matching owner. The storage is reached through getInstance, and add and
 * remove each save right after changing the map.
 */
package com.evvania.endpoint;

import android.content.Context;

import antitheft.wipe.AsyncCallback;
import app.commands.ParamError;
import app.commands.ParamParams;
import app.logging.Logger2;
import com.evvania.KisMainIntents;
import com.evvania.libadminkit.StringProvider;
import com.evvania.libadminkit.proxy.CustomCommandStatus;
import app.checks.Checks;

import java.util.ArrayList;

public final class CustomCommandManager implements StringProvider, AsyncCallback {
    public static final int DEFAULT_MODE = 0;
    public final Object context;
    public final Object owner;

    public CustomCommandManager(Context context, AndroidErrorStringProvider androidErrorStringProvider) {
        this.context = context;
        this.owner = androidErrorStringProvider;
    }

    /**
     * Returns true as soon as any stored status is 2 or 3, and false for an empty map or when
     * every status has another value.
     */
    public static boolean hasPendingCommand() {
        for (CustomCommandStatus customCommandStatus : CustomCommandStatusesStorage$Data.getInstance().customCommandStatuses.values()) {
            int status = customCommandStatus.getStatus();
            if (status == 2 || status == 3) {
                return true;
            }
        }
        return false;
    }

    public void removeCustomCommand(String customCommandId) {
        CustomCommandStatusesStorage$Data customCommandStatusesStorage$Data = CustomCommandStatusesStorage$Data.getInstance();
        customCommandStatusesStorage$Data.customCommandStatuses.remove(customCommandId);
        // Saving after each change keeps the stored copy in step with the map, and it still saves
        // when the id was not present.
        customCommandStatusesStorage$Data.save();
    }

    public void addCustomCommand(String customCommandId, int customCommandType, ParamParams commandParams, ParamError commandError) {
        CustomCommandStatus customCommandStatus = new CustomCommandStatus(customCommandId, customCommandType, commandParams, commandError);
        CustomCommandStatusesStorage$Data customCommandStatusesStorage$Data = CustomCommandStatusesStorage$Data.getInstance();
        // Put replaces any status already stored under the same id, so adding an existing id
        // overwrites it.
        customCommandStatusesStorage$Data.customCommandStatuses.put(customCommandId, customCommandStatus);
        customCommandStatusesStorage$Data.save();
    }

    @Override // com.evvania.libadminkit.StringProvider
    public String getString(String stringId) {
        return ((StringProvider) this.owner).getString(stringId);
    }

    @Override // antitheft.wipe.AsyncCallback
    public void awaitCompletion() {
        UninstallCommand uninstallCommand = (UninstallCommand) this.owner;
        // The listener is attached before start, so it is already registered when the command
        // begins running.
        uninstallCommand.commandProcessor.addListener((StateEventListener) this.context);
        UninstallCommand uninstallCommand2 = (UninstallCommand) this.owner;
        uninstallCommand2.start();
        synchronized (((UninstallCommand) this.owner).lock) {
            try {
                UninstallCommand uninstallCommand3 = (UninstallCommand) this.owner;
                // Waits at most TIMEOUT_MS, and the method returns the same way whether it was
                // notified or timed out; an interrupt is only logged.
                uninstallCommand3.lock.wait(UninstallCommand.TIMEOUT_MS);
            } catch (InterruptedException e) {
                Logger2.error("g0", e);
            }
        }
    }

    public CustomCommandManager() {
        this.owner = new ArrayList();
        Context context = KisMainIntents.appComponent.context;
        Checks.checkNotNull(context);
        this.context = context;
    }

    public CustomCommandManager(UninstallCommand uninstallCommand) {
        this.owner = uninstallCommand;
        // Hands this manager to the listener that awaitCompletion later attaches to the command
        // processor.
        this.context = new StateEventListener(this, 2);
    }
}
