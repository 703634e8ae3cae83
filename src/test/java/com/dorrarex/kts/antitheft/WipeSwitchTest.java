package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import antitheft.CommandFactory;
import app.core3.ApplicationComponent;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The anti-theft settings' wipe switch: a wipe that is not an administrator's custom command runs only while it is on. */
@RunWith(RobolectricTestRunner.class)
public class WipeSwitchTest {

    @Test(timeout = 60000)
    public void wipeRunsOnlyWhileItsSwitchIsOn() {
        ShadowEnvironment.addExternalDir("sdcard");
        Context context = RuntimeEnvironment.getApplication();
        ApplicationComponent component = KisMainIntents.appComponent;
        Settings settings = component.appSettingsProvider.get();
        settings.getAntiTheftSettings().edit().setWipeEnabled(false).commit();
        AntiThiefCommandQueue queue = new AntiThiefCommandQueue(context, context.getFilesDir(), Runnable::run,
                new CommandDependencies(context, component.reportProvider.get(),
                        new CommandFactory(context, component.settingsProviderProvider.get(), component.devicePolicyWrapperProvider.get())),
                component.networkProvider.get());

        queue.process(new CommandItem(new ActionInfo(AntiThiefCommandType.SoftReset, false)));
        assertNull("switch off: nothing wiped", settings.getAdministrationSettings().getApnSettings());

        settings.getAntiTheftSettings().edit().setWipeEnabled(true).commit();
        queue.process(new CommandItem(new ActionInfo(AntiThiefCommandType.SoftReset, false)));
        assertTrue("switch on: APN fixed empty", settings.getAdministrationSettings().getApnSettings().isFixed());
    }
}
