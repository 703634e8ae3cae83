package unnamed;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of an Activation 2.0 request: the code to activate, the context of the installation
 * and how the ticket is to be packed. Null fields are left out.
 */
public final class ActivationRequestBody {
    public String activationCode;
    public String previousActivationCode;
    public int[] applicationIds;
    public String applicationLocalizationId;
    public String applicationVersion;
    public String installationId;
    public String machineId;
    public String machineUniversalTime;
    public int compressionType;

    public final String toJson() throws JSONException {
        final JSONObject result = new JSONObject();
        result.put("ActivationCode", activationCode);
        final JSONObject context = new JSONObject();
        if (applicationIds != null) {
            final JSONArray ids = new JSONArray();
            for (int id : applicationIds) {
                ids.put(id);
            }
            context.put("ApplicationIds", ids);
        }
        context.put("ApplicationLocalizationId", applicationLocalizationId);
        context.put("ApplicationVersion", applicationVersion);
        context.put("InstallationId", installationId);
        context.put("MachineId", machineId);
        context.put("MachineUniversalTime", machineUniversalTime);
        context.put("PreviousActivationCode", previousActivationCode);
        context.put("Os", "Android");
        context.put("OsVersion", Build.VERSION.RELEASE);
        context.put("DeviceModel", Build.MODEL);
        result.put("ActivationContext", context);
        final JSONObject packaging = new JSONObject();
        packaging.put("CompressionType", compressionType);
        result.put("TicketPackagingOptions", packaging);
        return result.toString();
    }
}
