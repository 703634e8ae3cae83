package app.tls;

import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The state of the protection application that the device reports to the administration server:
 * whether the application and its real-time protection run, the anti-virus bases and the last
 * full scan and update. A date of 0 means "never" and is reported as an empty value.
 */
public final class AppStateInfo implements HashSerializable {
    public int appState;
    public int rtpState;
    public Date basesDate = new Date(0L);
    public Date basesInstallDate = new Date(0L);
    public Date lastFullScan = new Date(0L);
    public Date lastUpdateTime = new Date(0L);
    public int basesRecords;
    public int policyComplain;

    /**
     * The values in a fixed order, dates as epoch milliseconds, so that the same state always gives
     * the same bytes.
     */
    @Override
    public byte[] serializeForHash() {
        List<Object> values = new ArrayList<>();
        values.add(appState);
        values.add(rtpState);
        values.add(time(basesDate));
        values.add(time(basesInstallDate));
        values.add(time(lastFullScan));
        values.add(time(lastUpdateTime));
        values.add(basesRecords);
        values.add(policyComplain);
        return BinarySerializer.serialize(values);
    }

    private static long time(Date date) {
        return date == null ? 0L : date.getTime();
    }
}
