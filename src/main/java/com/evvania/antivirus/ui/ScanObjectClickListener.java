package com.evvania.antivirus.ui;

import android.view.View;

import app.folders.FileListEntry;
import app.folders.FileListAdapter;

import com.dorrarex.view.UpdateRetainedFragment;
import com.dorrarex.viewmodel.ManualScanViewModel;
import com.dorrarex.viewmodel.ScanStateUpdater;
import com.dorrarex.viewmodel.StatusType;
import com.dorrarex.viewmodel.StatusTypes;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * The scan button of the selection screen: scans the object selected in the files list and closes
 * the screen. The fragment is read through the shared holder at click time, so a fragment found
 * again after recreation is used.
 */
public final class ScanObjectClickListener implements View.OnClickListener {
    private final ScanObjectSelectionActivity activity;
    private final Ref.ObjectRef<UpdateRetainedFragment> fragmentRef;

    public ScanObjectClickListener(ScanObjectSelectionActivity activity, Ref.ObjectRef<UpdateRetainedFragment> fragmentRef) {
        this.activity = activity;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final void onClick(View view) {
        List<String> selectedPaths = new ArrayList<>(1);
        FileListAdapter adapter = fragmentRef.element.secondHelper.adapter;
        // A negative position means nothing is selected.
        int position = adapter.selection.value;
        if (position >= 0) {
            FileListEntry item = adapter.getItem(position);
            if (item != null) {
                selectedPaths.add(item.path);
            }
        }
        ManualScanViewModel scanViewModel = ScanStateUpdater.instance;
        // While a scan runs the selection is dropped and the screen just closes.
        if (StatusTypes.allowsSelection((StatusType) scanViewModel.status.getValue())) {
            if (selectedPaths.size() != 1) {
                throw new IllegalStateException("Multi-selection of scan objects is not supported yet");
            }
            scanViewModel.scanFolder(selectedPaths.get(0));
        }
        activity.finish();
    }
}
