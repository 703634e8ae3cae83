/*
 * Shows the settings items of one tab as a list, and hands all tab-specific work to a
 * SettingFragmentDelegate created in onCreate. The delegate's builder supplies the layout in
 * onCreateView and finishes view setup in onViewCreated, and its tab is what getTab reports.
 * onCreate must therefore run before any of the other three methods touch the delegate.
 */
package com.evvania.settings;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.SettingFragment;
import unnamed.SettingFragmentDelegate;
import unnamed.SettingTab;

/**
 * Fragment объединяет все элементы настроек, входящие в одну вкладку.
 */
public final class KisSettingListFragment
        extends ListFragment
        implements SettingFragment {

    private SettingFragmentDelegate<KisSettingListFragment> delegate;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new SettingFragmentDelegate<>(this);
        delegate.loadTab();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(delegate.builder.getLayoutResId(), container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //noinspection unchecked
        delegate.builder.onViewCreated(delegate.fragment, view, savedInstanceState);
    }

    @Override
    public final SettingTab getTab() {
        return delegate.tab;
    }
}
