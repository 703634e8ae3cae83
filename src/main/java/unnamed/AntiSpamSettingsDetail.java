/*
 * Builds the anti-spam settings list: a header, a mode row that opens a single-choice dialog, two
 * checkboxes and two list-editor rows. Each build shows the progress bar and queues an
 * AntiSpamLoader, which sets which rows are enabled and then shows the content. Row clicks save
 * checkbox values to settings section 1 or open the black or white list screen. The row positions
 * set in loadItems are the indices used by handleSelection, refreshItem and applyMode.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.evvania.R;
import com.evvania.antispam.gui.AntiSpamListActivity;

import java.util.Vector;

public class AntiSpamSettingsDetail extends SettingsDetailFragment {
    /**
     * Shared mode store; AntiSpamModeListener writes to it and applyMode's callers read from it.
     */
    final AntispamModeManager filterSettings = AppContext.getStartup();

    public AntiSpamSettingsDetail(LayoutInflater inflater, SettingsGroupFragment fragment) {
        super(inflater, fragment);
    }

    @Override
    protected final View createView() {
        loadItems();
        View view = this.inflater.inflate(R.layout.kts_settings_detail_description, null);
        bindItems(view, this.items);
        return view;
    }

    @Override
    public final void onDetailShown() {
        loadItems();
        bindItems(this.fragment.getView(), this.items);
    }

    /**
     * Rebuilds all eight items from scratch on each call, so a list already bound is replaced
     * rather than updated.
     */
    private void loadItems() {
        PrefsBase section = (PrefsBase) Settings2.instance.getSection(1);
        // Stored value 2 of section 1 is used directly as an index into antispam_modes. A value
        // outside the array's range would throw here.
        String modeString = String.format(this.context.getString(R.string.str_antispam_mode_subtitle), new Object[]{this.context.getResources().getStringArray(R.array.antispam_modes)[((Integer) section.getValue(2)).intValue()]});
        this.items = new Vector(8);
        // One gate instance is shared by the mode row and both list rows.
        FixedSetting modeSetting = new FixedSetting(6);
        this.items.add(new HeaderCaptionItem(this.context.getString(R.string.str_antispam_settings_title), this.context.getString(R.string.str_as_hint), null, false));
        this.items.add(new CaptionItem(this.context.getString(R.string.str_antispam_mode_title)));
        this.items.add(new ClickableItem(this.context.getString(R.string.str_antispam_mode_title), modeString, true, modeSetting));
        this.items.add(new CheckBoxItem(this.context.getString(R.string.str_antispam_allow_contacts_title), this.context.getString(R.string.str_antispam_allow_contacts_subtitle), this.filterSettings.isSmsFilterEnabled(), new AntiSpamRuleCondition(3)));
        this.items.add(new CheckBoxItem(this.context.getString(R.string.str_antispam_block_non_numeric_title), this.context.getString(R.string.str_antispam_block_non_numeric_subtitle), this.filterSettings.isCallFilterEnabled(), new AntiSpamRuleCondition(4)));
        this.items.add(new CaptionItem(this.context.getString(R.string.str_antispam_settings_lists_caption)));
        this.items.add(new ClickableItem(this.context.getString(R.string.str_main_menu_as_black_list), null, false, modeSetting));
        this.items.add(new ClickableItem(this.context.getString(R.string.str_main_menu_as_white_list), null, false, modeSetting));
        // The mode is read here, on the calling thread, and passed to the loader rather than read
        // inside it.
        int mode = this.filterSettings.getMode();
        // The progress bar is shown before the loader runs; the loader's own post hides it again.
        if (this.rootLayout != null) {
            this.rootLayout.post(new VisibilityUpdater(this, true));
        }
        AppContext.getScheduler().submit(new AntiSpamLoader(this, mode));
    }

    @Override
    protected final void handleSelection(int position) {
        PrefsBase section = (PrefsBase) Settings2.instance.getSection(1);
        // Positions follow loadItems: 2 is the mode row, 3 and 4 are the checkboxes, 6 and 7 are
        // the list rows. Positions 0, 1 and 5 are captions and do nothing.
        switch (position) {
            case 2:
                showDialog(0);
                return;
            case 3:
                // The checkbox state is read after the click has flipped it and saved at once.
                // Item 3 maps to value 0 and item 4 to value 1.
                section.setValue(0, Boolean.valueOf(isItemChecked(position)));
                section.save();
                return;
            case 4:
                section.setValue(1, Boolean.valueOf(isItemChecked(position)));
                section.save();
                return;
            case 6:
                // List type 1 opens from the black list row and 2 from the white list row.
                AntiSpamListActivity.start(this.fragment.getActivity(), 1);
                return;
            case 7:
                AntiSpamListActivity.start(this.fragment.getActivity(), 2);
                return;
            default:
                return;
        }
    }

    @Override
    public final Dialog createDialog(int dialogId) {
        Dialog dialog = null;
        switch (dialogId) {
            case 0:
                AntiSpamModeListener listener = new AntiSpamModeListener(this);
                AlertDialogBuilder builder = new AlertDialogBuilder(this.context);
                builder.params.title = builder.params.context.getText(R.string.str_antispam_mode_dialog_title);
                AlertDialogBuilder builder2 = builder.setSingleChoiceItems((int) R.array.antispam_modes, this.filterSettings.getMode(), listener);
                builder2.params.negativeButtonText = builder2.params.context.getText(R.string.str_antispam_mode_dialog_cancel);
                builder2.params.negativeButtonListener = null;
                dialog = builder2.create();
                break;
        }
        return dialog;
    }

    // Item 4 is enabled in modes 1 and 3, item 3 in modes 2 and 3
    protected final void applyMode(int mode) {
        boolean z = true;
        refreshItem(4, mode == 1 || mode == 3);
        if (mode != 2 && mode != 3) {
            z = false;
        }
        refreshItem(3, z);
    }

    @Override
    protected final String getCaption() {
        return this.context.getString(R.string.str_antispam_settings_title);
    }

    @Override
    public final int getTitleId() {
        return 17;
    }
}
