package app.cloudstats;

import com.norsavia.internal.cloudrequests.CloudStatisticType;

/**
 * Sends one kind of cloud statistics while that kind is enabled by the cloud configuration.
 */
public interface CloudStatisticHandler {

    void onStart();

    void setEnabled(CloudStatisticType statisticType, boolean enabled);
}
