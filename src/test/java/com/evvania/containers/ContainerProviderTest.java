package com.evvania.containers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Bundle;

import adminserver.AdministrationServer;

import com.evvania.KisMainIntents;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ProcessState;

import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class ContainerProviderTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        ProcessState.release();
    }

    /**
     * A container authorises its user against the administration server that the endpoint
     * settings name, is refused with a wrong password, and a new password's key is backed up on
     * that server.
     */
    @Test
    public void authoriseAndSetPasswordReachTheServer() throws Exception {
        try (AdministrationServer server = AdministrationServer.start(0)) {
            ServerPolicy.pointAt(server);
            server.addDomainAccount("jdoe", "secret");
            ContainerProvider provider = Robolectric.buildContentProvider(ContainerProvider.class).create().get();

            // A container's calls arrive on a binder thread.
            assertFalse(onBinder(() -> provider.call("authorise", null, credentials("jdoe", "wrong"))).getBoolean("authorised", true));
            assertTrue(onBinder(() -> provider.call("authorise", null, credentials("jdoe", "secret"))).getBoolean("authorised"));
            onBinder(() -> provider.call("set_password", "n3w", new Bundle()));

            long deadline = System.currentTimeMillis() + 30_000;
            while (server.getReceived().stream().noneMatch(r -> "SaveRestoreData".equals(r.name)) && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            assertEquals(2, server.getReceived().stream().filter(r -> "CheckDomainCredentials".equals(r.name)).count());
            assertTrue(server.getReceived().stream().anyMatch(r -> "SaveRestoreData".equals(r.name) && !r.fields.get("pData2Save").isEmpty()));
        }
    }

    /**
     * A container that asks to authorise without a user name is refused, through the provider's
     * call and its query forms alike, before any server is asked.
     */
    @Test
    public void authoriseWithoutUserNameIsRefused() {
        ContainerProvider provider = Robolectric.buildContentProvider(ContainerProvider.class).create().get();

        assertFalse(provider.call("authorise", null, credentials(null, "secret")).getBoolean("authorised", true));
        try (Cursor cursor = provider.query(null, new String[]{"authorise"}, null, new String[]{"secret"}, null)) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        }
    }

    private static Bundle onBinder(Supplier<Bundle> call) throws Exception {
        return CompletableFuture.supplyAsync(call).get(60, TimeUnit.SECONDS);
    }

    private static Bundle credentials(String username, String password) {
        Bundle credentials = new Bundle();
        credentials.putString("username", username);
        credentials.putString("password", password);
        return credentials;
    }
}
