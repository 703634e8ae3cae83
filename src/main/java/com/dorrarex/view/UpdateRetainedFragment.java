/*
 * Retained Fragment holding a FolderNavigationFragment and a FileSelectionFragment, both built
 * with 0, and exposing each class's simple name as a tag; setRetainInstance(true) keeps this
 * instance, and so both helpers, across activity re-creation.
 */
package com.dorrarex.view;

import android.app.Fragment;

import app.folders.FileSelectionFragment;
import app.folders.FolderNavigationFragment;

public final class UpdateRetainedFragment extends Fragment {
    public static final String firstFragmentTag = FolderNavigationFragment.class.getSimpleName();
    public static final String secondFragmentTag = FileSelectionFragment.class.getSimpleName();
    public UpdateRetainedFragment() {

        this.firstHelper = new FolderNavigationFragment(0);
        this.secondHelper = new FileSelectionFragment(0);
        this.setRetainInstance(true);
    }

    public final FolderNavigationFragment firstHelper;
    public final FileSelectionFragment secondHelper;
}
