/*
 * Menu button that drives scanning. A click first sets the background to the normal level. If the
 * host reports a scan running, the click calls pause() on the controller from
 * AppContext.getStorage(); otherwise it either starts a quick scan or shows the status dialog.
 * updateScanState reads the issue list to choose the warning or normal background and sets
 * quickScanPending, which the next click consumes. cancelScan and resetScan clear that flag before
 * the host animates or resets the button.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evvania.antivirus.AntivirusScanType;
import com.evvania.menu.MenuButtonState;

/**
 * Scan menu button.
 */
final class ScanMenuButton extends MenuButton {
    /**
     * Whether the next click starts a quick scan.
     */
    private boolean quickScanPending;

    public ScanMenuButton(MenuFragment menuFragment) {
        super(menuFragment, com.evvania.R.string.kis_menu_scan, com.evvania.R.drawable.kis_menu_button_scan);
        this.quickScanPending = false;
    }

    /**
     * Button click callback.
     */
    @Override
    public final void onClick() {
        // The warning tint is cleared on every click, so the background is normal whether the
        // click pauses a scan, starts one or opens the dialog.
        View view = (View) this.host.buttonViews.get(this);
        if (view != null) {
            int drawableLevel = MenuButtonState.Normal.getDrawableLevel();
            view.getBackground().setLevel(drawableLevel);
        }
        if (this.host.scanRunning) {
            AppContext.getStorage().pause();
        } else {
            FragmentActivity activity = this.host.getActivity();
            if (this.quickScanPending) {
                // The flag is consumed here, so a second click shows the status dialog unless
                // updateScanState sets the flag again.
                this.quickScanPending = false;
                AppUtils.startScan(activity, AntivirusScanType.Quick);
            } else {
                AppUtils.showStatusDialog(activity);
            }
        }
    }

    public final void cancelScan() {
        this.quickScanPending = false;
        this.host.startButtonAnimation(this, com.evvania.R.string.kis_menu_scan_cancel);
    }

    public final void resetScan() {
        this.quickScanPending = false;
        this.host.resetButton(this);
    }

    /**
     * A non-ignored new-objects issue wins and always requests a quick scan. The last-scan issue
     * is checked only when that issue is absent or ignored, and there a null last scan date
     * requests a scan. An ignored last-scan issue clears the flag. If neither issue exists, the
     * flag keeps its previous value, and with no view nothing changes.
     */
    public final void updateScanState() {
        boolean warning = true;
        View view = (View) this.host.buttonViews.get(this);
        if (view != null) {
            IssueList securityStatus = AppContext.getSettings();
            boolean issueFound = false;
            NewObjectsIssue newObjectsIssue = (NewObjectsIssue) securityStatus.findIssue(NewObjectsIssue.TYPE_NAME);
            if (newObjectsIssue != null && !newObjectsIssue.ignored) {
                this.quickScanPending = true;
                issueFound = true;
            }
            if (!issueFound) {
                AntivirusLastScanIssue antivirusLastScanIssue = (AntivirusLastScanIssue) securityStatus.findIssue(AntivirusLastScanIssue.WARNING_KEY);
                if (antivirusLastScanIssue != null) {
                    if (antivirusLastScanIssue.ignored) {
                        this.quickScanPending = false;
                    } else {
                        this.quickScanPending = antivirusLastScanIssue.lastScanDate == null;
                        issueFound = true;
                    }
                }
            }
            // warning starts true and becomes false only here, so the Warning level means one of
            // the two issues was found and not ignored.
            if (!issueFound) {
                warning = issueFound;
            }
            MenuButtonState menuButtonState = warning ? MenuButtonState.Warning : MenuButtonState.Normal;
            view.getBackground().setLevel(menuButtonState.getDrawableLevel());
        }
    }
}
