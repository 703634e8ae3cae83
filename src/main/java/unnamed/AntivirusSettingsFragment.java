/*
 * Builds the antivirus settings page: an info header, the permanent protection state and its
 * button, cloud check and riskware checkboxes, and buttons that open other antivirus views. Item
 * values are read from the monitor and antivirus settings sections each time the page is built or
 * shown. handleSelection dispatches taps by item id, writing to storage or opening views and
 * dialogs. After subscribe, AntivirusEventListener forwards monitor mode changes to
 * refreshMonitorState, which runs UpdateAntivirusRunnable on the UI thread; onDestroy removes the
 * subscription.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;
import com.evvania.R;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.antivirus.AntivirusEvent;
import com.evvania.kmsshared.Utils;
import com.evvania.settings.KisSettingView;

import java.util.ArrayList;
import java.util.Vector;

public class AntivirusSettingsFragment extends SettingsDetailFragment {
	/**
	 * Item ids. addItems adds them in order from 0 to 10, so each id also equals its position in
	 * items, which the updateItemText and refreshItem calls depend on.
	 */
	final static int ITEM_INFO = 0;
	final static int PERMANENT_PROTECTION_INFO = 1;
	final static int PERMANENT_PROTECTION_BUTTON = 2;
	final static int ADDITIONAL_PROTECTION_INFO = 3;
	final static int CLOUD_CHECK = 4;
	final static int CHECK_RISKWARE = 5;
	final static int PROTECTION_INFO = 6;
	final static int PROTECTION_PARAMS_BUTTON = 7;
	final static int SCAN_PARAMS_BUTTON = 8;
	final static int UPDATE_PARAMS_BUTTON = 9;
	final static int EXCEPTION_PARAMS_BUTTON = 10;
	private final AntivirusEventListener monitorListener;
	/**
	 * Runs parallel to items: itemIds.get(p) is the id of the item at position p.
	 */
	private ArrayList<Integer> itemIds;
	
	public AntivirusSettingsFragment(LayoutInflater inflater, SettingsGroupFragment fragment) {
        super(inflater, fragment);
        this.monitorListener = new AntivirusEventListener(this);
    }

    protected final View createView() {
        this.addItems();

        View root = this.inflater.inflate(R.layout.kts_settings_detail_description, null);
        bindItems(root, this.items);
        return root;
    }

    public final void onDetailShown() {
        this.addItems();
        bindItems(this.fragment.getView(), this.items);
    }

    private void addItems() {
        // A monitor mode of 0 is what checks the permanent protection header added below.
        int monitorMode = (Integer)((MonitorSettings)Settings2.instance.getSection(5)).getValue(0);
        AntivirusSettings avSettings = (AntivirusSettings)Settings2.instance.getSection(0);
        boolean cloudCheck = (Boolean)avSettings.getValue(0x09);
        boolean checkRiskware = (Boolean)avSettings.getValue(0x0b);
        // One PlatformSetting instance is the enable condition of the protection button and the
        // riskware checkbox, and half of the cloud condition.
        PlatformSetting platformSetting = new PlatformSetting();
        this.items = new Vector(0xb);
        this.itemIds = new ArrayList();
        
        this.itemIds.add(ITEM_INFO);
        this.items.add(new InfoItem(R.drawable.settings_group_shield_green, this.context.getString(R.string.settings_detail_av_info_title), null));
        this.itemIds.add(PERMANENT_PROTECTION_INFO);
        this.items.add(new HeaderCaptionItem(null, this.formatTitle(PERMANENT_PROTECTION_INFO,
                this.context.getString(R.string.settings_detail_avprotection_subtitle)), 
                this.context.getString(R.string.str_av_permanent_protection_recommendation),
                monitorMode == 0));
        
        this.itemIds.add(PERMANENT_PROTECTION_BUTTON);
        this.items.add(new ClickableItem(this.context.getString(R.string.str_av_additional_permanent_protection_title), 
                this.formatTitle(PERMANENT_PROTECTION_BUTTON, null), false, platformSetting));
        this.itemIds.add(ADDITIONAL_PROTECTION_INFO);
        this.items.add(new CaptionItem(this.context.getString(R.string.settings_detail_av_info_caption)));
        
        // The cloud checkbox is enabled only when both the platform setting and
        // MonitorEnabledCondition are met.
        CompositeCondition cloudCondition = CompositeCondition.combine(platformSetting, 
                new MonitorEnabledCondition(this));
        this.itemIds.add(CLOUD_CHECK);
        // The first subtitle comes from the cloud_check strings. Later redraws go through
        // formatTitle, which picks from the cloud_scan strings instead.
        this.items.add(new CheckBoxItem(this.context.getString(R.string.str_av_additional_cloud_check_title), 
                this.context.getString(cloudCheck == false ? R.string.str_av_additional_cloud_check_subtitle_off
                        : R.string.str_av_additional_cloud_check_subtitle_on), cloudCheck, cloudCondition));
        
        this.itemIds.add(CHECK_RISKWARE);
        this.items.add(new CheckBoxItem(this.context.getString(R.string.str_av_additional_check_riskware_title),
                this.context.getString(R.string.str_av_additional_check_riskware_subtitle), 
                checkRiskware, platformSetting));
        this.itemIds.add(PROTECTION_INFO);
        this.items.add(new CaptionItem(this.context.getString(R.string.settings_detail_av_info_caption)));
        
        this.itemIds.add(PROTECTION_PARAMS_BUTTON);
        // These four buttons get no condition argument.
        this.items.add(new ClickableItem(this.context.getString(R.string.str_av_additional_protection_params_title), null, false));
        
        this.itemIds.add(SCAN_PARAMS_BUTTON);
        this.items.add(new ClickableItem(this.context.getString(R.string.settings_detail_av_low_res_scan), null, false));
        this.itemIds.add(UPDATE_PARAMS_BUTTON);
        this.items.add(new ClickableItem(this.context.getString(R.string.settings_detail_av_low_res_update), null, false));
        this.itemIds.add(EXCEPTION_PARAMS_BUTTON);
        this.items.add(new ClickableItem(this.context.getString(R.string.settings_detail_av_low_res_quarantine), null, false));
    }

    /**
     * Builds a subtitle by item id. CLOUD_CHECK rereads the flag from the antivirus settings
     * section rather than the checkbox. PERMANENT_PROTECTION_BUTTON ignores title and appends an
     * HTML-marked state: 0 gives the off text in bold light red, 1 the recommended text in bold,
     * and any other value the full text in bold. All other ids, such as PERMANENT_PROTECTION_INFO,
     * return title unchanged.
     */
    protected final String formatTitle(int position, String title) {
        String resultString = null;
        
        switch(position) {
        case CLOUD_CHECK: {
            boolean isOn = (Boolean)((AntivirusSettings)Settings2.instance.getSection(0)).getValue(0x09);
            resultString = this.context.getString(isOn == false ? R.string.str_av_cloud_scan_subtitle_off : 
                R.string.str_av_cloud_scan_subtitle_on);
            break;
        }
        case PERMANENT_PROTECTION_BUTTON: {
            String protectionStateText = this.context.getString(R.string.str_av_permanent_protection_subtitle);
            int state = Utils.getIntSetting();
            if(state == 0) {
                resultString = new StringBuilder().append(protectionStateText).append(" <b><font color=\"#ff8080\">")
                        .append(this.context.getString(R.string.str_av_permanent_protection_subtitle_off))
                        .append("</font></b>").toString();
            } else if(state == 1) {
                resultString = new StringBuilder().append(protectionStateText).append(" <b>")
                        .append(this.context.getString(R.string.str_av_permanent_protection_subtitle_recommended))
                        .append("</b>").toString();
            } else {
                resultString = new StringBuilder().append(protectionStateText).append(" <b>")
                        .append(this.context.getString(R.string.str_av_permanent_protection_subtitle_full))
                        .append("</b>").toString();
            }
            break;
        }
        default: {
            resultString = title;
            break;
        }
        }
    
    return resultString;
    }
    
	/**
	 * Dispatches on itemIds, not on the raw position. Four buttons open views through the groups
	 * fragment found at R.id.titles, and both checkboxes copy their new checked state to storage.
	 */
	protected final void handleSelection(int position) {
        SettingsGroupsFragment groupsFragment = (SettingsGroupsFragment)this.fragment.getFragmentManager()
                .findFragmentById(R.id.titles);
       
        switch(this.itemIds.get(position)) {
        case PROTECTION_PARAMS_BUTTON: {
            groupsFragment.showView(KisSettingView.AntiVirusMonitor, true);
            break;
        }
        case CHECK_RISKWARE: {
            boolean checkRiskware = this.isItemChecked(CHECK_RISKWARE);
            AppContext.getStorage().setAutoScanEnabled(checkRiskware);
            break;
        }
        case SCAN_PARAMS_BUTTON: {
            groupsFragment.showView(KisSettingView.AntiVirusScan, true);
            break;
        }
        // Removing the cached dialog first makes showDialog build a fresh one through
        // createDialog. Any exception from the removal is swallowed, so the dialog still opens.
        case PERMANENT_PROTECTION_BUTTON: {
            FragmentActivity activity = this.fragment.getActivity();
            try {
                activity.removeDialog(3001);
            }
            catch(Exception exception) {}
            this.showDialog(3001);
            break;
        }
        case UPDATE_PARAMS_BUTTON: {
            groupsFragment.showView(KisSettingView.AntiVirusUpdate, true);
            break;
        }
        case CLOUD_CHECK: {
            boolean cloudCheck = this.isItemChecked(CLOUD_CHECK);
            AppContext.getStorage().setCloudScanEnabled(cloudCheck);
            String cloudScanTitleValue = this.formatTitle(CLOUD_CHECK, null);
            this.updateItemText(CLOUD_CHECK, cloudScanTitleValue);
            // Records the new value for analytics, tagged as a manual change.
            Analytics.Antivirus.CloudScan.enabledSet(cloudCheck, "Manual");
            break;
        }
        case EXCEPTION_PARAMS_BUTTON: {
            groupsFragment.showView(KisSettingView.AntiVirusQuarantine, true);
            break;
        }
        default: {
            break;
        }
        }
    }

    public final int getTitleId() {
        return 1;
    }

    protected final boolean isGroupChecked() {
        return true;
    }

    /**
     * Only id 3001, the one handleSelection shows, gets a dialog; every other id gets null.
     */
    public final Dialog createDialog(int id) {
        Dialog alertDialog = (id == 3001 ? 
                AppUtils.createProtectionModeDialog(this.fragment.getActivity()) : null);
        return alertDialog;
    }

	/**
	 * Posts the update through the activity to the UI thread. If the fragment has no activity, the
	 * change is dropped.
	 */
	public final void refreshMonitorState(final int state) {
		FragmentActivity activity = this.fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new UpdateAntivirusRunnable(this, state));
		}
	}
	
	/**
	 * Paired with onDestroy, which removes this listener again.
	 */
	public final void subscribe() {
        super.subscribe();
        AppContext.getComponents().subscribeTo(AntivirusEvent.class, this.monitorListener);
	}
	
	public final void onDestroy() { 
	    AppContext.getComponents().unsubscribe(this.monitorListener);
	    super.onDestroy();
	}
}
