package unnamed;

import com.dorrarex.components.mdm.aidl.MdmReport;

/**
 * For each batch, onReport fires per report in order, then onResult fires once if the batch held
 * data reports.
 */
public interface MdmReportListener {

    /**
     * Called for each received {@link MdmReport}.
     *
     * @param report - received report
     */
    void onReport(MdmReport report);

    /**
     * Called after a batch of reports that contained data reports.
     *
     * @param isRegularDataReport <b>true</b> if all data reports of the batch had a normal status
     */
    void onResult(boolean isRegularDataReport);

    /**
     * Called once the MDM plugins have been registered and enabled.
     */
    void onComplete();

}
