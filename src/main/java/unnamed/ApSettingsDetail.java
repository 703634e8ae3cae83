/*
 * Shows the web-filter settings screen: a status item, a caption and the enable toggle, held in an
 * ItemList that handles row clicks. The status item reports actions back through
 * onActionPerformed, which only sets flags. The next onResume applies them by reopening the
 * browser-choice dialog. The constructor adds the screen to the hosting activity's
 * pendingResumables list.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.evvania.KisFragmentActivity;
import com.evvania.R;

public class ApSettingsDetail extends SettingsDetailFragment implements ClickCallback, BrowserSelectListener {
    /**
     * Rebuilt on every buildItems call. ApEnableToggle refreshes it through the adapter after each
     * toggle.
     */
    final ItemList items5 = new ItemList();
    AntiPhishingInfoItem infoItem;
    /**
     * Set by action 2 and cleared the first time onResume runs afterwards.
     */
    private boolean needsReload;
    /**
     * Set by action 1 and also cleared by the next onResume.
     */
    private boolean needsRestart;

    public ApSettingsDetail(LayoutInflater inflater, SettingsGroupFragment fragment) {
        super(inflater, fragment);
        // Register with the hosting activity's listener registry
        if (fragment.getActivity() instanceof KisFragmentActivity) {
            MainActivityDelegate registry = ((KisFragmentActivity) fragment.getActivity()).delegate;
            if (this != null) {
                registry.pendingResumables.add(this);
            }
        }
    }

    @Override
    protected final View createView() {
        buildItems();
        return createContentView(this.items5.getItems());
    }

    @Override
    public final void onDetailShown() {
        buildItems();
        bindItems(this.fragment.getView(), this.items5.getItems());
    }

    /**
     * The list is cleared first, so repeated calls leave exactly the three entries and a fresh
     * infoItem.
     */
    private void buildItems() {
        this.items5.items.clear();
        this.infoItem = new AntiPhishingInfoItem(this.context, R.drawable.settings_group_web_green, this.context.getString(R.string.settings_detail_ap_info_title), this.context.getString(R.string.settings_detail_ap_info_info), this);
        this.items5.items.add(new ListEntry(new StaticEntry(this.infoItem, null, null, null)));
        CaptionItem caption = new CaptionItem(this.context.getString(R.string.settings_detail_ap_param_title));
        this.items5.items.add(new ListEntry(new StaticEntry(caption, null, null, null)));
        ApEnableToggle checkbox = new ApEnableToggle(this);
        this.items5.items.add(new ListEntry(checkbox));
    }

    @Override
    protected final String formatTitle(int level, String title) {
        return this.items5.formatTitle(level, title);
    }

    @Override
    public final Dialog createDialog(int dialogId) {
        Dialog dialog;
        switch (dialogId) {
            case 1:
                // Browser status 2 selects dialog mode 2; every other status selects mode 1.
                int dialogMode = this.infoItem.browserStatus != 2 ? 1 : 2;
                dialog = AppUtils.createBrowserDialog(this.context, dialogMode, this);
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    protected final void handleSelection(int position) {
        this.items5.handleSelection(position);
    }

    @Override
    public final void onResume() {
        if (this.infoItem != null) {
            this.infoItem.refresh();
            if (this.needsReload) {
                this.needsReload = false;
                if (this.infoItem.currentBrowserName == null) {
                    showDialog(-1);
                    showDialog(1);
                }
            }
            if (this.needsRestart) {
                this.needsRestart = false;
                showDialog(-1);
            }
        }
        super.onResume();
    }

    @Override
    public final void onSelectBrowser() {
        // Statuses 0 and 3 ignore the request; any other status opens browser dialog 1.
        if (!(this.infoItem.browserStatus == 3 || this.infoItem.browserStatus == 0)) {
            showDialog(1);
        }
    }

    @Override
    public final void onActionPerformed(int actionId) {
        switch (actionId) {
            case 1:
                this.needsRestart = true;
                return;
            case 2:
                this.needsReload = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final int getTitleId() {
        return 8;
    }
}
