package com.evvania.mdm.touchdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import app.touchdown.WipeCommand;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.TouchDownSettings;
import com.mdm.android.aidl.IMDMAgentService;
import com.mdm.android.aidl.IMDMClientService;
import com.mdm.android.aidl.RegisterRequest;
import com.mdm.android.aidl.ServiceResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import unnamed.AgentRequest;
import unnamed.ProcessState;
import unnamed.ServerSettings;
import unnamed.Settings2;
import unnamed.TouchDownCallback;
import unnamed.TouchDownManager;

@RunWith(RobolectricTestRunner.class)
public class TouchDownServiceTest {

    /** Stand-in for the TouchDown agent: keeps what it is sent. */
    static final class Agent extends IMDMAgentService.Stub {
        final List<RegisterRequest> registrations = new ArrayList<>();
        final List<String> commands = new ArrayList<>();

        @Override
        public ServiceResponse sendCommand(String command) {
            commands.add(command);
            return new ServiceResponse(0);
        }

        @Override
        public ServiceResponse register(RegisterRequest request) {
            registrations.add(request);
            return new ServiceResponse(0);
        }
    }

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        ProcessState.release();
    }

    /**
     * A wipe for the TouchDown mail client registers with the installed agent, waits for the
     * agent's two-step registration and then sends the wipe command; the stored TouchDown setup is
     * cleared.
     */
    @Test
    public void wipeIsSentToTheAgentAfterRegistration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo touchDown = new PackageInfo();
        touchDown.packageName = TouchDownService.PKG_TOUCHDOWN_BASIC;
        shadowOf(app.getPackageManager()).installPackage(touchDown);
        Agent agent = new Agent();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("ACME").setClassName(TouchDownService.PKG_TOUCHDOWN_BASIC, "com.mdm.android.aidl.MDMAgentService"),
                new ComponentName(TouchDownService.PKG_TOUCHDOWN_BASIC, "com.mdm.android.aidl.MDMAgentService"), agent);
        Settings settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        settings.getTouchDownSettings().edit().setConfigured(true).setRequestedCommand(TouchDownSettings.Command.Wipe).commit();
        IMDMClientService client = (IMDMClientService) Robolectric.buildService(TouchDownService.class).create().get().onBind(new Intent());

        TouchDownService.sendCommand(app, new WipeCommand());
        ShadowLooper.idleMainLooper();
        assertEquals(1, agent.registrations.size());
        assertTrue(agent.commands.isEmpty());

        assertEquals(0, client.handleRegister(agent.registrations.get(0)).code);
        ShadowLooper.idleMainLooper();
        assertEquals(1, agent.registrations.get(1).step);
        assertEquals(0, client.handleRegister(agent.registrations.get(1)).code);
        ShadowLooper.idleMainLooper();

        assertEquals(1, agent.commands.size());
        assertTrue(agent.commands.get(0), agent.commands.get(0).contains("wipe"));
        assertFalse(settings.getTouchDownSettings().isConfigured());
        assertEquals(TouchDownSettings.Command.NoCommand, settings.getTouchDownSettings().getRequestedCommand());
    }

    /**
     * The server's TouchDown profile reaches the agent, after its registration, with the
     * certificate password as stored, even when it holds a character that XML reserves.
     */
    @Test
    public void configureCarriesTheStoredCertificatePassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo touchDown = new PackageInfo();
        touchDown.packageName = TouchDownService.PKG_TOUCHDOWN_BASIC;
        shadowOf(app.getPackageManager()).installPackage(touchDown);
        Agent agent = new Agent();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(TouchDownService.PKG_TOUCHDOWN_BASIC, "com.mdm.android.aidl.MDMAgentService"), agent);
        ServerSettings server = (ServerSettings) Settings2.instance.getSection(16);
        server.setValue(0, "CORP");
        server.setValue(1, "mail.example.org");
        server.setValue(4, "p&ss");

        TouchDownManager.start(new TouchDownCallback(null));
        ShadowLooper.idleMainLooper();
        AgentRequest answer = new AgentRequest();
        answer.clientPackageName = app.getPackageName();
        answer.isResponse = 1;
        TouchDownService.getByRequest(answer);
        ShadowLooper.idleMainLooper();

        assertEquals(1, agent.commands.size());
        Element configure = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(agent.commands.get(0))))
                .getElementsByTagName("Configure").item(0);
        assertEquals("p&ss", configure.getAttribute("certpassword"));
    }
}
