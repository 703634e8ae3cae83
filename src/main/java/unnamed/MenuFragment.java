/*
 * Runs the side menu screen: it builds a grid of menu buttons inside a bubble, sizes the bubble
 * and the sidebar ledge from screen fractions, and keeps a shield label and the scan and update
 * buttons in step with antivirus state. Event handlers registered in onCreate, and onResume, call
 * back into onScanStateChanged, onUpdateStateChanged and refreshShieldLabel, which read the global
 * storage and settings and rewrite the label. The scanRunning and updateRunning flags and the
 * buttonViews map are shared between these paths. Button views are rebuilt on every layout pass,
 * so the animation helpers only reach buttons placed by the latest pass.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarex.components.views.ScreenOrientation;
import com.dorrarex.components.views.sidebar.SideBarLayout;
import com.evvania.KisTheme;
import com.evvania.R;
import com.evvania.antispam.AntispamEvent;
import com.evvania.antivirus.AntivirusDatabasesInfoIssue;
import com.evvania.antivirus.AntivirusEvent;
import com.evvania.antivirus.AntivirusStateType;
import com.evvania.antivirus.AntivirusUpdateBasesStateType;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.issues.IssueEvent;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;
import com.evvania.licensing.LicenseEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class MenuFragment extends Fragment {
	private static final String TAG = MenuFragment.class.getSimpleName();

    /**
     * Issue ids whose own summary is shown on the shield label when that issue is the only one;
     * any other single issue gets the generic one-problem text.
     */
    private static final List<String> labelStates = Arrays.asList(NewObjectsIssue.TYPE_NAME, AntivirusLastScanIssue.WARNING_KEY,
                                                                  AntivirusDatabasesInfoIssue.errorId);
    /**
     * Collects the event listeners created in onCreate; onDestroy calls notifyListeners on this
     * same registry.
     */
    private final CallbackRegistry eventBusRegistry = new CallbackRegistry(AppContext.getComponents());
    private TextView shieldLabel;
    private ImageView foldExpandImage;
    private SideBarLayout sideBarLayout;
    private View menuBubbleShadow;
    View menuBubbleContent;

    // file scanner
    boolean scanRunning = false;
    // menu item button for scan
    private final ScanMenuButton scanMenuItem;

    private final AppsMenuItem appsMenuItem;

    // menu item button for update
    boolean updateRunning = false;
    private final UpdateMenuButton updateMenuButton;

    private final SafeBrowserMenuButton safeBrowserMenuButton;
    private final CallSmsStatusMenuItem callSmsStatusMenuItem;
    private final AntiTheftMenuItem antiTheftMenuItem;
    private final SettingsMenuButton settingsMenuButton;
    private final SyncMenuItem syncMenuItem;
    private final HelpMenuItem helpMenuItem;
    private final EmptyMenuItem emptyMenuItem;
    /**
     * Display order of the buttons. The empty filler item is not in this list and is only added by
     * layoutMenuButtons to pad the last row; the safe browser button is in it but is placed
     * separately.
     */
    private final ArrayList menuItems;


     /**
     * Container view for an item.
     */
    final HashMap buttonViews;



    /**
     * Every item is built with this fragment, and the list is filled in the order the grid shows
     * them.
     */
    public MenuFragment() {
        this.scanMenuItem = new ScanMenuButton(this);
        this.appsMenuItem = new AppsMenuItem(this);
        this.updateMenuButton = new UpdateMenuButton(this);
        this.safeBrowserMenuButton = new SafeBrowserMenuButton(this);
        this.callSmsStatusMenuItem = new CallSmsStatusMenuItem(this);
        this.antiTheftMenuItem = new AntiTheftMenuItem(this);
        this.settingsMenuButton = new SettingsMenuButton(this);
        this.syncMenuItem = new SyncMenuItem(this);
        this.helpMenuItem = new HelpMenuItem(this);
        this.emptyMenuItem = new EmptyMenuItem(this);
        this.menuItems = new ArrayList(10);
        this.menuItems.add(this.scanMenuItem);
        this.menuItems.add(this.appsMenuItem);
        this.menuItems.add(this.updateMenuButton);
        this.menuItems.add(this.safeBrowserMenuButton);
        this.menuItems.add(this.callSmsStatusMenuItem);
        this.menuItems.add(this.antiTheftMenuItem);
        this.menuItems.add(this.settingsMenuButton);
        this.menuItems.add(this.syncMenuItem);
        this.menuItems.add(this.helpMenuItem);
        buttonViews = new HashMap();
    }

    /**
     * Returns null while the fragment is detached from its activity.
     */
    SideBarLayout findSideBar() {
        return this.getActivity() != null ? (SideBarLayout)this.getActivity().findViewById(R.id.menu_sidebar) : null;
    }

    /**
     * Only the opened case does anything; a false argument leaves the current background in place.
     */
    void applyOpenedBubbleBackground(boolean opened) {
        if(opened) {
            this.menuBubbleContent.setBackgroundResource(AppContext.getTheme().getMenuBubbleOpenedBackgroundResId());
        }
    }

    /**
     * Does nothing before the view exists or after the fragment is detached.
     */
    void relayoutMenuButtons() {
        View view = this.getView();
        FragmentActivity activity = this.getActivity();
        if(view != null && activity != null) {
            this.layoutMenuButtons(LayoutInflater.from(((Context)activity)), view);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same four steps repeat for each event type: wrap the handler with
        // ProgressBinder.forFragment, subscribe it on the registry's owner, then keep it in the
        // registry's listener list.
        CallbackRegistry antivirusRegistry = this.eventBusRegistry;
        FragmentEventDispatcher antivirusListener = ProgressBinder.forFragment(this, new MenuAntivirusEventHandler(this));
        antivirusRegistry.owner.subscribeTo(AntivirusEvent.class, antivirusListener);
        antivirusRegistry.listeners.add(antivirusListener);
        CallbackRegistry issueRegistry = this.eventBusRegistry;
        FragmentEventDispatcher issueListener = ProgressBinder.forFragment(this, new MenuIssueEventHandler(this));
        issueRegistry.owner.subscribeTo(IssueEvent.class, issueListener);
        issueRegistry.listeners.add(issueListener);
        CallbackRegistry licenseRegistry = this.eventBusRegistry;
        FragmentEventDispatcher licenseListener = ProgressBinder.forFragment(this, new MenuLicenseEventHandler(this));
        licenseRegistry.owner.subscribeTo(LicenseEvent.class, licenseListener);
        licenseRegistry.listeners.add(licenseListener);
        CallbackRegistry antispamRegistry = this.eventBusRegistry;
        FragmentEventDispatcher antispamListener = ProgressBinder.forFragment(this, new AntispamEventHandler(this));
        antispamRegistry.owner.subscribeTo(AntispamEvent.class, antispamListener);
        antispamRegistry.listeners.add(antispamListener);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.kis_fragment_menu, container, false);
        ScreenOrientation orientation = AppUtils.getScreenOrientation(this.getActivity());
        this.layoutMenuButtons(inflater, rootView);
        View menuBubble = rootView.findViewById(R.id.menu_bubble);
        View menuBubbleContent = menuBubble.findViewById(R.id.menu_bubble_content);
        ViewGroup.LayoutParams contentParams = menuBubbleContent.getLayoutParams();
        View menuBubbleShadow = menuBubble.findViewById(R.id.menu_bubble_shadow);
        // Bubble height is a fraction of the longer screen side: 16% on portrait tablets, 13% on
        // portrait phones and 10% in landscape. For example, a 1920 px long side in portrait on a
        // phone gives about 249 px.
        if(orientation.isVertical()) {
            if(DeviceUtils.isTablet()) {
                contentParams.height = AppUtils.getMaxSideFraction(this.getActivity(), 0.16f);
            }
            else {
                contentParams.height = AppUtils.getMaxSideFraction(this.getActivity(), 0.13f);
            }
        }
        else if(DeviceUtils.isTablet()) {
            contentParams.height = AppUtils.getMaxSideFraction(this.getActivity(), 0.1f);
        }
        else {
            contentParams.height = AppUtils.getMaxSideFraction(this.getActivity(), 0.1f);
        }

        // The shadow strip is a fixed 14 px, so the whole bubble is the content height plus 14.
        menuBubbleShadow.getLayoutParams().height = 14;
        menuBubble.getLayoutParams().height = contentParams.height + 14;
        // Runs after layoutMenuButtons, so the height already includes the views just placed; the
        // fold image is 4% of the longer side on phones and 3% on tablets.
        this.sizeFoldExpandImage(this.computeButtonHeight(), (!DeviceUtils.isTablet()) ? 0.04f : 0.03f, rootView);
        SideBarLayout sideBar = null;
        if(this.getActivity() != null) {
            sideBar = (SideBarLayout)this.getActivity().findViewById(R.id.menu_sidebar);
        }

        // The sidebar ledge is 28% of the longer side in portrait, 22% on landscape tablets and
        // 25% on landscape phones.
        if(orientation.isVertical()) {
            sideBar.setSlidingViewLedge(AppUtils.getMaxSideFraction(this.getActivity(), 0.28f));
        }
        else if(DeviceUtils.isTablet()) {
            sideBar.setSlidingViewLedge(AppUtils.getMaxSideFraction(this.getActivity(), 0.22f));
        }
        else {
            sideBar.setSlidingViewLedge(AppUtils.getMaxSideFraction(this.getActivity(), 0.25f));
        }

        return rootView;
    }


    /**
     * Rebuilds the button grid from scratch. It picks the button size, inserts the safe browser
     * button after a fixed number of visible items, and pads the last row with one wide empty
     * item.
     */
    private void layoutMenuButtons(LayoutInflater inflater, View container) {
        int buttonWidth;
        int emptyCount;

        int itemsPerRow;
        ScreenOrientation fragmentActivity = AppUtils.getScreenOrientation(((Activity)this.getActivity()));
        // Landscape tablets size buttons from 18% of the screen width; every other case uses 30%
        // of the shorter side.
        if(DeviceUtils.isTablet() && fragmentActivity == ScreenOrientation.Landscape) {
            buttonWidth = AppUtils.getWidthFraction(this.getActivity(), 0.18f);
        }
        else {
            buttonWidth = AppUtils.getMinSideFraction(this.getActivity(), 0.3f);
        }

        // calculating maximum view height
        int buttonHeight = this.computeButtonHeight();
        // In compact mode the safe browser button goes after the 2nd visible item. Otherwise it
        // goes after the 6th in portrait or the 5th in landscape.
        int rowItemCount = 2;
        if(!AppContext.getPrefs().isCompactMode()) {
            if(fragmentActivity.isVertical()) {
                itemsPerRow = 6;
            }
            else {
                itemsPerRow = 5;
            }

            rowItemCount = itemsPerRow;
        }

        ViewGroup buttonsViewGroup = (ViewGroup)container.findViewById(R.id.menu_buttons_viewgroup);
        // Both the map and the view group are emptied, so the two stay in step with the views
        // added below.
        this.buttonViews.clear();
        buttonsViewGroup.removeAllViews();

        int menuIndex = 0;
        Iterator buttonIter = this.menuItems.iterator();
        while(true) {
            if(!buttonIter.hasNext()) {
                break;
            }

            Object obj = buttonIter.next();
            MenuButton button = (MenuButton)obj;
            // The safe browser button is skipped here because it is inserted at a fixed position
            // below; hidden buttons get no view and no map entry.
            if(button == this.safeBrowserMenuButton || !button.isVisible()) {
                continue;
            }
            
            ++menuIndex;
            
            this.addButtonView(inflater, buttonWidth, buttonHeight, buttonsViewGroup, button);
            // This can match only once, because the insertion bumps menuIndex past rowItemCount.
            // If fewer than rowItemCount items are visible, the safe browser button is not shown
            // at all.
            if(menuIndex == rowItemCount && this.safeBrowserMenuButton.isVisible()) {
                this.addButtonView(inflater, buttonWidth, buttonHeight, buttonsViewGroup, 
                                   ((MenuButton)this.safeBrowserMenuButton));
                ++menuIndex;
            }
        }

        // Pads the last row to a multiple of 3 in portrait or 5 in landscape. For example, 7
        // visible items plus the safe browser button gives menuIndex 8: in portrait, 8 % 3 = 2, so
        // there is 1 empty slot; in landscape, 8 % 5 = 3, so there are 2 slots, filled by one item
        // twice as wide.
        emptyCount = 0;
        if(fragmentActivity.isVertical()) {
            itemsPerRow= menuIndex % 3;
            if(itemsPerRow != 0) {
                emptyCount = 3 - itemsPerRow;
            }
        }
        else {
            itemsPerRow= menuIndex % 5;
            if(itemsPerRow != 0) {
                emptyCount = 5 - itemsPerRow;
            } 
        }

        if(emptyCount > 0) {
            this.addButtonView(inflater, buttonWidth * emptyCount, buttonHeight, buttonsViewGroup, 
                               emptyMenuItem);
        }

        // True whenever the layout is not compact.
        this.safeBrowserMenuButton.updateIcon(rowItemCount != 2);
    }

    /**
     * Records the view under its button so it can be animated and reset later by key.
     */
    private void addButtonView(LayoutInflater inflater, int width, int height, ViewGroup group, MenuButton button) {
        View itemView = button.createView(this.getActivity(), inflater);
        this.buttonViews.put(button, itemView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        group.addView(itemView, ((ViewGroup.LayoutParams)params));
    }


    /**
     * Starts from 12% of the longer side on tablets or 15% on phones, then raises that to the
     * tallest height found among the current button views.
     */
    private int computeButtonHeight() {
        int minHeight = 0;
        if(DeviceUtils.isTablet()) {
            minHeight = AppUtils.getMaxSideFraction(this.getActivity(), 0.120000005f);
        }
        else {
            minHeight = AppUtils.getMaxSideFraction(this.getActivity(), 0.15f);
        }
        Iterator viewsIter = this.buttonViews.values().iterator();
        while(true) {
            if(!viewsIter.hasNext()) {
                break;
            }

            int nextHeight = ((View)viewsIter.next()).getLayoutParams().height;
            minHeight = Math.max(minHeight, nextHeight);
        }

        return minHeight;
    }


    /**
     * Centres the image vertically within a row of viewHeight. For example, a 200 px row with a 40
     * px image gives a top margin of 100 - 20 = 80.
     */
    private void sizeFoldExpandImage(int viewHeight, float ratio, View container) {
        View foldExpandImage = container.findViewById(R.id.menu_fold_expand_imageview);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)foldExpandImage.getLayoutParams();
        params.height = AppUtils.getMaxSideFraction(this.getActivity(), ratio);
        params.topMargin = (viewHeight / 2) - (params.height / 2);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View expandButtonsView = view.findViewById(R.id.menu_expand_buttons_view);
        expandButtonsView.setOnClickListener(new SidebarToggleListener(this));
        this.shieldLabel = (TextView)view.findViewById(R.id.shield_label_textview);
        this.shieldLabel.setTypeface(AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Medium"));
        this.foldExpandImage = (ImageView)view.findViewById(R.id.menu_fold_expand_imageview);
        View menuBubble = view.findViewById(R.id.menu_bubble);
        this.menuBubbleContent = menuBubble.findViewById(R.id.menu_bubble_content);
        this.menuBubbleShadow = menuBubble.findViewById(R.id.menu_bubble_shadow);
        menuBubble.setOnClickListener(new ShowInfoClickListener(this));
        this.sideBarLayout = this.getActivity() != null
                ? (SideBarLayout)this.getActivity().findViewById(R.id.menu_sidebar) : null;

        this.sideBarLayout.setOnSlideListener(new MenuSlideListener(this));
        // Matches the bubble's look to whatever state the sidebar already has when the view is
        // created.
        this.updateBubbleState(this.sideBarLayout.slidingViewState == SideBarLayout.SlidingViewState.Opened);
    }

    @Override
    public final void onDestroy() {
        this.eventBusRegistry.notifyListeners();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        View view = this.getView();
        FragmentActivity activity = this.getActivity();
        // Rebuilds the grid so current isVisible results are applied, then replays the stored scan
        // and update states before refreshing the label.
        if(view != null && activity != null) {
            this.layoutMenuButtons(LayoutInflater.from(((Context)activity)), view);
        }

        this.onScanStateChanged(AppContext.getStorage().getScanState());
        this.onUpdateStateChanged(AppContext.getStorage().getScanResult());
        this.refreshShieldLabel();
    }

    /**
     * The text colour always follows the first issue. The text itself is left alone while a scan
     * or base update is running, because those handlers set their own running text.
     */
    final void refreshShieldLabel() {
        IssueList issues = AppContext.getSettings();
        int issueCount = issues.getCount();
        Issue firstIssue = issues.getFirst();
        this.updateLabelColor(firstIssue);
        if(!this.scanRunning) {
            this.scanMenuItem.updateScanState();
        }

        AntivirusController controller = AppContext.getStorage();
        if(controller.getScanResult().state == AntivirusUpdateBasesStateType.Running ||
           controller.getScanState().type == AntivirusStateType.Running) {
            return;
        }

        // A count of 0 shows the scan status; a count of 1 shows the issue summary or the
        // one-problem text; any other count, negative included, shows the numbered problem text.
        // With a count of 1 but no first issue, it falls back to the scan status.
        switch(issueCount) {
            case 0:
                this.setScanStatusLabel(issues);
                return;
            case 1: 
                if(firstIssue != null) {
                    String issueId = firstIssue.getIssueId();
                    if(labelStates.contains(issueId)) {
                        this.shieldLabel.setText(firstIssue.getSummary());
                    }
                    else {
                        this.setProblemCountLabel(1);
                    }

                    break;                                
                }
                this.setScanStatusLabel(issues);
                return;
            default:
                this.setProblemCountLabel(issueCount);
        }
    }

    /**
     * Info, Warning and Critical each map to a theme colour; any other type only logs and keeps
     * the old colour. A null issue resets the label to the info colour.
     */
    private void updateLabelColor(Issue issue) {
        if(issue != null) {
            switch(issue.getType()) {
            case Info:
                this.shieldLabel.setTextColor(KisTheme.getShieldLabelColorInfo(this.getActivity()));
                break;
            case  Warning: 
                this.shieldLabel.setTextColor(KisTheme.getShieldLabelColorWarning(this.getActivity()));
                break;
            case  Critical: 
                this.shieldLabel.setTextColor(KisTheme.getShieldLabelColorError(this.getActivity()));
                break;
            default: 
                KMSLog.d(TAG, "No color specified for issue type: " + issue.getType());
                break;
            }
            return;
        }

        this.shieldLabel.setTextColor(KisTheme.getShieldLabelColorInfo(this.getActivity()));
    }


    private void setProblemCountLabel(int problemCount) {
        // Picks one of three plural strings from the count; the count itself is also passed as the
        // format argument.
        int res = Utils.selectByCode(problemCount, R.string.kis_shield_label_1_problem_found, 
                                     R.string.kis_shield_label_few_problems_found, 
                                     R.string.kis_shield_label_many_problems_found);

        this.shieldLabel.setText((CharSequence)this.getResources().getString(res, new Object[] { Integer.valueOf(problemCount) }));
    }

    private void setScanStatusLabel(IssueList issues) {
        // Shows the scan-running text only if a scanning issue exists and its scan state is
        // Running; otherwise it shows the protected text.
        ScanningIssue checkScanningIssue = (ScanningIssue)issues.findIssue(ScanningIssue.TYPE_NAME);
        if(checkScanningIssue != null && checkScanningIssue.scanState.type == AntivirusStateType.Running) {
            this.shieldLabel.setText(R.string.kis_shield_label_scan_running);
            return;
        }

        this.shieldLabel.setText(R.string.kis_shield_label_smartphone_protected);
    }

    final void setBubbleAlpha(int percent) {
        // Maps a percentage onto the 0 to 255 drawable alpha range, truncating: 100 gives 255, 50
        // gives 127 (from 127.5), and 0 gives 0.
        int alpha = (int)(((float)percent) / 100f * 255f);
        Drawable background = this.menuBubbleContent.getBackground();
        background.setAlpha(alpha);
        background = this.menuBubbleShadow.getBackground();
        background.setAlpha(alpha);
    }

    /**
     * The background is set before setBubbleAlpha, so the alpha applies to the new drawable. An
     * opened sidebar gets full opacity and the expand icon; a closed one gets zero alpha and the
     * fold icon.
     */
    void updateBubbleState(boolean press) {
        if(press) {
            this.menuBubbleContent.setBackgroundResource(AppContext.getTheme().getMenuBubbleOpenedBackgroundResId());
            this.foldExpandImage.setImageDrawable(this.getResources().getDrawable(R.drawable.kis_menu_expand_button));
            this.setBubbleAlpha(100);
        }
        else {
            this.menuBubbleContent.setBackgroundResource(AppContext.getTheme().getMenuBubbleClosedBackgroundResId());
            this.foldExpandImage.setImageDrawable(this.getResources().getDrawable(R.drawable.kis_menu_fold_button));
            this.setBubbleAlpha(0);
        }

        // Clears the pressed state of every item in the list, including ones without a view.
        Iterator itemIter = this.menuItems.iterator();
        while(true) {
            if(!itemIter.hasNext()) {
                break;
            }

            ((MenuButton)itemIter.next()).resetPressed();
        }
    }

    private void onScanFinished() {
        this.scanRunning = false;
        this.scanMenuItem.resetScan();
        AntivirusController storage = AppContext.getStorage();
        AntivirusUpdateReason scanResultReason = storage.getScanResult().reason;
        // If an on-demand or scheduled base update is still running when the scan ends, the label
        // switches to the update text instead of being refreshed.
        if(storage.getScanResult().state == AntivirusUpdateBasesStateType.Running && (scanResultReason == AntivirusUpdateReason.OnDemand
                                                                                   || scanResultReason == AntivirusUpdateReason.Scheduled)) {
            this.shieldLabel.setText(R.string.kis_shield_label_update_running);
            return;
        }

        this.refreshShieldLabel();
    }

    private void onUpdateStarted() {
        this.updateRunning = true;
        this.updateMenuButton.cancelUpdate();
        AntivirusController storage = AppContext.getStorage();
        // A running scan keeps its label, so the update text is shown only when no scan is
        // running.
        switch(storage.getScanState().type) {
        case Running: {
            return;
        }
        default: {
            this.shieldLabel.setText(R.string.kis_shield_label_update_running);
            return;
        }
        }
    }

    void onUpdateStateChanged(BasesUpdateState scanResult) {
        switch(scanResult.state) {
            // A running update with any other reason leaves the state untouched; only states
            // Running and Stopped are handled here.
            case Running: 
            {       
                AntivirusUpdateReason updateReason = scanResult.reason;
                if(updateReason == AntivirusUpdateReason.OnDemand || updateReason == AntivirusUpdateReason.Scheduled) {
                    this.onUpdateStarted();
                }
            }

            break;            
            case Stopped: 
            {
                this.updateRunning = false;
                this.updateMenuButton.resetUpdate();
                this.refreshShieldLabel();
            }
        }
    }
    
    void onScanStateChanged(ScanState scanState) {
        // Only Running and Finished are acted on; every other scan state is ignored.
        switch(scanState.type) {
            case Running: 
            {
                this.scanRunning = true;
                this.scanMenuItem.cancelScan();
                this.shieldLabel.setText(R.string.kis_shield_label_scan_running);
                break;
            }
            case Finished: {
                this.onScanFinished();
                break;
            }
            default: {
            }
        }

    }


    final void startButtonAnimation(MenuButton menuItem, int textId) {
        // A button with no view in the latest layout (hidden, or not laid out yet) is skipped.
        View buttonView = (View)this.buttonViews.get(menuItem);
        if(buttonView != null) {
            buttonView.setPressed(false);
            ((TextView)buttonView.findViewById(R.id.menu_button_text_textview)).setText(textId);
            ImageView imageView = (ImageView)buttonView.findViewById(R.id.menu_button_icon_imageview);
            imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.kis_menu_button_scan_running));
            // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the icon spins about its own centre:
            // one turn per 1000 ms, repeating without end (-1), at constant speed from the linear
            // interpolator.
            RotateAnimation animation = new RotateAnimation(0f, 360f, 1, 0.5f, 1, 0.5f);
            animation.setDuration(1000);
            animation.setRepeatCount(-1);
            animation.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(animation);
        }
    }

    /**
     * Restores the title and icon from the button's resources and stops the spin. An iconRes of -1
     * leaves the icon empty.
     */
    final void resetButton(MenuButton menuItem) {
        View buttonView = (View)this.buttonViews.get(menuItem);
        if(buttonView != null) {
            buttonView.setPressed(false);
            ((TextView)buttonView.findViewById(R.id.menu_button_text_textview)).setText(menuItem.titleRes);
            ImageView icon = (ImageView)buttonView.findViewById(R.id.menu_button_icon_imageview);
            Context activity = this.getActivity();
            Drawable drawable = null;
            if(menuItem.iconRes != -1) {
                drawable = activity.getResources().getDrawable(menuItem.iconRes);
            }

            icon.setImageDrawable(drawable);
            icon.clearAnimation();
        }
    }

}
