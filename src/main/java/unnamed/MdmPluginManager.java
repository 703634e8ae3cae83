/*
 * Gates and drives the start-up of four MDM section plugins. enable registers this manager with
 * MdmService and checks for a supported Samsung device with the required package installed and
 * device admin active. If status is still WaitedForReport, it then asks MdmService for an init
 * report. The answer arrives through onInitStatusChanged, which on a change to Success adds each
 * plugin class to the registry, enables each plugin by name and notifies the listener. A change to
 * Fail is only logged.
 */
package unnamed;

import android.content.Context;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.MdmInitStatus;
import com.dorrarex.components.mdm.MdmService;
import com.dorrarex.components.utils.PackageUtils;
import com.evvania.kmsshared.KMSApplication;

public class MdmPluginManager {

	private static final String TAG = "MDM::" + MdmPluginManager.class.getSimpleName();

	/**
	 * Every class here is added to the registry before any plugin is enabled by name.
	 */
	private static Class<? extends MdmSectionPlugin>[] PLUGIN_CLASSES = new Class[]{
			com.dorrarex.components.mdm.firewall.FirewallPlugin.class,
			com.dorrarex.components.mdm.exchange.ExchangePlugin.class,
			com.dorrarex.components.mdm.apn.ApnPlugin.class,
			com.dorrarex.components.mdm.vpn.VpnPlugin.class,
	};

	/**
	 * Each entry is the fully qualified name of the class at the same position in PLUGIN_CLASSES,
	 * and these strings are what enablePlugin receives.
	 */
	public static final String[] PLUGIN_NAMES = {
			"com.dorrarex.components.mdm.firewall.FirewallPlugin",
			"com.dorrarex.components.mdm.exchange.ExchangePlugin",
			"com.dorrarex.components.mdm.apn.ApnPlugin",
			"com.dorrarex.components.mdm.vpn.VpnPlugin",
	};

	/**
	 * Read by enable to decide whether to request a report, and replaced by onInitStatusChanged on
	 * every change.
	 */
	public MdmInitStatus status;

	private final Context context;

	final PluginManagerApi registry;

	private final BlockPageProvider settingsHolder;

	final MdmReportListener listener;

	// Constructors
	// ============================================================================================

	public MdmPluginManager(KMSApplication application, PluginManagerApi registry, WebFilterHandler2 settingsHolder, MdmSettingsUpdater listener) {
		context = application;
		this.registry = registry;
		this.settingsHolder = settingsHolder;
		this.listener = listener;
		// Starts out waiting, which is the only state in which enable requests an init report.
		this.status = MdmInitStatus.WaitedForReport;
	}

	// API
	// ============================================================================================

	public final void enable() {
		// Registered before the device checks, so MdmService holds this manager even when enabling
		// stops early.
		MdmService.setService(this);

		MdmManager manager = new MdmManager( context );

        // If any check fails, enabling stops here with only a warning, and status is left
        // unchanged so a later enable can still request the report.
        if (!MdmManager.MANUFACTURER.equals("samsung")
                || !SamsungMdmUtils.isSupported( manager.context )
                || !PackageUtils.isAppInstalled( manager.context, MdmManager.getKesPackageName() )
                || !manager.isAdminActive()) {

            KLLog.warn(TAG, "enable(): can't enable MDM Plugins");

            return;
        }

        // the status is updated by the MDM report that answers this request
        if (status == MdmInitStatus.WaitedForReport) {
            MdmService.sendInitReport( context, false );
        }
	}

	public final void onInitStatusChanged(MdmInitStatus newStatus) {
		// A repeated report with the same status is ignored, so the plugins are added and enabled
		// only when the status actually changes to Success.
		if (status != newStatus) {
			if (newStatus == MdmInitStatus.Success) {
                for( Class<? extends Plugin> cls : PLUGIN_CLASSES ) {
                    registry.addPlugin( cls );
                }

				for( String name : PLUGIN_NAMES ) {
					registry.enablePlugin(name);
				}

				// The listener is called only on Success. A Fail gets no callback.
				listener.onComplete();
			} else if (newStatus == MdmInitStatus.Fail) {
				KLLog.warn(TAG, "enable(): can't enable MDM Plugins (KSS initialization failed)");
			}

			// Stored after handling, so a Fail also moves status away from WaitedForReport and a
			// later enable will not send another init report.
			status = newStatus;
		}
	}
}
