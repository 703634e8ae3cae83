/*
 * Lists every tab returned by AppUtils.getSettingTabs as a selectable list, wrapping each one in a
 * SettingTabItem. Icons in the cells are shown only when the screen is at least the Large size
 * class. The adapter is rebuilt in each onViewCreated and then restores its selection from the
 * Bundle that onSaveInstanceState filled through the same adapter.
 */
package com.evvania.settings;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarex.components.views.ScreenSize;
import com.evvania.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ItemListAdapter;
import unnamed.SelectableListAdapter;
import unnamed.SettingTab;
import unnamed.SettingTabItem;

/**
 * Fragment содержит ListView с наименованиями вкладок, на которые можно перейти.
 */
public final class KisSettingTabsFragment
        extends ListFragment {

    /**
     * Null until onViewCreated runs; onSaveInstanceState checks for it because a fragment's state
     * can be saved while it has no view.
     */
    private SelectableListAdapter<SettingTabItem> tabs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kis_fragment_settings_tabs, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // отображать ли в ячейках иконки, в зависимости от типа устройства
        boolean showIcon = ScreenSize.Large.isAtLeast(getResources().getConfiguration());

        ArrayList<SettingTabItem> items = new ArrayList<>();
        for (SettingTab tab : AppUtils.getSettingTabs()) {
            items.add(new SettingTabItem(tab, showIcon));
        }

        // A fresh adapter is made on every view creation, so an earlier selection survives only
        // through the restoreState call below.
        tabs = new SelectableListAdapter<>(getActivity(), items);
        ItemListAdapter.setupListView(this, tabs);

        if (tabs != null) {
            tabs.restoreState(savedInstanceState);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tabs != null) {
            tabs.saveState(outState);
        }
    }

}
