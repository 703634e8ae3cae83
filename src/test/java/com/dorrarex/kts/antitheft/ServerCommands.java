package com.dorrarex.kts.antitheft;

import android.content.Context;

import antitheft.CommandFactory;
import app.core3.ApplicationComponent;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.KisMainIntents;

/**
 * Runs one command through the anti-theft command queue, built as the DI root builds it. A command
 * with a custom command id comes from the administrator and ignores the local switches, as
 * AntiThiefCommandSender sets it.
 */
final class ServerCommands {
    private ServerCommands() {
    }

    static CommandItem run(Context context, AntiThiefCommandType type, String customCommandId) {
        ApplicationComponent component = KisMainIntents.appComponent;
        CommandDependencies dependencies = new CommandDependencies(context, component.reportProvider.get(),
                new CommandFactory(context, component.settingsProviderProvider.get(), component.devicePolicyWrapperProvider.get()));
        AntiThiefCommandQueue queue = new AntiThiefCommandQueue(context, context.getFilesDir(), Runnable::run,
                dependencies, component.networkProvider.get());
        ActionInfo actionInfo = new ActionInfo(type, false);
        actionInfo.setActionId(type.name() + System.currentTimeMillis());
        actionInfo.setCustomCommandId(customCommandId);
        actionInfo.setIgnoreSettings(customCommandId != null);
        CommandItem item = new CommandItem(actionInfo);
        queue.process(item);
        return item;
    }
}
