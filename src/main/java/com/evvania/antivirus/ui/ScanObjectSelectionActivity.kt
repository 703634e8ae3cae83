/*
 * Runs the screen where the user chooses a file or folder to scan. onCreate first takes the event
 * bus and view model factory from the app component, then inflates and checks the layout, then
 * reuses or creates a tag-held ScanObjectSelectionFragment whose two helpers fill the breadcrumb
 * and file-list containers. The view model is set as the helpers' listener, and its LiveData
 * streams drive the screen: path events rebuild or extend the breadcrumb segments, selected paths
 * load the list, the idle flag switches between root selection and browsing, and the busy flag
 * toggles the scan button. Back presses walk the view model's back stack before leaving the
 * screen.
 */
package com.evvania.antivirus.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import com.dorrarex.view.BaseAppCompatActivity
import app.di.ComponentHolder as DaggerComponents
import databinding.ScanObjectSelectionBinding
import app.folders.FolderNavigationAdapter as FolderPathAdapter
import appcomponent.AppComponentHolder
import kotlin.jvm.internal.Ref
import injection.Injector as ProvisionChecks
import com.evvania.R
import text.TextChecks
import binding.ViewBindingHolder
import app.ui.ViewFinder
import com.dorrarex.view.UpdateRetainedFragment as ScanObjectSelectionFragment
import com.dorrarex.viewmodel.FolderViewModel as ScanObjectSelectionViewModel
import com.dorrarex.viewmodel.NavigationState as FolderPathState

class ScanObjectSelectionActivity : BaseAppCompatActivity() {

    /**
     * Assigned in onCreate from the app component; must be set before viewModel is first read.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, so the factory is only needed on first access; reading it before onCreate assigns the
     * lateinit factory throws UninitializedPropertyAccessException.
     */
    val viewModel: ScanObjectSelectionViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[ScanObjectSelectionViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fails fast when the components provider has not been set up yet
        DaggerComponents.daggerComponentsProvider
        // The bus and factory are assigned before super.onCreate, so both are in place while the
        // base class's onCreate runs.
        val component = AppComponentHolder.getAppComponent()
        val events = component.getEventBus()
        ProvisionChecks.checkProvided(events)
        activityLifecycleEventEmitter = events
        val factory = component.viewModelFactory()
        ProvisionChecks.checkProvided(factory)
        viewModelFactory = factory
        super.onCreate(savedInstanceState)

        // Inflated without a parent. Each required child is then looked up, and a missing one
        // throws a NullPointerException naming its resource id.
        val view = layoutInflater.inflate(R.layout.activity_file_or_folder_selection, null, false)
        val card = ViewFinder.findChildViewById(R.id.fileOfFolderSelectionCard, view)
            ?: throw missingView(view, R.id.fileOfFolderSelectionCard)
        val scanSelectedObject = ViewFinder.findChildViewById(R.id.scanSelectedObject, card) as Button?
            ?: throw missingView(card, R.id.scanSelectedObject)
        val cardBinding = ViewBindingHolder(1, card as ConstraintLayout, scanSelectedObject)
        // The result is unused; this only checks that the container exists.
        ViewFinder.findChildViewById(R.id.filesListSelectionFragment, view) as FrameLayout?
            ?: throw missingView(view, R.id.filesListSelectionFragment)
        val folderNavigationLayout = ViewFinder.findChildViewById(R.id.folderNavigationFragment, view) as FrameLayout?
            ?: throw missingView(view, R.id.folderNavigationFragment)
        val root = view as CoordinatorLayout
        val toolbar = ViewFinder.findChildViewById(R.id.toolbar, view) as Toolbar?
            ?: throw missingView(view, R.id.toolbar)
        val binding = ScanObjectSelectionBinding(root, cardBinding, folderNavigationLayout, toolbar)

        setContentView(root)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Held in a Ref so the click listener and the observers below share one fragment
        // reference.
        val fragmentRef = Ref.ObjectRef<ScanObjectSelectionFragment?>()
        // After recreation the fragment is found by its tag and reused, so the helpers are not
        // added a second time.
        fragmentRef.element = fragmentManager.findFragmentByTag(TAG) as ScanObjectSelectionFragment?
        if (fragmentRef.element == null) {
            val fragment = ScanObjectSelectionFragment()
            fragmentRef.element = fragment
            // One transaction adds the holder without a view and puts its two helpers into the
            // breadcrumb and list containers.
            fragmentManager.beginTransaction()
                .add(fragment, TAG)
                .replace(
                    R.id.folderNavigationFragment,
                    fragment.firstHelper, ScanObjectSelectionFragment.firstFragmentTag
                )
                .replace(
                    R.id.filesListSelectionFragment,
                    fragment.secondHelper, ScanObjectSelectionFragment.secondFragmentTag
                )
                .commit()
        }

        binding.filesAndFoldersSelectionCardBinding.childView.setOnClickListener(ScanObjectClickListener(this, fragmentRef))

        // element is non-null here: it was either found by tag or just created.
        with(fragmentRef.element!!) {
            val filesListFragment = secondHelper
            val folderNavigationFragment = firstHelper
            filesListFragment.folderOpenListener = viewModel
            folderNavigationFragment.callback = viewModel
            filesListFragment.selectionListener = viewModel

            viewModel.openFolderEventView.observe(this@ScanObjectSelectionActivity) { state ->
                val adapter = folderNavigationFragment.adapter
                val segments = adapter.segments
                segments.clear()
                val rootPath = state.title ?: ""
                val path = state.previousPath
                val rootName = state.subtitle ?: ""
                // Example: title "/storage/emulated/0", subtitle "Internal" and path
                // "/storage/emulated/0/Download" give relativePath "/Download". The first element
                // of its split is dropped, and the rest follow "Internal".
                if (!TextChecks.isEmpty(rootPath) && !TextChecks.isEmpty(rootName) && path.startsWith(rootPath)) {
                    // The root is shown under its display name, followed by the folders below it
                    adapter.rootPath = rootPath
                    segments.add(rootName)
                    val relativePath = path.substring(rootPath.length)
                    if (TextChecks.isNotEmpty(relativePath)) {
                        val parts = FolderPathAdapter.splitPath(relativePath)
                        if (parts.size > 1) {
                            segments.addAll(parts.subList(1, parts.size))
                        }
                    }
                } else {
                    // With no usable root name, or a path outside the root, the whole path is
                    // split into segments.
                    adapter.rootPath = null
                    segments.addAll(FolderPathAdapter.splitPath(path))
                }
                adapter.notifyDataSetChanged()
                // Scrolls to the end so the deepest folder stays in view.
                folderNavigationFragment.recyclerView.scrollToPosition(folderNavigationFragment.adapter.itemCount)
            }

            viewModel.selectedPathEventView.observe(this@ScanObjectSelectionActivity) {
                filesListFragment.loadFolder(it, false)
            }

            viewModel.folderNameEventView.observe(this@ScanObjectSelectionActivity) { folder ->
                val adapter = folderNavigationFragment.adapter
                val segments = adapter.segments
                segments.add(folder)
                val size = segments.size
                if (size > 1) {
                    // Example: after adding to two segments, size is 3, so item 1 (the old last)
                    // is refreshed and item 2 is inserted.
                    adapter.notifyItemChanged(size - 2)
                }
                adapter.notifyItemInserted(size - 1)
                folderNavigationFragment.recyclerView.scrollToPosition(folderNavigationFragment.adapter.itemCount)
            }

            // true means root selection. The breadcrumbs are hidden and the list is reloaded with
            // loadFolder(null, true).
            viewModel.idleStateView.observe(this@ScanObjectSelectionActivity) { isRootSelection ->
                binding.folderNavigationFragment.visibility = if (!isRootSelection) View.VISIBLE else View.GONE
                if (isRootSelection) filesListFragment.loadFolder(null, true)
            }

            viewModel.busyFlagView.observe(this@ScanObjectSelectionActivity) { enabled ->
                (binding.filesAndFoldersSelectionCardBinding.childView as Button).isEnabled = enabled
            }
        }
    }

    private fun missingView(parent: View, id: Int) =
        NullPointerException("Missing required view with ID: ".plus(parent.resources.getResourceName(id)))

    /**
     * Example: back stack [A, B] pops to [A], and A is posted as the open and selected path. Stack
     * [A] pops to empty and sets idle to true, which brings back the root list. Only a false idle
     * value is handled here; true or null falls through to super.
     */
    override fun onBackPressed() {
        val viewModel = viewModel
        val rootSelection = viewModel.idleState
        if (rootSelection.value == false) {
            // Go one folder up, or back to the root selection when the stack runs out
            val pathStack = viewModel.backStack
            pathStack.pop()
            if (!pathStack.isEmpty()) {
                val path = pathStack.peek()
                viewModel.openFolderEvent.value = FolderPathState(path, viewModel.openFolderPath, viewModel.selectedFolderName)
                viewModel.selectedPathEvent.value = path
            } else {
                rootSelection.value = true
            }
            return
        }
        super.onBackPressed()
    }

    /**
     * Home finishes the activity and returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == android.R.id.home)
        finish().let { false }
    else super.onOptionsItemSelected(item)

    companion object {
        // The fragment's simple class name, used as the tag to find the fragment again after
        // recreation.
        @JvmField
        val TAG: String = ScanObjectSelectionFragment::class.java.simpleName
    }
}
