/*
 * Package-private holder for sale-list codes read from a JSON object; each of the four text fields
 * stays null when its key is absent.
 */
package unnamed;

import org.json.JSONObject;

final class SaleListInfo {

	private String name;
	private String termCode;
	private String typeCode;
	private String localizationCode;

	public SaleListInfo( JSONObject obj ) {
		this.name = obj.optString("Name", null);
		this.termCode = obj.optString("TermCode", null);
		this.typeCode = obj.optString("TypeCode", null);
		this.localizationCode = obj.optString("LocalizationCode", null);
	}
}
