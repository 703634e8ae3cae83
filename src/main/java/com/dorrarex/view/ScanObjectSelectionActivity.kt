/*
 * Screen for choosing a file or folder to scan. It builds its views from a layout by hand and
 * hosts a retained fragment holding two helper fragments: one shows the current folder as path
 * segments, the other lists a folder's contents. Both helpers are wired to a FolderViewModel,
 * which reports navigation back through observed events. These events rebuild or extend the
 * segments, reload the list, show or hide the content frame and enable the scan button. The
 * factory and event bus are injected before super.onCreate, so the lazy view model and the base
 * lifecycle events work.
 */
package com.dorrarex.view

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import com.dorrarex.viewmodel.FolderViewModel
import com.dorrarex.viewmodel.NavigationState
import com.evvania.R
import app.ui.binding.CoordinatorLayoutBinding
import app.di.ComponentHolder
import app.folders.FolderNavigationAdapter
import app.ui.ViewFinder
import layouts.SelectionCardBinding
import strings.StringUtils

class ScanObjectSelectionActivity : BaseAppCompatActivity() {

    companion object {

        /**
         * Uses UpdateRetainedFragment's simple class name as the fragment tag, so the retained
         * fragment is found again after the activity is recreated.
         */
        val TAG = UpdateRetainedFragment::class.java.simpleName
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access and needs viewModelFactory to be set, which onCreate does before
     * anything reads the view model.
     */
    val _viewModel: FolderViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(FolderViewModel::class)
    }

    /**
     * While idleState is false, back walks the view model's path stack instead of closing the
     * screen. Example: with stack [/a, /a/b], the pop leaves [/a], so /a is reopened and loaded.
     * Once the stack empties, the view model goes idle. When idle, or before idleState has any
     * value, back falls through to the default behavior.
     */
    override fun onBackPressed() {
        val folderViewModel = _viewModel

        val idleStateLiveData = folderViewModel.idleState

        if (idleStateLiveData.value == false) {
            val backStack = folderViewModel.backStack
            backStack.pop()
            if (backStack.isNotEmpty()) {
                val currentPath = backStack.peek()
                // The open path and selected name still describe the folder being left, so they
                // become the previous path and subtitle of the new state.
                val prevPath = folderViewModel.openFolderPath
                val prevTitle = folderViewModel.selectedFolderName

                val state = NavigationState(currentPath, prevPath, prevTitle)

                folderViewModel.openFolderEvent.i(state)
                folderViewModel.selectedPathEvent.i(currentPath)
            } else {
                idleStateLiveData.i(true)
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Injects the bus and factory here before super.onCreate, and the base onCreate then fetches
     * the bus again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = ComponentHolder.daggerComponentsProvider.appComponent
        val eventEmitter = appComponent.getEventBus()
        dagger.internal.Preconditions.checkNotNullFromProvides(eventEmitter)
        activityLifecycleEventEmitter = eventEmitter
        val factory = appComponent.viewModelFactory
        dagger.internal.Preconditions.checkNotNullFromProvides(factory)
        viewModelFactory = factory

        super.onCreate(savedInstanceState)

        val layoutInflater = layoutInflater
        // Inflated without a parent, and its root must be a CoordinatorLayout, as the cast below
        // requires.
        val rootLayout = layoutInflater.inflate(R.layout.activity_file_or_folder_selection, null, false)

        // Each required view is looked up by id, and a missing one throws with its resource name,
        // so a layout mismatch fails at startup.
        val selectionCard = ViewFinder.findChildViewById(R.id.fileOfFolderSelectionCard, rootLayout)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootLayout.resources.getResourceName(R.id.fileOfFolderSelectionCard)
            )
        val scanButton = ViewFinder.findChildViewById(R.id.scanSelectedObject, selectionCard) as Button?
            ?: throw NullPointerException(
                "Missing required view with ID: " + selectionCard.resources.getResourceName(R.id.scanSelectedObject)
            )
        val includedLayout = SelectionCardBinding(selectionCard as ConstraintLayout, scanButton)
        // Only checked for presence, since the file list helper is placed into this container by
        // id below.
        ViewFinder.findChildViewById(R.id.filesListSelectionFragment, rootLayout) as FrameLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootLayout.resources.getResourceName(R.id.filesListSelectionFragment)
            )
        val folderNavigationFragment = ViewFinder.findChildViewById(R.id.folderNavigationFragment, rootLayout) as FrameLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootLayout.resources.getResourceName(R.id.folderNavigationFragment)
            )
        val coordinatorLayout = rootLayout as CoordinatorLayout
        val toolbar = ViewFinder.findChildViewById(R.id.toolbar, rootLayout) as Toolbar?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootLayout.resources.getResourceName(R.id.toolbar)
            )

        val binding = CoordinatorLayoutBinding(coordinatorLayout, includedLayout, folderNavigationFragment, toolbar)

        setContentView(coordinatorLayout)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // The retained fragment is reused after recreation. The helpers are placed into their
        // containers only when it is first created, so they are never added twice.
        var scanObjectSelectionFragment = fragmentManager.findFragmentByTag(TAG) as UpdateRetainedFragment?
        if (scanObjectSelectionFragment == null) {
            scanObjectSelectionFragment = UpdateRetainedFragment()

            fragmentManager.beginTransaction()
                .add(scanObjectSelectionFragment, TAG)
                .replace(R.id.folderNavigationFragment, scanObjectSelectionFragment.firstHelper, UpdateRetainedFragment.firstFragmentTag)
                .replace(R.id.filesListSelectionFragment, scanObjectSelectionFragment.secondHelper, UpdateRetainedFragment.secondFragmentTag)
                .commit()
        }

        // The button scans the selected object and closes the screen.
        binding.includedLayout.button.setOnClickListener(
            lockscreen.ActionClickListener(5, this, kotlin.jvm.internal.Ref.ObjectRef<UpdateRetainedFragment>().also { it.element = scanObjectSelectionFragment })
        )

        val folderViewModel = _viewModel

        // Reassigned on every onCreate, including when the fragment was reused. This way the
        // helpers report folder opens, navigation callbacks and selections to the view model.
        scanObjectSelectionFragment.secondHelper.folderOpenListener = folderViewModel
        scanObjectSelectionFragment.firstHelper.callback = _viewModel
        scanObjectSelectionFragment.secondHelper.selectionListener = _viewModel

        // Rebuilds all segments from scratch whenever a folder is opened, then refreshes the whole
        // adapter.
        folderViewModel.openFolderEventView.observe(this) { state ->
            val adapter = scanObjectSelectionFragment.firstHelper.adapter
            val segments = adapter.segments

            segments.clear()

            val title = state.title
            val isVirtual = StringUtils.isNullOrEmpty(title)

            val path = state.previousPath
            val prevTitle = state.subtitle
            // The root view applies only when a non-empty title prefixes the path and a subtitle
            // exists. The title then becomes the adapter root and the subtitle the first segment.
            // title!! cannot fail here, because isVirtual is false.
            val isSubFolder = !isVirtual && !StringUtils.isNullOrEmpty(prevTitle) && path.startsWith(title!!)

            if (isSubFolder) {
                adapter.rootPath = title
                segments.add(prevTitle)

                // Example: title "/sd" with path "/sd/a/b" leaves "/a/b".
                val trailingPath = path.substring(title!!.length)

                if (StringUtils.isNotNullOrEmpty(trailingPath)) {
                    val relativeTrailingPath = FolderNavigationAdapter.splitPath(trailingPath)

                    // The first element splitPath returns is dropped, so with one element or fewer
                    // nothing follows the subtitle.
                    if (relativeTrailingPath.size > 1) {
                        segments.addAll(relativeTrailingPath.subList(1, relativeTrailingPath.size))
                    }
                }
            } else {
                // Without a root, every element of the full path becomes a segment.
                adapter.rootPath = null
                segments.addAll(FolderNavigationAdapter.splitPath(path))
            }

            adapter.notifyDataSetChanged()

            // Scrolls so the newest segment, the current folder, is in view.
            scanObjectSelectionFragment.firstHelper.recyclerView.smoothScrollToPosition(adapter.lastIndex)
        }

        folderViewModel.selectedPathEventView.observe(this) { path ->
            scanObjectSelectionFragment.secondHelper.loadFolder(path, false)
        }

        // Appends one segment and reports only the affected rows instead of refreshing everything.
        folderViewModel.folderNameEventView.observe(this) { name ->
            val adapter = scanObjectSelectionFragment.firstHelper.adapter
            val segments = adapter.segments
            segments.add(name)

            val listUpdateCallback = adapter.listUpdateCallback
            val segmentsCount = segments.size

            // Example: after the append, size 3 reports position 1 changed and position 2
            // inserted. With a single segment there is no earlier row to change.
            if (segmentsCount > 1) {
                listUpdateCallback.onChanged(segmentsCount - 2, 1, null)
            }

            listUpdateCallback.onInserted(segmentsCount - 1, 1)

            scanObjectSelectionFragment.firstHelper.recyclerView.smoothScrollToPosition(adapter.lastIndex)
        }

        folderViewModel.idleStateView.observe(this) { flag ->
            binding.contentFrame.visibility = if (!flag) 0 else 8

            if (flag) {
                // Entering idle reloads the file list from a null path.
                scanObjectSelectionFragment.secondHelper.loadFolder(null, true)
            }
        }

        folderViewModel.busyFlagView.observe(this) { flag ->
            binding.includedLayout.button.isEnabled = flag
        }
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, finishes the activity directly, unlike the back
     * button, which walks the folder stack.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
}
