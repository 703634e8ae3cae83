package start;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.KMSApplication;

import org.robolectric.RuntimeEnvironment;

/**
 * Begins a test behind the anti-virus SDK's wall: runs the SDK step of the start as the program
 * does, which stops at the signed customization_config.xml (the wall stays), then the step that the
 * start runs after it, {@link KMSApplication#startProtection}.
 */
public final class BehindSdk {

    private BehindSdk() {
    }

    public static KMSApplication start() {
        KMSApplication app = (KMSApplication) RuntimeEnvironment.getApplication();
        try {
            KisMainIntents.appComponent.sdkInitializerProvider.get().initialize();
            fail("the SDK step passed its signed configuration");
        } catch (RuntimeException wall) {
            assertTrue(String.valueOf(wall.getMessage()), String.valueOf(wall.getMessage()).contains("customization_config.xml"));
        }
        app.startProtection();
        return app;
    }
}
