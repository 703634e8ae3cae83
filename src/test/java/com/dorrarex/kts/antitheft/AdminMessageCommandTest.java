package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;

import admin.message.DelayedMessageStore;
import antitheft.CommandFactory;
import app.core3.ApplicationComponent;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.KisMainIntents;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The administrator's message is shown at once while silent mode is off; nothing is held back for later. */
@RunWith(RobolectricTestRunner.class)
public class AdminMessageCommandTest {

    @Test
    public void messageIsNotifiedWhenSilentModeIsOff() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ApplicationComponent component = KisMainIntents.appComponent;
        CommandDependencies dependencies = new CommandDependencies(context, component.reportProvider.get(),
                new CommandFactory(context, component.settingsProviderProvider.get(), component.devicePolicyWrapperProvider.get()));
        AntiThiefCommandQueue queue = new AntiThiefCommandQueue(context, context.getFilesDir(), Runnable::run,
                dependencies, component.networkProvider.get());
        Map<String, Object> params = new HashMap<>();
        params.put("Header", "Device policy");
        params.put("Body", "Return the phone to IT");
        params.put("ShowPush", true);
        params.put("ShowNotification", false);
        ActionInfo actionInfo = new ActionInfo(AntiThiefCommandType.ShowAdminMessage, params, false);
        actionInfo.setActionId("ShowAdminMessage1");
        actionInfo.setCustomCommandId("cmd-1");
        actionInfo.setIgnoreSettings(true);

        queue.process(new CommandItem(actionInfo));

        assertTrue("nothing held back", new DelayedMessageStore(context).loadDelayedMessages().isEmpty());
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }
}
