/*
 * Reads application and product ids from a JSON object, each defaulting to 0 when its key is
 * absent.
 */
package unnamed;

import org.json.JSONObject;

public final class ApplicationInfo2 {

    private int applicationId;
    private int productId;

    public ApplicationInfo2( JSONObject obj ) {
        applicationId = obj.optInt("ApplicationId", 0);
        productId = obj.optInt("ProductId", 0);
    }

}
