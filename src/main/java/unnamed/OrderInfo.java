/*
 * Reads order and partner details from a JSON object; when their keys are absent, text fields
 * default to null and numeric fields default to 0.
 */
package unnamed;

import org.json.JSONObject;

public final class OrderInfo {
    private String partnerOrderNumber;
    private String orderNumber;
    private String partNumber;
    private int partnerId;
    private String partnerName;
    private int marketSector;
    private String partnerCountry;
    private SaleListInfo saleListInfo;

    public OrderInfo( JSONObject obj ) {
        partnerOrderNumber = obj.optString("PartnerOrderNumber", null);
        orderNumber = obj.optString("OrderNumber", null);
        partNumber = obj.optString("PartNumber", null);
        partnerId = obj.optInt("PartnerId", 0);
        partnerName = obj.optString("PartnerName", null);
        marketSector = obj.optInt("MarketSector", 0);
        partnerCountry = obj.optString("PartnerCountry", null);
        // SaleListInfo is built only when the key holds a JSON object; otherwise the field stays
        // null.
        JSONObject saleListInfoJSON = obj.optJSONObject("SaleListInfo");
        if (saleListInfoJSON != null) saleListInfo = new SaleListInfo(saleListInfoJSON);
    }
}
