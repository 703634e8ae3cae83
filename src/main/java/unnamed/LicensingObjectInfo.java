package unnamed;

import org.json.JSONObject;

public final class LicensingObjectInfo {

    private int count;
    private int type;

    /**
     * Count and type default to 0 when absent or not numeric.
     */
    public LicensingObjectInfo( JSONObject obj ) {
        count = obj.optInt("Count", 0);
        type = obj.optInt("Type", 0);
    }

    /** The number of licensing objects (devices) the license covers. */
    public int getCount() {
        return count;
    }

}
