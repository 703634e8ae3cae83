/*
 * Hosts the settings screens as a header-based preference activity, in two panes on large screens
 * and one pane otherwise. Headers are loaded from the settings_headers XML, filtered under managed
 * configurations and cached in headers. That list is saved as a parcelable list and read back in
 * onCreate before the superclass builds its UI. createIntent opens a chosen category directly by
 * naming the fragment and passing the lower-cased category name, and isValidFragment limits which
 * fragment names are accepted. On LGE devices the list adapter is replaced by a HeaderAdapter over
 * the cached headers.
 */
package com.evvania.settings;

import androidx.appcompat.app.ActionBar;

import app.core3.ApplicationComponent;
import eula.EulaManager;
import app.logging.Logger2;
import app.log.LogSink;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import com.google.common.collect.Iterables;
import com.dorrarex.view.DrawableResources;
import com.evvania.AppPackageUtils;
import com.evvania.App;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.XmlIds;
import com.evvania.antivirus.gui.QuarantineListFragment;
import com.evvania.endpoint.compliance.PreferenceHeaderFilter;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.settings.screens.BaseSettingsPreferenceFragment;

import app.savedstate.AppDelegateImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Main settings activity. On phones behaves like an activity with headers, on large screens works as a two pane activity.
 */
public class SettingsActivity extends AppCompatPreferenceActivity {

    public static final int DEFAULT_CATEGORY_INDEX = 0;
    public Settings settings;
    public EulaManager stateHelper;
    /**
     * This is the cached header list. onBuildHeaders compares it by reference with the list the
     * framework passes in.
     */
    public List headers;

    /**
     * Creates Intent with extras to open settings on specified category
     */
    public static Intent createIntent(Context context, Category category) {
        // NEW_TASK lets start be called from a non-activity context such as a service.
        Intent intent = new Intent(context, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (category != null) {
            // Reports opens ReportsFragment. Every other category shares
            // BaseSettingsPreferenceFragment and differs only in the category argument.
            intent.putExtra(EXTRA_SHOW_FRAGMENT, category == Category.Reports ? ReportsFragment.class.getName() : BaseSettingsPreferenceFragment.class.getName());

            final Bundle b = new Bundle();
            b.putString("category", category.toString().toLowerCase(Locale.ROOT));
            intent.putExtra(EXTRA_SHOW_FRAGMENT_ARGUMENTS, b);
        }
        return intent;
    }

    public static void start(Context context, Category category) {
        context.startActivity(createIntent(context, category));
    }

    @Override
    public final int getTitleViewId() {
        return ViewIds.toolbar_title;
    }

    @Override
    public final boolean isValidFragment(String fragmentName) {
        // Only these three fragment names may be opened through intent extras. The framework
        // rejects any other name.
        return BaseSettingsPreferenceFragment.class.getName().equals(fragmentName)
                || ReportsFragment.class.getName().equals(fragmentName)
                || QuarantineListFragment.class.getName().equals(fragmentName);
    }

    @Override
    public final void onBuildHeaders(List target) {
        // Headers are reloaded unless target is the very list already cached, in which case it is
        // already filled and filtered.
        if (headers == null || headers != target) {
            loadHeadersFromResource(XmlIds.settings_headers, target);

            if (settings.getManagedConfigurationsSettings().isUsingManagedConfigurations()) {
                // Under managed configurations, headers matched by PreferenceHeaderFilter(1) are
                // removed. The same filter is applied in setListAdapter.
                Iterables.removeIf(target, new PreferenceHeaderFilter(1));
            }
            headers = target;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ApplicationComponent appComponent = App.component;
        settings = (Settings) appComponent.settingsProvider.get();
        stateHelper = (EulaManager) appComponent.eulaManagerProvider.get();

        // The restore happens before super.onCreate, so the cached list exists when the superclass
        // builds headers and sets the list adapter.
        if (savedInstanceState != null) {
            headers = savedInstanceState.getParcelableArrayList("headers");
        }

        super.onCreate(savedInstanceState);
        AppDelegateImpl delegateImpl = (AppDelegateImpl) getDelegate();
        delegateImpl.initActionBar();
        ActionBar mToolbar = delegateImpl.actionBar;
        if (mToolbar != null) {
            mToolbar.setHomeAsUpIndicator(DrawableResources.back_arrow);
            // On large screens the multipane toolbar replaces the system title view, which is
            // hidden if present.
            if (isLargeScreen()) {
                mToolbar.setCustomView(LayoutIds.settings_toolbar_multipane);
                View systemTitleView = delegate.findViewById(android.R.id.title);
                if (systemTitleView != null) {
                    systemTitleView.setVisibility(View.GONE);
                }
            } else {
                mToolbar.setCustomView(LayoutIds.settings_toolbar_singlepane);
            }
            mToolbar.setDisplayShowCustomEnabled(true);
        }
    }

    @Override
    public final boolean onIsMultiPane() {
        return isLargeScreen();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (headers != null) {
            // The list is copied into an ArrayList, because putParcelableArrayList requires one
            // and the cached list may be another List type.
            outState.putParcelableArrayList("headers", new ArrayList<>(headers));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The loading dialog is shown on each start, but only after the EULA has been accepted.
        if (stateHelper.isEulaAccepted()) {
            AppPackageUtils.showLoadingDialog(this);
        }
    }

    @Override
    public final void setListAdapter(ListAdapter adapter) {
        // The manufacturer is compared case-insensitively. Other devices keep the adapter the
        // framework supplies.
        if ("LGE".equalsIgnoreCase(Build.MANUFACTURER)) {
            // If the adapter is set before headers exist, a message goes to every log sink and the
            // headers are built here with the same resource and filter as onBuildHeaders.
            if (headers == null) {
                String tag = Logger2.createTag("SettingsActivity");
                Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                while (iterator.hasNext()) {
                    ((LogSink) iterator.next())
                            .log(tag,
                            "Setting adapter before setting headers, probably should not happen. Might lead to problems with saving state",
                            null);
                }
                headers = new ArrayList<>();
                loadHeadersFromResource(XmlIds.settings_headers, headers);
                if (settings.getManagedConfigurationsSettings().isUsingManagedConfigurations()) {
                    Iterables.removeIf(headers, new PreferenceHeaderFilter(1));
                }
            }
            // On these devices the adapter argument is ignored in favour of one built from the
            // cached headers.
            super.setListAdapter(new HeaderAdapter(this, headers, LayoutIds.preference_header_item));
        } else {
            super.setListAdapter(adapter);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home) {
            // The toolbar home button behaves exactly like the system back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public enum Category {
        AntiVirus, AntiTheft, WebProtection, Additional, Reports, Synchronization;
    }
}
