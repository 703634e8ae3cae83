package unnamed;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are package-private and filled in by the caller before toJson. A field left null is
 * omitted from the output.
 */
public final class ActivationRequest {
	String activationCode;
	int[] applicationIds;
	String applicationLocalizationId;
	String applicationVersion;
	Integer compressionType;
	String installationId;
	String machineId;
	String machineUniversalTime;
	String previousActivationCode;

	public final String toJson() {
		JSONArray jsonArray = null;
		JSONObject json = new JSONObject();
		try {
			json.put("ActivationCode", this.activationCode);
			JSONObject actCtx = new JSONObject();
			if (this.applicationIds != null) {
				jsonArray = new JSONArray();
				for (int i : this.applicationIds) {
					jsonArray.put(i);
				}
			}
			// With org.json, put with a null value removes the key. Null ids therefore leave
			// ApplicationIds out, while an empty array still gives [].
			actCtx.put("ApplicationIds", jsonArray);
			actCtx.put("ApplicationLocalizationId", this.applicationLocalizationId);
			actCtx.put("ApplicationVersion", this.applicationVersion);
			actCtx.put("InstallationId", this.installationId);
			actCtx.put("MachineId", this.machineId);
			actCtx.put("MachineUniversalTime", this.machineUniversalTime);
			actCtx.put("PreviousActivationCode", this.previousActivationCode);
			// For the same reason, ProductId is never present in the output.
			actCtx.put("ProductId", null);
			actCtx.put("Os", "Android");
			actCtx.put("OsVersion", Build.VERSION.RELEASE);
			actCtx.put("DeviceModel", Build.MODEL);
			json.put("ActivationContext", actCtx);
			JSONObject options = new JSONObject();
			options.put("CompressionType", this.compressionType);
			json.put("TicketPackagingOptions", options);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
