/*
 * Hosts the issues screen: it inflates a coordinator layout holding a toolbar and a recycler list,
 * feeds the list from the issues view model, and puts an issue-count action view into the menu.
 * Dependencies come from the app component in onCreate before the base class runs, and both view
 * models are built by the same factory. The overview view model's settings subscription and six
 * event listeners are attached in onStart and detached in onStop, so they live only while the
 * screen is visible. Background work goes to the executor pair from onResume and after a
 * successful result for request 0.
 */
package com.dorrarex.issues

import actionviews.ActionViewBinding
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextSwitcher
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.KesActivityIssuesBinding
import app.dialogs.ClickDispatcher
import com.dorrarex.view.BaseAppCompatActivity
import com.dorrarex.viewmodel.AntivirusOverviewViewModel
import com.evvania.App
import com.evvania.AppPackageUtils
import com.evvania.LayoutIds
import com.evvania.MenuIds
import com.evvania.ViewIds
import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.events.BaseKesEventRepositoryImpl
import com.evvania.kmsshared.settings.Settings
import app.concurrency.ExecutorPair
import io.reactivex.disposables.CompositeDisposable as CompositeSubscription
import app.antivirus.rtp.SettingsChangeHandler
import dagger.Lazy as LazyValue
import app.dependency.LazyDependencyFactory as LazyValues
import app.bridge.TaskDispatcher
import app.ui.ViewFinder

class KesIssuesActivity : BaseAppCompatActivity() {
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var lazyDependency: LazyValue<*>
    lateinit var lazyProvider: ExecutorPair
    lateinit var issuesViewModel: IssuesViewModel
    lateinit var overviewViewModel: AntivirusOverviewViewModel
    /**
     * Created at the end of a successful onCreate and disposed in onStop.
     */
    lateinit var subscriptions: CompositeSubscription
    /**
     * Set only after onCreate finds both required views, and cleared in onDestroy.
     */
    var binding: KesActivityIssuesBinding? = null

    companion object {
        const val REQUEST_NONE = 0
    }

    /**
     * Requests 0 and 700500 act only on RESULT_OK; any other result is ignored. Every other
     * request code goes to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A successful request 0 queues a task for the issues view model on the secondary executor
        // instead of running it on the calling thread.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                val issues = issuesViewModel
                lazyProvider.executeOnSecondary(TaskDispatcher(issues, 26))
            }
        } else if (requestCode == 700500) {
            if (resultCode == Activity.RESULT_OK) {
                App.appComponent.googleAccuracyLocationStateNotifierProvider.get().checkGoogleAccuracyLocationSettings()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies are injected before the base class is created.
        val component = App.appComponent
        activityLifecycleEventEmitter = component.activityEventEmitterProvider.get()
        viewModelFactory = component.viewModelFactoryProvider.get()
        lazyDependency = LazyValues.lazy(component.lazyDependencyProvider)
        lazyProvider = component.executorsProvider.get()
        super.onCreate(savedInstanceState)
        // Fetched after super.onCreate and scoped to this activity, so each call returns the same
        // instance for as long as the activity's view model store lives.
        issuesViewModel = ViewModelProvider(this, viewModelFactory).get(IssuesViewModel::class.java)
        overviewViewModel = ViewModelProvider(this, viewModelFactory).get(AntivirusOverviewViewModel::class.java)

        // Inflates the layout and looks up the required child views.
        val view = layoutInflater.inflate(LayoutIds.kes_activity_issues, null, false)
        // Holds the ID being looked up, so a failed lookup names that view in the thrown message.
        // The recycler is checked first, then the toolbar.
        var missingId = ViewIds.recycler
        val recycler = ViewFinder.findById(missingId, view) as RecyclerView?
        if (recycler != null) {
            missingId = ViewIds.toolbar
            val toolbar = ViewFinder.findById(missingId, view) as Toolbar?
            if (toolbar != null) {
                val layout = view as CoordinatorLayout
                val binding2 = KesActivityIssuesBinding(layout, recycler, toolbar)
                binding = binding2
                setContentView(layout)
                // The toolbar must be installed as the action bar first, because supportActionBar
                // is null until then. The up button it enables is handled in
                // onOptionsItemSelected.
                setSupportActionBar(binding2.toolbar as Toolbar)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                (binding2.recycler as RecyclerView).setHasFixedSize(true)
                (binding2.recycler as RecyclerView).setLayoutManager(LinearLayoutManager(this))
                subscriptions = CompositeSubscription()
                // The observation is tied to this activity's lifecycle, so updates arrive only
                // while it is at least started and stop on destroy.
                issuesViewModel.issuesLiveData.observe(this, ActivityIssuesObserver(this, 0))
                return
            }
        }
        // Reached when either lookup returned null. getResourceName resolves whichever ID
        // missingId held at that point.
        val resourceName = view.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.issues, menu)
        // If the unignore item is absent from the inflated menu, no action view, click listener or
        // count observer is set up.
        val findItem = menu.findItem(ViewIds.unignore_all)
        if (findItem != null) {
            // An item that exists but has no action view is treated as an error.
            val actionView = findItem.getActionView() ?: throw NullPointerException("rootView")
            val switcher = actionView as TextSwitcher
            val actionBinding = ActionViewBinding(6, switcher, switcher)
            switcher.setOnClickListener(ClickDispatcher(this, 8))
            issuesViewModel.issueCountLiveData.observe(this, ForwardingObserver(0, findItem, actionBinding))
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The binding is dropped here so the activity no longer references the view hierarchy
        // after destruction.
        binding = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // android.R.id.home is the up button enabled in onCreate, and it behaves like the back
        // key.
        if (android.R.id.home == menuItem.getItemId()) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the task is queued again each time the screen returns to the
        // foreground.
        lazyProvider.executeOnSecondary(TaskDispatcher(this, 27))
    }

    override fun onStart() {
        super.onStart()
        AppPackageUtils.showLoadingDialog(this)
        val overview = overviewViewModel
        val settingsChangeHandler = SettingsChangeHandler(overview, 10)
        // The full collection returned by getAll is passed, so the handler is subscribed to all of
        // those administration settings at once.
        val all = (overview.settingsProvider.get() as Settings).getAdministrationSettings().getSubject().getAll()
        overview.subscriptions.subscribe(settingsChangeHandler, all)
        (overview.licenseEvents.get() as BaseKesEventRepositoryImpl).addListener(overview.licenseListener)
        (overview.antivirusEvents.get() as BaseKesEventRepositoryImpl).addListener(overview.scanEventListener)
        (overview.stateNotifier.get() as BaseKesEventRepositoryImpl).addListener(overview.settingsListener)
        (overview.galreVanEvents.get() as BaseKesEventRepositoryImpl).addListener(overview.protectionListener)
        (overview.endpointEvents.get() as BaseKesEventRepositoryImpl).addListener(overview.policyListener)
        (overview.kesEvents.get() as BaseKesEventRepositoryImpl).addListener(overview.updateListener)
    }

    override fun onStop() {
        val overview = overviewViewModel
        // Each registration made in onStart is undone here in the same order, so a start/stop pair
        // leaves no listener attached between visits.
        overview.subscriptions.unsubscribeAll()
        (overview.licenseEvents.get() as BaseKesEventRepositoryImpl).removeListener(overview.licenseListener)
        (overview.antivirusEvents.get() as BaseKesEventRepositoryImpl).removeListener(overview.scanEventListener)
        (overview.stateNotifier.get() as BaseKesEventRepositoryImpl).removeListener(overview.settingsListener)
        (overview.galreVanEvents.get() as BaseKesEventRepositoryImpl).removeListener(overview.protectionListener)
        (overview.endpointEvents.get() as BaseKesEventRepositoryImpl).removeListener(overview.policyListener)
        (overview.kesEvents.get() as BaseKesEventRepositoryImpl).removeListener(overview.updateListener)
        // Disposed after the listeners are removed and before the base class stops.
        subscriptions.dispose()
        super.onStop()
    }
}
