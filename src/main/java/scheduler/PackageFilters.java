package scheduler;

import android.content.Intent;
import android.net.Uri;

import com.norsavia.AlarmReceiver;
import com.norsavia.AppInstallationReceiver;
import com.norsavia.JobSchedulerService;
import com.norsavia.SdkService;
import com.norsavia.StartReceiver;
import com.norsavia.shared.cellmon.FakeActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the antivirus engine needs declared in the app's manifest: its activities and services
 * (by class name), the permissions it uses, and for each of its receivers the broadcasts the
 * receiver must get. The engine checks them against the installed package when it starts.
 */
public final class PackageFilters {
    public static final Set<String> activities = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            FakeActivity.class.getName())));

    public static final Set<String> services = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            SdkService.class.getName(),
            JobSchedulerService.class.getName())));

    public static final List<String> permissions = Collections.unmodifiableList(Arrays.asList(
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.RECEIVE_BOOT_COMPLETED",
            "android.permission.WAKE_LOCK"));

    public static final Map<Class<?>, List<Intent>> receivers = buildReceivers();

    private PackageFilters() {
    }

    private static Map<Class<?>, List<Intent>> buildReceivers() {
        Map<Class<?>, List<Intent>> map = new LinkedHashMap<>();
        map.put(StartReceiver.class, Collections.singletonList(new Intent(Intent.ACTION_BOOT_COMPLETED)));
        map.put(AlarmReceiver.class, Collections.singletonList(new Intent(AlarmReceiver.ACTION_ALARM_AUTORESTART)));
        // Package broadcasts only match a receiver when the intent carries a package: URI.
        Intent packageAdded = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "", null));
        map.put(AppInstallationReceiver.class, Collections.singletonList(packageAdded));
        return Collections.unmodifiableMap(map);
    }
}
