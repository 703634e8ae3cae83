/*
 * Holds the fields of an activation ticket parsed from one JSON object, with the three ISO-8601
 * timestamps converted by SharedUtils.iso8601TimeToMillis.
 */
package unnamed;

import com.dorrarex.components.utils.SharedUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivationInfo {

    private String activationCenterId;
    private String activationCodeHash;
    public String bodyHash;
    private long createdAt;
    public String licenseId;
    private String ticketId;
    private String ticketSequenceId;
    private long validFrom;
	public long validTo;
    private int licenseState;
    private int version;

    /** Start of the ticket's validity, in milliseconds; 0 when the ticket could not be read. */
    public long getValidFrom() {
        return validFrom;
    }

    /**
     * Keys are read in the order written, and any JSONException is printed and swallowed. A
     * missing key therefore stops parsing at that point. For example, without "LicenseId" the
     * fields up to createdAt are filled, while licenseId through version keep their defaults of
     * null or 0.
     */
    public ActivationInfo(JSONObject obj) {
        try {
            activationCenterId = obj.getString("ActivationCenterId");
            activationCodeHash = obj.getString("ActivationCodeHash");
            bodyHash = obj.getString("BodyHash");
            createdAt = SharedUtils.iso8601TimeToMillis( obj.getString( "CreatedAt" ) );
            licenseId = obj.getString("LicenseId");
            ticketId = obj.getString("TicketId");
            ticketSequenceId = obj.getString("TicketSequenceId");
            validFrom = SharedUtils.iso8601TimeToMillis( obj.getString( "ValidFrom" ) );
            validTo = SharedUtils.iso8601TimeToMillis( obj.getString( "ValidTo" ) );
            licenseState = obj.getInt("LicenseState");
            version = obj.getInt("Version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
