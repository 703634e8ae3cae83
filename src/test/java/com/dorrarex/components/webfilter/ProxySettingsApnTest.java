package com.dorrarex.components.webfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browser proxy: the preferred APN is pointed at the local filtering proxy, then put back. */
@RunWith(RobolectricTestRunner.class)
public class ProxySettingsApnTest {

    /** The telephony carriers table with a single preferred APN row. */
    public static class CarriersProvider extends ContentProvider {
        static final Map<String, String> row = new LinkedHashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(row.keySet().toArray(new String[0]));
            cursor.addRow(row.values().toArray());
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            for (String key : values.keySet()) {
                row.put(key, values.getAsString(key));
            }
            return 1;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    @Test
    public void preferredApnGoesThroughLocalProxyUntilRestored() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_APN_SETTINGS");
        CarriersProvider.row.put("_id", "7");
        CarriersProvider.row.put("name", "operator");
        CarriersProvider.row.put("proxy", "proxy.operator.example");
        CarriersProvider.row.put("port", "8080");
        Robolectric.setupContentProvider(CarriersProvider.class, "telephony");

        ProxySettings settings = ProxySettings.get(app);
        assertTrue(settings.deviceSupportsApnProxy());
        settings.enableApnProxy();

        ProxySettings.ProxyData local = ProxySettings.ProxyData.LOCAL;
        assertTrue(settings.isApnProxySet());
        assertEquals(local.getHost(), CarriersProvider.row.get("proxy"));
        assertEquals(String.valueOf(local.getPort()), CarriersProvider.row.get("port"));
        assertEquals("operator", CarriersProvider.row.get("name"));

        // Applied again (as the APN observer does): the original proxy in the backup must survive.
        settings.enableApnProxy();
        settings.restoreApnProxy();
        assertEquals("proxy.operator.example", CarriersProvider.row.get("proxy"));
        assertEquals("8080", CarriersProvider.row.get("port"));
        assertEquals(false, settings.isApnProxySet());
    }
}
