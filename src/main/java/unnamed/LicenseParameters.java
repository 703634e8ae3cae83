/*
 * Parses the LicenseParameters node: a description, the license type and term, and up to six
 * nested info objects. Each nested object is built only when its key holds a JSON object, so any
 * nested field may be null and callers must check before use.
 */
package unnamed;

import org.json.JSONObject;

public final class LicenseParameters {

    private String description;
    public int licenseType;
    private int licenseTerm;
    private ApplicationInfo2 applicationInfo;
    private LicensingObjectInfo licensingObjectInfo;
    private CustomerInfo customerInfo;
    private OrderInfo orderInfo;
    /** Not null only for subscriptions */
	public SubscriptionInfo subscriptionInfo;
    private AdditionalInfo additionalInfo;

    public LicenseParameters( JSONObject obj ) {
        // When the keys are absent, the description defaults to null and the type and term default
        // to 0.
        description = obj.optString("Description", null);
        licenseType = obj.optInt("LicenseType", 0);
        licenseTerm = obj.optInt("LicenseTerm", 0);

        // optJSONObject also returns null for a key holding a value that is not an object, so such
        // a value is skipped rather than causing a failure.
        JSONObject applicationInfoJson = obj.optJSONObject("ApplicationInfo");
        if (applicationInfoJson != null) applicationInfo = new ApplicationInfo2(applicationInfoJson);

        JSONObject licensingObjectInfoJson = obj.optJSONObject("LicensingObjectInfo");
        if (licensingObjectInfoJson != null) licensingObjectInfo = new LicensingObjectInfo(licensingObjectInfoJson);

		JSONObject customerInfoJson = obj.optJSONObject("CustomerInfo");
        if(customerInfoJson != null) customerInfo = new CustomerInfo(customerInfoJson);

        JSONObject orderInfoJson = obj.optJSONObject("OrderInfo");
        if (orderInfoJson != null) orderInfo = new OrderInfo(orderInfoJson);

        JSONObject subscriptionInfoJson = obj.optJSONObject("SubscriptionInfo");
        if (subscriptionInfoJson != null) subscriptionInfo = new SubscriptionInfo(subscriptionInfoJson);

        // The JSON key is LicenseAdditionalInfo, not AdditionalInfo.
        JSONObject additionalInfoJson = obj.optJSONObject("LicenseAdditionalInfo");
        if (additionalInfoJson != null) additionalInfo = new AdditionalInfo(additionalInfoJson);
    }

    /** The LicensingObjectInfo node, or null when the ticket has none. */
    public LicensingObjectInfo getLicensingObjectInfo() {
        return licensingObjectInfo;
    }

}
