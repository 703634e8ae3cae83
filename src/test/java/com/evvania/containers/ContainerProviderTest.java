package com.evvania.containers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContainerProviderTest {

    /**
     * A container that asks to authorise without a user name is refused, through the provider's
     * call and its query forms alike, before any server is asked.
     */
    @Test
    public void authoriseWithoutUserNameIsRefused() {
        ContainerProvider provider = Robolectric.buildContentProvider(ContainerProvider.class).create().get();
        Bundle credentials = new Bundle();
        credentials.putString("password", "secret");

        assertFalse(provider.call("authorise", null, credentials).getBoolean("authorised", true));
        Cursor cursor = provider.query(null, new String[]{"authorise"}, null, new String[]{"secret"}, null);
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(0));
    }
}
