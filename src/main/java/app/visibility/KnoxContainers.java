package app.visibility;

import android.content.Context;
import android.os.Build;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.container.KnoxContainerManager;
import java.util.List;

/**
 * Knox container look-ups: whether the device can hold a container, and the container it holds.
 */
public final class KnoxContainers {
    /** Knox 2.0, the first version with KnoxContainerManager. */
    private static final int CONTAINER_API_LEVEL = 11;

    private KnoxContainers() {
    }

    public static boolean isContainerSupported(Context context) {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        try {
            return EnterpriseDeviceManager.getAPILevel() >= CONTAINER_API_LEVEL;
        } catch (RuntimeException | NoSuchMethodError e) {
            return false;
        }
    }

    /** The id (user id) of the device's container, or null when there is none. */
    public static Integer getUserId() {
        try {
            List<Integer> containers = KnoxContainerManager.getContainers();
            if (containers == null || containers.isEmpty()) {
                return null;
            }
            return containers.get(0);
        } catch (RuntimeException | NoClassDefFoundError e) {
            return null;
        }
    }

    /** Whether the device supports containers and holds one. */
    public static boolean isContainerPresent(Context context) {
        return isContainerSupported(context) && getUserId() != null;
    }

    /** See {@link #isContainerPresent}. */
    public static boolean hasKnoxContainer(Context context) {
        return isContainerPresent(context);
    }

    /** See {@link #getUserId}. */
    public static Integer getContainerId() {
        return getUserId();
    }

    /** See {@link #isContainerSupported}. */
    public static boolean isKnoxSupported(Context context) {
        return isContainerSupported(context);
    }

    /** See {@link #getUserId}. */
    public static Integer getKnoxContainerId() {
        return getUserId();
    }

    /** The id of the container that settings of the container scope go to; see {@link #getUserId}. */
    public static Integer getActiveContainer() {
        return getUserId();
    }

    /** The manager of the device's container, or null when there is none. */
    public static KnoxContainerManager getContainerManager(Context context) {
        Integer containerId = getUserId();
        if (containerId == null) {
            return null;
        }
        return EnterpriseKnoxManager.getInstance(context).getKnoxContainerManager(containerId);
    }
}
