/*
 * Tracks folder-picker navigation and turns folder opens, path selections and selection counts
 * into observable values. Both openFolder and selectPath push onto backStack. The open that finds
 * idleState.d() returning true records the path and name and emits a NavigationState; any other
 * open only emits the folder name. onFolderOpened forwards to openFolder, and selection counts
 * reach busyFlag through setProgress.
 */
package com.dorrarex.viewmodel

import androidx.lifecycle.C_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.folders.FolderOpenListener
import app.folders.SelectionListener
import folderpicker.FolderActions
import folderpicker.PathActions
import folderpicker.ProgressActions
import java.util.Stack

class FolderViewModel : ViewModel(), FolderActions, PathActions, ProgressActions, FolderOpenListener,
    SelectionListener {

    /**
     * Receives every opened folder path and every selected path, in call order.
     */
    val backStack = Stack<String>()

    /**
     * Assigned only in the idle branch of openFolder; opens that take the else branch leave it and
     * selectedFolderName unchanged.
     */
    var openFolderPath: String? = null
    var selectedFolderName: String? = null

    // Stays true until the first folder has been opened
    val idleState = C_2<Boolean>(1).apply {
        k(true)
    }
    /**
     * Same instance as idleState, not a copy; each other View property aliases its backing field
     * the same way.
     */
    val idleStateView: C_2<Boolean> = idleState
    val busyFlag = MutableLiveData(false)
    val busyFlagView: MutableLiveData<Boolean> = busyFlag

    val openFolderEvent = C_2<NavigationState>(1)
    val openFolderEventView: C_2<NavigationState> = openFolderEvent

    val selectedPathEvent = C_2<String>(1)
    val selectedPathEventView: C_2<String> = selectedPathEvent

    val folderNameEvent = C_2<String>(1)
    val folderNameEventView: C_2<String> = folderNameEvent

    override fun openFolder(path: String, name: String) {
        backStack.push(path)
        if (idleState.d() == true) {
            openFolderPath = path
            selectedFolderName = name

            // NavigationState receives the path twice, then the name.
            openFolderEvent.i(
                NavigationState(path,
                path, name
            )
            )

            idleState.i(false)
        }else{
            folderNameEvent.i(name)
        }
    }

    override fun selectPath(selectedPath: String) {
        backStack.push(selectedPath)
        selectedPathEvent.k(selectedPath)
    }

    override fun onFolderOpened(path: String, name: String) = openFolder(path, name)

    /** The select button is enabled while at least one item is selected. */
    override fun onSelectionStateChanged(selectedItemCount: Int) = setProgress(selectedItemCount)

    override fun setProgress(visible: Int) {
        // postValue lets the update come from any thread; a count of 0 gives false, a count of 3
        // gives true.
        busyFlag.postValue( visible > 0 )
    }
}
