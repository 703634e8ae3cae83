/*
 * Builds a two-row settings detail for settings section 5. Each row's subtitle is formatted with
 * the selected name from a string array, and tapping a row opens a single-choice dialog over that
 * same array. addItems reads both selected indices under a lock on MonitorSettings.class and then
 * rebuilds the rows. createView and onDetailShown call it before binding, so the rows show the
 * stored values. MonitorObjectTypeClickListener writes the chosen index back into this fragment's
 * package-visible fields.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.evvania.R;

import java.util.Vector;

public class AntivirusMonitorFragment extends SettingsDetailFragment {
	/**
	 * Row positions used by formatTitle and handleSelection; they match the order in which
	 * addItems adds the rows.
	 */
	final static int ITEM_CHECKED_OBJECT_TYPE = 0;
	final static int ITEM_ACTION_TYPE = 1;
	/**
	 * Indices into the name arrays, loaded from settings keys 1 and 2, and also overwritten by a
	 * dialog listener.
	 */
	int selectedObjectTypeIndex;
	int selectedActionTypeIndex;
	String[] objectTypeNames;
	String[] actionTypeNames;
	private Vector<SettingsItem> monitorItems;

    public AntivirusMonitorFragment(LayoutInflater inflater, SettingsGroupFragment fragment) {
        super(inflater, fragment);
    }

    /**
     * Fills the format placeholder in the title with the selected name for the row. For example,
     * position 0 with index 1 uses objectTypeNames[1]. Any other position returns null. addItems
     * must have loaded the arrays and indices first.
     */
    protected final String formatTitle(int position, String title) {
        String returnString = null;

        switch (position) {
            case ITEM_CHECKED_OBJECT_TYPE:
                returnString = String.format(title, this.objectTypeNames[this.selectedObjectTypeIndex]);
                break;
            case ITEM_ACTION_TYPE:
                returnString = String.format(title, this.actionTypeNames[this.selectedActionTypeIndex]);
                break;
        }

        return returnString;
    }

    protected final View createView() {
        // Rows are rebuilt before inflating, so the binding sees the current settings.
        this.addItems();
        View root = this.inflater.inflate(R.layout.kts_settings_detail_description, null);
        bindItems(root, this.monitorItems);
        return root;
    }

    public final void onDetailShown() {
        // Rebuilds the rows each time the detail is shown, so values changed since createView
        // appear.
        this.addItems();
        bindItems(this.fragment.getView(), this.monitorItems);
    }

    private void addItems() {
        MonitorSettings settings = (MonitorSettings) Settings2.instance.getSection(5);

        // The listener writes under this same lock, so the two reads can't interleave with its
        // update and save.
        synchronized (MonitorSettings.class) {
            this.selectedObjectTypeIndex = (Integer) settings.getValue(1);
            this.selectedActionTypeIndex = (Integer) settings.getValue(0x02);
        }

        this.objectTypeNames = this.context.getResources().getStringArray(R.array.monitor_checked_object_types);
        this.actionTypeNames = this.context.getResources().getStringArray(R.array.monitor_action_types);
        // A fresh vector on each call replaces the previous rows instead of adding to them.
        this.monitorItems = new Vector(2);
        this.monitorItems.add(new ClickableItem(
                        this.context.getString(R.string.str_av_permanent_protection_pobjects_title),
                        this.formatTitle(ITEM_CHECKED_OBJECT_TYPE,
                                this.context.getString(R.string.str_av_permanent_protection_pobjects_subtitle)),
                        false,
                        new FixedSetting(12)));
        this.monitorItems.add(new ClickableItem(
                        this.context.getString(R.string.str_av_permanent_protection_virus_title),
                        this.formatTitle(ITEM_ACTION_TYPE,
                                this.context.getString(R.string.str_av_permanent_protection_virus_subtitle)),
                        false,
                        new FixedSetting(13)));
    }

    protected final void handleSelection(int position) {
        switch (position) {
            // Row 0 opens dialog id 1 and row 1 opens id 2, which are the ids createDialog builds.
            case ITEM_CHECKED_OBJECT_TYPE:
                // object type dialog
                this.showDialog(1);
                break;
            case ITEM_ACTION_TYPE:
                // action type dialog
                this.showDialog(2);
                break;
        }
    }

    public final Dialog createDialog(int which) {
        CustomAlertDialog dialog = null;
        switch (which) {
            // Each case preselects the stored index and uses one listener for both item taps and
            // the negative button. Ids other than 1 and 2 return null.
            case 2:
                ActionTypeClickListener actionTypeClickListener = new ActionTypeClickListener(this);
                AlertDialogBuilder builder = new AlertDialogBuilder(this.fragment.getActivity());
                builder.params.title = builder.params.context.getText(R.string.str_av_monitor_action_type_title);
                AlertDialogBuilder choiceBuilder = builder.setSingleChoiceItems(R.array.monitor_action_types,
                        this.selectedActionTypeIndex, actionTypeClickListener);
                choiceBuilder.params.negativeButtonText = choiceBuilder.params.context
                        .getText(R.string.str_av_monitor_action_type_cancel);
                choiceBuilder.params.negativeButtonListener = actionTypeClickListener;
                dialog = choiceBuilder.create();
                break;

            case 1:
                MonitorObjectTypeClickListener objectTypeListener = new MonitorObjectTypeClickListener(this);
                builder = new AlertDialogBuilder(this.fragment.getActivity());
                builder.params.title = builder.params.context.getText(R.string.str_av_monitor_checked_object_type_title);
                choiceBuilder = builder.setSingleChoiceItems(R.array.monitor_checked_object_types,
                        this.selectedObjectTypeIndex, objectTypeListener);
                choiceBuilder.params.negativeButtonText = choiceBuilder.params.context
                        .getText(R.string.str_av_monitor_checked_object_type_cancel);
                choiceBuilder.params.negativeButtonListener = objectTypeListener;
                dialog = choiceBuilder.create();
                break;
        }

        return dialog;
    }

    public final int getTitleId() {
        return 2;
    }

    public final void onDetailVisible(boolean visible) {
        // Refresh only runs when the detail is being hidden.
        if (!visible) {
            this.refresh();
        }
        super.onDetailVisible(visible);
    }
}
