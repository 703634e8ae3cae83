/*
 * Binder-side implementation of IMdmService that forwards incoming reports to the registered
 * MdmPluginManager and collects plugin settings for the caller. Each report code packs flags into
 * bit fields: bits 0xF0 mark an abnormal status, and bits 0xF00 mark a data report. Everything
 * goes through MdmService.getService(). When no manager is registered, reports are only logged,
 * and settings come from the no-argument MdmSettings constructor.
 */
package unnamed;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.MdmInitStatus;
import com.dorrarex.components.mdm.MdmService;
import com.dorrarex.components.mdm.aidl.IMdmService;
import com.dorrarex.components.mdm.aidl.MdmReport;
import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSettings;

import java.util.ArrayList;

public final class MdmServiceStub extends IMdmService.Stub {

    private MdmService service;

    public MdmServiceStub(MdmService service) {
        this.service = service;
    }

    @Override
    public final boolean sendReports(ArrayList list) {
        boolean hasRegularReports = false;
        boolean hasNormalReport = true;

        for (Object obj: list) {
            MdmReport report = (MdmReport) obj;

            if ((report.code & 0xF0) == 0) {
                KLLog.debug(MdmService.getTag(), "sendReport(): received report " + report.toString());
            } else {
                KLLog.warn(MdmService.getTag(), "sendReport(): received report " + report.toString());
            }

            if (MdmService.getService() != null) {
                // reports without type bits carry the initialization result
                if ((report.code & 0xF00) != 0) {
                    hasRegularReports = true;
                    // One abnormal data report clears the flag for the whole batch, so codes 0x100
                    // and 0x110 together give onResult(false).
                    hasNormalReport &= (report.code & 0xF0) == 0;
                } else {
                    // With no type bits set, code 0x00 reports a successful initialization and a
                    // code such as 0x10 reports a failed one.
                    if ((report.code & 0xF0) == 0) {
                        MdmService.getService().onInitStatusChanged(MdmInitStatus.Success);
                    } else {
                        MdmService.getService().onInitStatusChanged(MdmInitStatus.Fail);
                    }
                }

                // Every report reaches onReport, including initialization reports.
                MdmService.getService().listener.onReport(report);
            }
        }

        // onResult fires at most once per call, and only if the batch held a data report.
        if (MdmService.getService() != null && hasRegularReports) {
            MdmService.getService().listener.onResult(hasNormalReport);
        }

        return true;
    }

    @Override
    public final MdmSettings getSettings() {
        MdmSettings settings;

        if (MdmService.getService() != null) {
            PluginManagerApi registry = MdmService.getService().registry;

            ArrayList<MdmSectionSettings> sectionSettings;
            sectionSettings = new ArrayList<MdmSectionSettings>();

            // Sections follow PLUGIN_NAMES order; plugins that are not registered or have no
            // settings are skipped.
            for( String name : MdmPluginManager.PLUGIN_NAMES ) {
                MdmSectionPlugin plugin = (MdmSectionPlugin) registry.getPlugin(name);
                if( plugin != null ) {
                    MdmSectionSettings sectionSetting = plugin.getSettings();
                    if( sectionSetting != null) {
                        sectionSettings.add(sectionSetting);
                    }
                }
            }

            settings = new MdmSettings(sectionSettings);
        } else {
            settings = new MdmSettings();
        }

        return settings;
    }

    /**
     * Delegates to the one-argument constructor; appUtil is not stored.
     */
    public MdmServiceStub(MdmService service, AppUtils appUtil) {
        this(service);
    }
}
