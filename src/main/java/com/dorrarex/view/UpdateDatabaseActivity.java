/*
 * Shows the database-update screen and swaps its content between an idle card and an in-progress
 * card to match the shared view model's status. onCreate sets up the layout, the toolbar and the
 * view model, so it must run first. Each scene change inflates a fresh card, checks its required
 * views, drops the previous card's observers and attaches new ones. onStart shows the card for the
 * current status without animation and registers the activity-wide observers once.
 */
package com.dorrarex.view;

import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.transition.AutoTransition;
import androidx.lifecycle.Observer;

import androidx.appcompat.app.ActionBar;
import cards.UpdateDatabaseIdleSceneBinding;
import com.dorrarex.viewmodel.MainViewModel2;
import com.dorrarex.viewmodel.MainViewModelHolder;
import com.dorrarex.viewmodel.StatusType;
import com.evvania.AppPackageUtils;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import H0.IssueViewBinding;
import layouts.UpdateDatabaseInProgressSceneBinding;
import app.core.ViewModelProvider;
import navigation.UpNavigation;
import app.ui.ViewFinder;

public class UpdateDatabaseActivity extends BaseAppCompatActivity {
    public static final int NO_FLAGS = 0;

    public enum SceneType {
        IdleScene,
        InProgressScene,
    }

    /**
     * Starts as IdleScene even though no card is in sceneRoot yet; setScene relies on it only for
     * animated calls, which it skips when the requested scene equals this value.
     */
    public SceneType currentScene = SceneType.IdleScene;
    public ViewModelProvider binding;
    public MainViewModel2 viewModel;
    /**
     * Kept separately because status also carries the activity-wide observers from onStart;
     * removing observers by owner on status would drop those too, so only this instance is
     * removed.
     */
    private Observer sceneStatusObserver;
    /**
     * Without this flag each restart would add another set of observers, since every onStart
     * creates new observer objects and LiveData keeps them all while the owner lives.
     */
    private boolean startObserversRegistered;

    /**
     * Removes by owner only the LiveData that scene observers alone use; it must run before the
     * new scene attaches its observers, or a card that is no longer shown would keep receiving
     * updates.
     */
    private void removeSceneObservers() {
        this.viewModel.lastUpdateLiveData.removeObservers(this);
        this.viewModel.updateTimeLiveData.removeObservers(this);
        this.viewModel.stateLiveData.removeObservers(this);
        this.viewModel.elapsedTime.removeObservers(this);
        if (this.sceneStatusObserver != null) {
            this.viewModel.status.removeObserver(this.sceneStatusObserver);
        }
    }

    /**
     * A non-animated call always rebuilds the card, even for the current type, which lets onStart
     * refresh it; an animated call for the current type returns before any inflation.
     */
    public final void setScene(SceneType sceneType, boolean isAnimated) {
        if (isAnimated && this.currentScene.equals(sceneType)) {
            // Do nothing if we're updating to the same scene
            return;
        }
        // Set only on the two success paths, each ending in break; every other path throws, so it
        // always has a value after the switch.
        final IssueViewBinding bindings;
        switch (sceneType) {
            case IdleScene: {
                View view = this.getLayoutInflater().inflate(
                        LayoutIds.update_database_idle,
                        (LinearLayout) this.binding.sceneRoot,
                        false
                );
                // missingId always holds the ID of the lookup being tried, so the exception names
                // the first required view that was not found.
                int missingId = ViewIds.bases_release_date_text;
                TextView releaseDateText = (TextView) ViewFinder.findChildViewById(missingId, view);
                if (releaseDateText != null) {
                    missingId = ViewIds.bigCardView;
                    if ((LinearLayout) ViewFinder.findChildViewById(missingId, view) != null) {
                        missingId = ViewIds.last_update_text;
                        TextView lastUpdateText = (TextView) ViewFinder.findChildViewById(missingId, view);
                        if (lastUpdateText != null) {
                            missingId = ViewIds.update_database_button;
                            Button updateButton = (Button) ViewFinder.findChildViewById(missingId, view);
                            if (updateButton != null) {
                                UpdateDatabaseIdleSceneBinding idleBinding = new UpdateDatabaseIdleSceneBinding(
                                        (CardView) view,
                                        releaseDateText,
                                        lastUpdateText,
                                        updateButton,
                                        9
                                );
                                bindings = idleBinding;
                                updateButton.setOnClickListener(new UpdateDatabaseClickListener(this, 0));

                                // Old observers go first so the new ones bind only to this card;
                                // the status observer is stored in sceneStatusObserver so the next
                                // scene change can remove it by reference.
                                this.removeSceneObservers();
                                this.viewModel.lastUpdateLiveData.observe(this, new UpdateDatabaseDetailsObserver(this, idleBinding, 0));
                                this.viewModel.updateTimeLiveData.observe(this, new UpdateDatabaseDetailsObserver(this, idleBinding, 1));
                                this.sceneStatusObserver = new UpdateDatabaseDetailsObserver(this, idleBinding, 2);
                                this.viewModel.status.observe(this, this.sceneStatusObserver);
                                break;
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; getResourceName turns the stored ID
                // into a readable name for the message.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(missingId)));
            }
            case InProgressScene: {
                View view = this.getLayoutInflater().inflate(
                        LayoutIds.update_database_in_progress,
                        (LinearLayout) this.binding.sceneRoot,
                        false
                );
                int missingId = ViewIds.bigCardView;
                if ((LinearLayout) ViewFinder.findChildViewById(missingId, view) != null) {
                    missingId = ViewIds.cancel_button;
                    Button cancelButton = (Button) ViewFinder.findChildViewById(missingId, view);
                    if (cancelButton != null) {
                        missingId = ViewIds.exec_time_text;
                        TextView execTimeText = (TextView) ViewFinder.findChildViewById(missingId, view);
                        if (execTimeText != null) {
                            CardView cardView = (CardView) view;
                            missingId = ViewIds.updateStatusText;
                            TextView updateStatusText = (TextView) ViewFinder.findChildViewById(missingId, view);
                            if (updateStatusText != null) {
                                UpdateDatabaseInProgressSceneBinding inProgressBinding = new UpdateDatabaseInProgressSceneBinding(
                                        cardView,
                                        cancelButton,
                                        execTimeText,
                                        updateStatusText,
                                        9
                                );
                                bindings = inProgressBinding;
                                cancelButton.setOnClickListener(new UpdateDatabaseClickListener(this, 1));

                                // This card observes stateLiveData and elapsedTime instead of the
                                // last-update values; removeSceneObservers covers both sets, so
                                // either scene can replace the other.
                                this.removeSceneObservers();
                                this.viewModel.stateLiveData.observe(this, new UpdateDatabaseViewsObserver(this, inProgressBinding, 2));
                                this.sceneStatusObserver = new UpdateDatabaseViewsObserver(this, inProgressBinding, 0);
                                this.viewModel.status.observe(this, this.sceneStatusObserver);
                                this.viewModel.elapsedTime.observe(this, new UpdateDatabaseViewsObserver(this, inProgressBinding, 1));
                                break;
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(missingId)));
            }
            default:
                throw new IllegalArgumentException("Unknown scene type of UpdateDatabaseActivity: " + sceneType);
        }
        // Entering the Scene clears sceneRoot and adds the new card as its only child, so the
        // previous card's views are discarded.
        final LinearLayout sceneRoot = (LinearLayout) this.binding.sceneRoot;
        final Scene scene = new Scene(sceneRoot, bindings.getRoot());
        if (isAnimated) {
            final AutoTransition autoTransition = new AutoTransition();
            // Ordering 0 is TransitionSet.ORDERING_TOGETHER, so fades and bound changes run at
            // once instead of in AutoTransition's default sequence.
            autoTransition.setOrdering(0);
            TransitionManager.go(scene, autoTransition);
        } else {
            scene.enter();
        }

        // Updated only after the new card is in place; if a lookup throws, the previous value
        // stays.
        this.currentScene = sceneType;
    }

    /**
     * Idle, Starting, Cancelled and Finished show the idle card; InProgress and Cancelling show
     * the in-progress card. For example, an animated change from InProgress to Cancelling keeps
     * the current card, because setScene sees the same type.
     */
    public final void applyStatus(StatusType status, boolean isAnimated) {
        switch (status) {
            case Idle:
            case Starting:
            case Cancelled:
            case Finished:
                setScene(SceneType.IdleScene, isAnimated);
                break;
            case InProgress:
            case Cancelling:
                setScene(SceneType.InProgressScene, isAnimated);
                break;
            default:
                throw new IllegalStateException("Unknown UpdateDatabases status: " + status);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = this.getLayoutInflater().inflate(LayoutIds.activity_update_database, null, false);
        CoordinatorLayout root = (CoordinatorLayout) view;
        int missingId = ViewIds.sceneRoot;
        LinearLayout sceneRoot = (LinearLayout) ViewFinder.findChildViewById(missingId, view);
        if (sceneRoot != null) {
            missingId = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(missingId, view);
            if (toolbar != null) {
                this.binding = new ViewModelProvider(root, root, sceneRoot, toolbar);
                this.setContentView(root);
                this.setSupportActionBar((Toolbar) this.binding.toolbar);
                final ActionBar support = this.getSupportActionBar();
                if (support != null) {
                    support.setDisplayHomeAsUpEnabled(true);
                }

                // The view model is a shared static instance, not one owned by this activity; it
                // must be non-null here, since the later methods dereference it.
                this.viewModel = MainViewModelHolder.instance;
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) { UpNavigation.navigateUp(this); return true; }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppPackageUtils.showLoadingDialog(this);
        {
            // If status has no value yet, no card is entered and currentScene stays IdleScene, so
            // a later animated request for the idle card would be skipped.
            final StatusType status = (StatusType) this.viewModel.status.getValue();
            if (status != null) {
                applyStatus(status, false);
            }
        }
        // Observers are registered once, after the initial scene is first set, with the activity as owner.
        if (!this.startObserversRegistered) {
            this.startObserversRegistered = true;
            this.viewModel.status.observe(this, new UpdateDatabaseObserver(this, 0));
            this.viewModel.messageLiveData.observe(this, new UpdateDatabaseObserver(this, 1));
            this.viewModel.updateResultLiveData.observe(this, new UpdateDatabaseObserver(this, 2));
            this.viewModel.progressLiveData.observe(this, new UpdateDatabaseObserver(this, 3));
        }
    }
}
