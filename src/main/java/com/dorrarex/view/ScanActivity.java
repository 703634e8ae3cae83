package com.dorrarex.view;

import androidx.transition.Scene;
import androidx.transition.TransitionManager;
import app.camerablock.SilentModeHelper;
import common.ResultHolder;
import components.ComponentProvider;
import app.core.MultiPurposeHolder;
import accessibility2.ComponentHolder;
import app.core3.ApplicationComponent;
import app.ui.ViewFinder;

import android.os.Bundle;
import android.view.MenuItem;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import java.util.ArrayList;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.transition.AutoTransition;

import com.dorrarex.issues.ActivityIssuesObserver;
import com.dorrarex.viewmodel.ManualScanViewModel;
import com.dorrarex.viewmodel.ScanStateUpdater;
import com.dorrarex.viewmodel.StatusType;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.antivirus.scan.AntivirusScanType;
import com.evvania.events.ScanEvent;

/**
 * Manual scan screen that swaps between idle, in-progress and result scenes inside the scene root,
 * driven by the view model's status.
 */
public class ScanActivity extends BaseAppCompatActivity {
    public static final int DEFAULT_SCENE = 0;

    public SilentModeHelper navigator;
    public MultiPurposeHolder binding;
    public ManualScanViewModel viewModel;
    /**
     * Updated only after a scene has actually been applied.
     */
    public SceneType currentScene = SceneType.IdleScene;

    private final ArrayList<Object[]> sceneObservers = new ArrayList<>();

    private void observeScene(LiveData liveData, Observer observer) {
        liveData.observe(this, observer);
        this.sceneObservers.add(new Object[]{liveData, observer});
    }

    private void clearSceneObservers() {
        for (Object[] entry : this.sceneObservers) {
            ((LiveData) entry[0]).removeObserver((Observer) entry[1]);
        }
        this.sceneObservers.clear();
    }

    public enum SceneType {
        IdleScene,
        InProgressScene,
        ResultScene
    }

    /**
     * Any scan type other than Quick or Folder, including values added later, falls back to the
     * full-scan text.
     */
    public final void showScanProgress(TextView textView, AntivirusScanType scanType, int progress) {
        switch (scanType) {
            case Quick:
                textView.setText(getString(StringResourceIds.quick_scan_progress, new Object[]{Integer.valueOf(progress)}));
                return;
            case Folder:
                textView.setText(getString(StringResourceIds.folder_scan_progress, new Object[]{Integer.valueOf(progress)}));
                return;
            default:
                textView.setText(getString(StringResourceIds.full_scan_progress, new Object[]{Integer.valueOf(progress)}));
                return;
        }
    }

    /**
     * Inflates the scene's layout, binds its views and observers, then shows it. With animate set,
     * a request for the scene already showing is ignored; without it the scene is always rebuilt,
     * as happens from onStart.
     */
    public final void switchScene(SceneType sceneType, boolean animate) {
        if (animate && this.currentScene.equals(sceneType)) {
            return;
        }
        clearSceneObservers();
        H0.IssueViewBinding sceneBinding;
        switch (sceneType) {
            case IdleScene: {
                // Required views are looked up one after another. missingId always holds the last
                // ID tried, so the exception below names the view that was absent.
                View inflated = getLayoutInflater().inflate(LayoutIds.scan_idle, null, false);
                int missingId = ViewIds.bigCardView;
                // This only checks that the view is present; the big card view is not kept.
                if (((LinearLayout) ViewFinder.findChildViewById(missingId, inflated)) != null) {
                    missingId = ViewIds.custom_scan_button;
                    View customScanButton = (Button) ViewFinder.findChildViewById(missingId, inflated);
                    if (customScanButton != null) {
                        missingId = ViewIds.entire_scan_button;
                        View entireScanButton = (Button) ViewFinder.findChildViewById(missingId, inflated);
                        if (entireScanButton != null) {
                            missingId = ViewIds.scan_date_text;
                            TextView scanDateText = (TextView) ViewFinder.findChildViewById(missingId, inflated);
                            if (scanDateText != null) {
                                missingId = ViewIds.scan_installed_apps_button;
                                View installedAppsButton = (Button) ViewFinder.findChildViewById(missingId, inflated);
                                if (installedAppsButton != null) {
                                    // Assumes the top element of the inflated layout is a
                                    // CardView.
                                    CardView root = (CardView) inflated;
                                    missingId = ViewIds.scan_title;
                                    // scan_title must be present but is not kept in the holder.
                                    if (((TextView) ViewFinder.findChildViewById(missingId, inflated)) != null) {
                                        ComponentHolder componentHolder = new ComponentHolder(root, customScanButton, entireScanButton, scanDateText, installedAppsButton, 8);
                                        sceneBinding = componentHolder;
                                        customScanButton.setOnClickListener(new ScanClickListener(this, 0));
                                        entireScanButton.setOnClickListener(new ScanClickListener(this, 2));
                                        installedAppsButton.setOnClickListener(new ScanClickListener(this, 3));
                                        observeScene(this.viewModel.status, new ScanButtonsObserver(this, componentHolder, 0));
                                        observeScene(this.viewModel.lastScanDateState, new ScanButtonsObserver(this, componentHolder, 1));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the lookups above returned null.
                throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(missingId)));
            }
            case InProgressScene: {
                View inflated = getLayoutInflater().inflate(LayoutIds.scan_in_progress, null, false);
                int missingId = ViewIds.bigCardView;
                if (((LinearLayout) ViewFinder.findChildViewById(missingId, inflated)) != null) {
                    missingId = ViewIds.cancel_button;
                    Button cancelButton = (Button) ViewFinder.findChildViewById(missingId, inflated);
                    if (cancelButton != null) {
                        missingId = ViewIds.exec_time_text;
                        TextView execTimeText = (TextView) ViewFinder.findChildViewById(missingId, inflated);
                        if (execTimeText != null) {
                            missingId = ViewIds.scan_path_text;
                            TextView scanPathText = (TextView) ViewFinder.findChildViewById(missingId, inflated);
                            if (scanPathText != null) {
                                // The same lookup order and missing-view reporting as the idle
                                // scene apply here.
                                CardView root = (CardView) inflated;
                                missingId = ViewIds.scan_title;
                                TextView scanTitle = (TextView) ViewFinder.findChildViewById(missingId, inflated);
                                if (scanTitle != null) {
                                    missingId = ViewIds.scanned_objects_text;
                                    TextView scannedObjectsText = (TextView) ViewFinder.findChildViewById(missingId, inflated);
                                    if (scannedObjectsText != null) {
                                        ComponentHolder componentHolder = new ComponentHolder(root, cancelButton, execTimeText, scannedObjectsText, scanTitle, 8);
                                        sceneBinding = componentHolder;
                                        cancelButton.setOnClickListener(new ScanClickListener(this, 1));
                                        observeScene(this.viewModel.status, new ScanStateObserver(this, componentHolder, 0));
                                        observeScene(this.viewModel.threatCount, new ActivityIssuesObserver(scanPathText, 1));
                                        observeScene(this.viewModel.elapsedTime, new ScanStateObserver(this, componentHolder, 1));
                                        observeScene(this.viewModel.scannedObjectCount, new ScanStateObserver(this, componentHolder, 2));
                                        observeScene(this.viewModel.scanType, new ScanStateObserver(this, componentHolder, 3));
                                        observeScene(this.viewModel.progressPercent, new ScanStateObserver(this, componentHolder, 4));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(missingId)));
            }
            case ResultScene: {
                View inflated = getLayoutInflater().inflate(LayoutIds.scan_result, null, false);
                int missingId = ViewIds.bigCardView;
                if (((LinearLayout) ViewFinder.findChildViewById(missingId, inflated)) != null) {
                    missingId = ViewIds.exec_time_text;
                    TextView execTimeText = (TextView) ViewFinder.findChildViewById(missingId, inflated);
                    if (execTimeText != null) {
                        missingId = ViewIds.found_threads_text;
                        TextView foundThreatsText = (TextView) ViewFinder.findChildViewById(missingId, inflated);
                        if (foundThreatsText != null) {
                            missingId = ViewIds.processed_threats_text;
                            TextView processedThreatsText = (TextView) ViewFinder.findChildViewById(missingId, inflated);
                            if (processedThreatsText != null) {
                                missingId = ViewIds.scan_again_button;
                                View scanAgainButton = (Button) ViewFinder.findChildViewById(missingId, inflated);
                                if (scanAgainButton != null) {
                                    // The result layout's root is also cast to CardView.
                                    CardView root = (CardView) inflated;
                                    missingId = ViewIds.scan_title;
                                    TextView scanTitle = (TextView) ViewFinder.findChildViewById(missingId, inflated);
                                    if (scanTitle != null) {
                                        missingId = ViewIds.scanned_objects_text;
                                        TextView scannedObjectsText = (TextView) ViewFinder.findChildViewById(missingId, inflated);
                                        if (scannedObjectsText != null) {
                                            missingId = ViewIds.skipped_text;
                                            TextView skippedText = (TextView) ViewFinder.findChildViewById(missingId, inflated);
                                            if (skippedText != null) {
                                                missingId = ViewIds.status_text;
                                                TextView statusText = (TextView) ViewFinder.findChildViewById(missingId, inflated);
                                                if (statusText != null) {
                                                    ResultHolder resultHolder = new ResultHolder();
                                                    sceneBinding = resultHolder;
                                                    resultHolder.root = root;
                                                    resultHolder.execTimeText = execTimeText;
                                                    resultHolder.foundThreatsText = foundThreatsText;
                                                    resultHolder.processedThreatsText = processedThreatsText;
                                                    resultHolder.scanTitle = scanTitle;
                                                    resultHolder.scannedObjectsText = scannedObjectsText;
                                                    resultHolder.skippedText = skippedText;
                                                    resultHolder.statusText = statusText;
                                                    scanAgainButton.setOnClickListener(new ScanClickListener(this, 4));
                                                    observeScene(this.viewModel.status, new ScanResultObserver(this, resultHolder, 3));
                                                    observeScene(this.viewModel.scanWarningState, new ScanResultObserver(this, resultHolder, 4));
                                                    observeScene(this.viewModel.scanErrorState, new ScanResultObserver(this, resultHolder, 5));
                                                    observeScene(this.viewModel.scanResultState, new ScanResultObserver(this, resultHolder, 6));
                                                    observeScene(this.viewModel.elapsedTime, new ScanResultObserver(this, resultHolder, 0));
                                                    observeScene(this.viewModel.scanType, new ScanResultObserver(this, resultHolder, 1));
                                                    observeScene(this.viewModel.scannedObjectCount, new ScanResultObserver(this, resultHolder, 2));
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(missingId)));
            }
            default:
                // Unreachable for the three current SceneType values, so a new value needs its own
                // case above.
                throw new IllegalArgumentException("Unknown scene type of ScanActivity: " + sceneType);
        }
        // The new scene replaces whatever the scene root from the activity layout currently shows.
        LinearLayout sceneRoot = (LinearLayout) this.binding.getSecondary();
        View view = sceneBinding.getRoot();
        Scene scene = new Scene(sceneRoot, view);
        // animate is false when called from onStart, so returning to the screen enters the scene
        // at once.
        if (animate) {
            AutoTransition autoTransition = new AutoTransition();
            autoTransition.setOrdering(AutoTransition.ORDERING_TOGETHER);
            TransitionManager.go(scene, autoTransition);
        } else {
            scene.enter();
        }
        // Not reached when a required view is missing, so the previous scene stays recorded.
        this.currentScene = sceneType;
    }

    /**
     * Maps scan status to a scene. Cancelling stays on the progress scene until the scan reports
     * Cancelled. A null status throws NullPointerException at the switch itself rather than
     * reaching the default case.
     */
    public final void applyStatus(StatusType statusType, boolean animate) {
        switch (statusType) {
            case Idle:
                switchScene(SceneType.IdleScene, animate);
                return;
            case Starting:
                // When results are showing, Starting keeps them on screen until progress begins.
                if (this.currentScene != SceneType.ResultScene) {
                    switchScene(SceneType.IdleScene, animate);
                    return;
                }
                return;
            case InProgress:
            case Cancelling:
                switchScene(SceneType.InProgressScene, animate);
                return;
            case Finished:
            case Cancelled:
                switchScene(SceneType.ResultScene, animate);
                return;
            default:
                throw new IllegalStateException("Unknown Scan status: " + statusType);
        }
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        StatusType status = (StatusType) this.viewModel.status.getValue();
        if (status != StatusType.Finished && status != StatusType.Cancelled) {
            super.onBackPressed();
        } else {
            // Leave the result screen by returning to the idle scene
            this.viewModel.status.setValue(StatusType.Idle);
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        // The lifecycle emitter and navigator are assigned before super.onCreate runs.
        ApplicationComponent component = ComponentProvider.instance.get();
        ApplicationComponent component2 = ComponentProvider.instance.get();
        ScanEvent activityEvents = component.activityEvents();
        dagger.internal.Preconditions.checkNotNullFromProvides(activityEvents);
        this.activityLifecycleEventEmitter = activityEvents;
        this.navigator = component2.silentModeHelper();
        super.onCreate(bundle);
        // The same missing-view pattern as switchScene: missingId names the view whose lookup
        // failed.
        View inflate = getLayoutInflater().inflate(LayoutIds.activity_scan, null, false);
        int missingId = ViewIds.sceneRoot;
        LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(missingId, inflate);
        if (linearLayout != null) {
            missingId = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(missingId, inflate);
            if (toolbar != null) {
                this.binding = new MultiPurposeHolder(false, (CoordinatorLayout) inflate, linearLayout, toolbar);
                setContentView((CoordinatorLayout) inflate);
                setSupportActionBar((Toolbar) this.binding.getTertiary());
                androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
                this.viewModel = ScanStateUpdater.instance;
                // Only on a fresh launch, not on recreation, and only with the
                // tryShowScanTypeSelection extra. A finished or cancelled scan is then reset to
                // Idle, so the scan-type buttons show instead of the old results.
                if (bundle == null && getIntent().getBooleanExtra("tryShowScanTypeSelection", false)) {
                    StatusType status = (StatusType) this.viewModel.status.getValue();
                    if (status == StatusType.Cancelled || status == StatusType.Finished) {
                        this.viewModel.status.setValue(StatusType.Idle);
                    }
                }
                this.viewModel.status.observe(this, new ScanActivityObserver(this, 0));
                this.viewModel.folderNotFoundMessage.observe(this, new ScanActivityObserver(this, 1));
                this.viewModel.licenseMessage.observe(this, new ScanActivityObserver(this, 2));
                this.viewModel.scanErrorMessage.observe(this, new ScanActivityObserver(this, 3));
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow takes the same path as Back, including the reset from the result
        // screen.
        if (android.R.id.home == menuItem.getItemId()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override // android.app.Activity
    public final void onStart() {
        super.onStart();
        com.evvania.AppPackageUtils.showLoadingDialog(this);
        StatusType status = (StatusType) this.viewModel.status.getValue();
        // Status can be null before the view model has any value, and then no scene is applied
        // here.
        if (status != null) {
            applyStatus(status, false);
        }
    }
}
