/*
 * Reads four optional customer text fields from a JSON object; a field whose key is absent stays
 * null.
 */
package unnamed;

import org.json.JSONObject;

public final class CustomerInfo {

    private String name;
    private String address;
    private String city;
    private String company;

    public CustomerInfo( JSONObject obj ) {
        name = obj.optString("Name", null);
        address = obj.optString("Address", null);
        city = obj.optString("City", null);
        company = obj.optString("Company", null);
    }

}
