package com.evvania.endpoint;

import static org.junit.Assert.assertNull;

import android.content.Context;

import antitheft.CommandFactory;
import app.core3.ApplicationComponent;

import com.dorrarex.kts.antitheft.AntiTheftCommandRouter;
import com.dorrarex.kts.antitheft.CommandDependencies;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.KisMainIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Anti-theft commands need the AntiThief licence: on an unlicensed device nothing reaches the command queue. */
@RunWith(RobolectricTestRunner.class)
public class AntiThiefCommandSenderTest {

    @Test
    public void unlicensedDeviceQueuesNoCommand() {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationComponent component = KisMainIntents.appComponent;
        AntiTheftCommandRouter router = new AntiTheftCommandRouter(context, component.networkProvider.get(),
                new CommandDependencies(context, component.reportProvider.get(),
                        new CommandFactory(context, component.settingsProviderProvider.get(), component.devicePolicyWrapperProvider.get())));
        // The notifier is not reached on a refused command.
        AntiThiefCommandSender sender = new AntiThiefCommandSender(router, component.licenseControllerProvider.get(), null);

        sender.sendCommand(AntiThiefCommandType.BlockDevice, "cmd-1");
        sender.sendAdminMessage("cmd-2", "Device policy", "Return the phone to IT", true, false);

        assertNull(router.commandQueue.pendingItems.get());
    }
}
