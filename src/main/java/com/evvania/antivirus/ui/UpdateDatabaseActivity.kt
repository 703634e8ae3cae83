/*
 * Runs a screen that swaps between two card layouts, idle and in progress, inside a scene root
 * below a toolbar, following the status the view model reports. onCreate builds the dependencies,
 * inflates the main layout and obtains the view model. onStart registers the update observer,
 * draws the scene for the current status without animation and subscribes observers to the view
 * model's status and event streams. showSceneForStatus maps a status to a scene, and showScene
 * inflates that layout, binds its views, attaches listeners and observers, then enters it and
 * records it in currentScene.
 */
package com.evvania.antivirus.ui

import android.os.Bundle
import androidx.lifecycle.distinctUntilChanged
import android.view.MenuItem
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.transition.AutoTransition
import bindings.ActivityLayoutBinding
import bindings.ViewLookup
import cards.CardViewsBinding
import dagger.internal.Preconditions as NullChecks
import com.dorrarex.view.BaseAppCompatActivity
import cards.UpdateDatabaseIdleSceneBinding as CardBinding
import com.fenvevel.kiosk.helper.KioskViewModelFactory
import com.fenvevel.remotecontrol.DependencyFactory
import di.AppModuleProvides
import app.events.EventDispatcher
import factories.ViewModelDependencies
import appcomponent.AppComponentHolder
import navigation.UpNavigation
import observers.UpdateObserver
import com.evvania.R
import unnamed.UpdateSettings
import androidx.transition.Scene
import androidx.transition.TransitionManager

class UpdateDatabaseActivity : BaseAppCompatActivity() {
    enum class SceneType {
        IdleScene,
        InProgressScene
    }

    /**
     * These four fields are assigned in onCreate before super.onCreate runs; reading a lateinit
     * field before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var eventDispatcher: EventDispatcher

    lateinit var updateObserver: UpdateObserver

    lateinit var updateSettings: UpdateSettings

    lateinit var viewModelFactory: KioskViewModelFactory

    lateinit var viewModel: UpdateDatabaseViewModel

    /**
     * Set only when both sceneRoot and toolbar are found; showScene uses its sceneRoot as the
     * parent of every scene.
     */
    lateinit var binding: ActivityLayoutBinding

    /**
     * Starts as IdleScene before any scene is inflated, so an animated request for IdleScene would
     * return early; the first call from onStart passes animate false, which bypasses that check.
     */
    var currentScene: SceneType = SceneType.IdleScene

    public override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = AppComponentHolder.getAppComponent()
        val viewModelFactoryComponent = AppComponentHolder.getAppComponent()
        // Each factory is selected by its index within the component.
        val viewModelDependencies = ViewModelDependencies(
            DependencyFactory(appComponent, 20),
            DependencyFactory(appComponent, 21),
            DependencyFactory(appComponent, 22),
            DependencyFactory(viewModelFactoryComponent, 18),
            DependencyFactory(appComponent, 23),
            DependencyFactory(viewModelFactoryComponent, 19),
            DependencyFactory(viewModelFactoryComponent, 24),
            5
        )
        // checkNotNull throws if the component returns null, so a missing dispatcher fails here
        // rather than at first use.
        eventDispatcher = appComponent.eventDispatcher().also { NullChecks.checkNotNull(it) }
        updateObserver = UpdateObserver(AppModuleProvides.provide(appComponent.appModule))
        updateSettings = appComponent.updateSettings()
        viewModelFactory = KioskViewModelFactory(viewModelDependencies, 7)
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_update_database, null, false)
        val coordinatorLayout = view as CoordinatorLayout
        var viewId = R.id.sceneRoot
        // viewId is updated before each lookup, so the exception below names the first ID not
        // found: with sceneRoot present but no toolbar, the message names R.id.toolbar.
        val sceneRoot: LinearLayout? = ViewLookup.findChildViewById(viewId, view)
        if (sceneRoot != null) {
            viewId = R.id.toolbar
            val toolbar: Toolbar? = ViewLookup.findChildViewById(viewId, view)
            if (toolbar != null) {
                binding = ActivityLayoutBinding(coordinatorLayout, coordinatorLayout, sceneRoot, toolbar)
                setContentView(coordinatorLayout)
                setSupportActionBar(binding.toolbar as Toolbar)
                // Shows the up arrow, whose clicks reach onOptionsItemSelected as
                // android.R.id.home.
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                viewModel = ViewModelProvider(this, viewModelFactory)[UpdateDatabaseViewModel::class.java]
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow is handled by UpNavigation and consumed; any other item goes to the base
        // implementation.
        return if (android.R.id.home == item.itemId) {
            UpNavigation.navigateUp(this)
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        updateObserver.register(this)
        // The status LiveData may hold no value yet; when it has one, the matching scene is drawn
        // at once without animation, before any observer is attached.
        viewModel.status().value?.let {
            showSceneForStatus(it, animate = false)
        }
        // Each observer gets this activity and a distinct integer along with the stream it
        // watches; LiveData hands its current value to a new observer once the activity is
        // started.
        viewModel.status().observe(this, UpdateDatabaseObserver(this, 0))
        viewModel.notificationEvents.observe(this, UpdateDatabaseObserver(this, 1))
        viewModel.errorEvents.observe(this, UpdateDatabaseObserver(this, 2))
        viewModel.dialogEvents.observe(this, UpdateDatabaseObserver(this, 3))
    }

    /**
     * Cancelling still shows the in-progress scene, while Starting shows the idle one; any status
     * outside the six listed throws IllegalStateException.
     */
    fun showSceneForStatus(status: StatusType, animate: Boolean) {
        when (status) {
            StatusType.InProgress,
            StatusType.Cancelling ->
                showScene(SceneType.InProgressScene, animate)
            StatusType.Idle,
            StatusType.Starting,
            StatusType.Cancelled,
            StatusType.Finished ->
                showScene(SceneType.IdleScene, animate)
            else ->
                throw IllegalStateException("Unknown UpdateDatabases status: $status")
        }
    }

    /**
     * Returns early only when animating to the scene already in currentScene; with animate false
     * the layout is inflated, bound and entered even if it is the same scene.
     */
    fun showScene(sceneType: SceneType, animate: Boolean) {
        // The requested scene is already shown.
        if (animate && currentScene == sceneType) {
            return
        }

        val inflater = layoutInflater
        val sceneRoot = binding.sceneRoot as LinearLayout

        val viewBinding = when (sceneType) {
            SceneType.IdleScene -> run idleScene@{
                // Inflated with sceneRoot for layout parameters but not attached; entering the
                // scene attaches it later.
                val view = inflater.inflate(R.layout.update_database_idle, sceneRoot, false)
                var viewId = R.id.bases_release_date_text
                val basesReleaseDateText: TextView? = ViewLookup.findChildViewById(viewId, view)
                if (basesReleaseDateText != null) {
                    viewId = R.id.bigCardView
                    // bigCardView must exist but is not kept in the binding.
                    if (ViewLookup.findChildViewById<LinearLayout>(viewId, view) != null) {
                        viewId = R.id.last_update_text
                        val lastUpdateText: TextView? = ViewLookup.findChildViewById(viewId, view)
                        if (lastUpdateText != null) {
                            viewId = R.id.update_database_button
                            val updateButton: Button? = ViewLookup.findChildViewById(viewId, view)
                            if (updateButton != null) {
                                val idleBinding = CardBinding(
                                    view as CardView,
                                    basesReleaseDateText,
                                    lastUpdateText,
                                    updateButton,
                                    1
                                )
                                updateButton.setOnClickListener(ClickListener(this, 1))
                                // distinctUntilChanged passes a date on only when it differs from
                                // the previous one, so repeated equal values do not reach the
                                // observer.
                                viewModel.updateInfo.lastUpdateDate.distinctUntilChanged()
                                    .observe(this, IdleSceneObserver(this, idleBinding, 0))
                                viewModel.updateInfo.basesReleaseDate.distinctUntilChanged()
                                    .observe(this, IdleSceneObserver(this, idleBinding, 1))
                                viewModel.status().observe(this, IdleSceneObserver(this, idleBinding, 2))
                                // The labelled return makes this binding the value of the when.
                                return@idleScene idleBinding
                            }
                        }
                    }
                }
                // viewId holds the failed lookup, e.g. R.id.last_update_text when the release date
                // text and card were found but that text was not.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(viewId)
                )
            }

            // Same lookup chain as the idle scene: card, cancel button, execution time text, then
            // status text.
            SceneType.InProgressScene -> run inProgressScene@{
                val view = inflater.inflate(R.layout.update_database_in_progress, sceneRoot, false)
                var viewId = R.id.bigCardView
                if (ViewLookup.findChildViewById<LinearLayout>(viewId, view) != null) {
                    viewId = R.id.cancel_button
                    val cancelButton: Button? = ViewLookup.findChildViewById(viewId, view)
                    if (cancelButton != null) {
                        viewId = R.id.exec_time_text
                        val execTimeText: TextView? = ViewLookup.findChildViewById(viewId, view)
                        if (execTimeText != null) {
                            val cardView = view as CardView
                            viewId = R.id.updateStatusText
                            val updateStatusText: TextView? = ViewLookup.findChildViewById(viewId, view)
                            if (updateStatusText != null) {
                                val inProgressBinding = CardViewsBinding(
                                    cardView,
                                    cancelButton,
                                    execTimeText,
                                    updateStatusText,
                                    1
                                )
                                // This button and the idle scene's update button share
                                // ClickListener, told apart by 0 and 1.
                                cancelButton.setOnClickListener(ClickListener(this, 0))
                                viewModel.statusText.observe(this, InProgressSceneObserver(this, inProgressBinding, 0))
                                viewModel.status().observe(this, InProgressSceneObserver(this, inProgressBinding, 1))
                                viewModel.updateInfo.executionTime.distinctUntilChanged()
                                    .observe(this, InProgressSceneObserver(this, inProgressBinding, 2))
                                viewModel.progress.observe(this, InProgressSceneObserver(this, inProgressBinding, 3))
                                return@inProgressScene inProgressBinding
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(viewId)
                )
            }

            else ->
                throw IllegalArgumentException("Unknown scene type of UpdateDatabaseActivity: $sceneType")
        }

        // The scene wraps the new card's root, so entering it replaces whatever sceneRoot
        // currently shows.
        val scene = Scene(sceneRoot, viewBinding.root)
        when {
            // Animated changes go through TransitionManager with an AutoTransition; otherwise
            // Scene.enter swaps the content at once.
            animate -> TransitionManager.go(scene, AutoTransition().apply { setOrdering(0) })
            else -> scene.enter()
        }
        // Recorded only after the scene is entered, so a missing view leaves the previous value in
        // place.
        currentScene = sceneType
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
