/*
 * Shows one list of apps picked by a Mode: missing or wrong-version mandatory or recommended apps,
 * or apps forbidden by list or by category. The static launch helpers put the mode's ordinal into
 * the intent, and onCreate reads it back to choose both the toolbar title and the fragment.
 * Missing and wrong-version modes use MissingAppsFragment with an app type and a reason, where a
 * null reason means every missing app. Forbidden modes use ForbiddenAppsFragment with a ban reason
 * argument. The fragment is added only on first creation.
 */
package com.evvania.endpoint.compliance.appcontrol;

import androidx.appcompat.app.ActionBar;

import app.intents.IntentHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.dorrarex.view.BaseAppCompatActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.endpoint.appfiltering.ApplicationControl;
import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.issues.MissingApplicationIssue;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AppsActivity extends BaseAppCompatActivity {
    /**
     * Modes travel as ordinals, so reordering or inserting constants changes what an intent that
     * has already been sent will open.
     */
    public enum Mode {
        MissingMandatory, MissingMandatoryAll, MissingRecommended, MissingRecommendedAll, ForbiddenByList,
        ForbiddenByCategory, WrongVersionMandatory, WrongVersionRecommended
    }

    public static void launch(Context context, Mode mode) {
        Intent intent = new Intent(context, AppsActivity.class);
        // The extra key must match the one onCreate reads, where the ordinal is decoded with
        // Mode.values().
        intent.putExtra("show apps filter", mode.ordinal());
        IntentHelper.ensureNewTask(context, intent);
        context.startActivity(intent);
    }

    public static void launchMissingApps(Context context,
                                         MissingApplicationIssue.MissingAppType type,
                                         MissingApp.Reason reason) {
        // A null reason opens an All variant, NotInstalled opens the plain missing variant, and
        // any other reason opens a wrong-version variant. Only the Mandatory type picks the
        // mandatory modes; any other type picks the recommended ones. For example, Recommended
        // with VersionMismatch gives WrongVersionRecommended.
        if (reason == null) {
            launch(context, MissingApplicationIssue.MissingAppType.Mandatory == type ?
                    Mode.MissingMandatoryAll : Mode.MissingRecommendedAll);
        } else if (reason.equals(MissingApp.Reason.NotInstalled)) {
            launch(context, MissingApplicationIssue.MissingAppType.Mandatory == type ?
                    Mode.MissingMandatory : Mode.MissingRecommended);
        } else {
            launch(context, MissingApplicationIssue.MissingAppType.Mandatory == type ?
                    Mode.WrongVersionMandatory : Mode.WrongVersionRecommended);
        }
    }

    public static void launchForbiddenByCategory(Context context) {
        launch(context, Mode.ForbiddenByCategory);
    }

    public static void launchForbiddenByList(Context context) {
        launch(context, Mode.ForbiddenByList);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.kes_activity_apps);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar helper = getSupportActionBar();
        if (helper != null) {
            helper.setDisplayHomeAsUpEnabled(true);
        }
        // Without the extra, the default ordinal selects ForbiddenByList; an ordinal outside the
        // Mode range makes the array index throw.
        int filterOrd = getIntent().getIntExtra("show apps filter",
                Mode.ForbiddenByList.ordinal());
        Mode mode = Mode.values()[filterOrd];
        if (helper != null) {
            int title;
            // Every Mode constant has a case here, so the default branch is reached only by a
            // constant that has no case.
            switch (mode) {
                case MissingMandatory:
                case MissingMandatoryAll:
                case WrongVersionMandatory:
                    title = StringResourceIds.fragment_required_apps_title;
                    break;
                case MissingRecommended:
                case MissingRecommendedAll:
                case WrongVersionRecommended:
                    title = StringResourceIds.fragment_recommended_apps_title;
                    break;
                case ForbiddenByList:
                case ForbiddenByCategory:
                    title = StringResourceIds.fragment_forbidden_apps_title;
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported mode " + mode);
            }
            helper.setTitle(getString(title));
        }
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the earlier fragment, so adding a fragment again would stack a second copy.
        if (bundle == null) {
            androidx.fragment.app.Fragment f;
            switch (mode) {
                case MissingMandatory:
                    f = MissingAppsFragment.create(MissingApplicationIssue.MissingAppType.Mandatory,
                            MissingApp.Reason.NotInstalled);
                    break;
                case MissingMandatoryAll:
                    f = MissingAppsFragment.create(MissingApplicationIssue.MissingAppType.Mandatory, null);
                    break;
                case MissingRecommended:
                    f = MissingAppsFragment.create(MissingApplicationIssue.MissingAppType.Recommended,
                            MissingApp.Reason.NotInstalled);
                    break;
                case MissingRecommendedAll:
                    f = MissingAppsFragment.create(MissingApplicationIssue.MissingAppType.Recommended, null);
                    break;
                // The ban reason goes into the arguments under extra_ban_reason, the key
                // ForbiddenAppsFragment reads in onCreateView.
                case ForbiddenByList: {
                    ApplicationControl.BanReason reason = ApplicationControl.BanReason.List;
                    f = new ForbiddenAppsFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("extra_ban_reason", reason);
                    f.setArguments(args);
                    break;
                }
                case ForbiddenByCategory: {
                    ApplicationControl.BanReason reason = ApplicationControl.BanReason.Category;
                    f = new ForbiddenAppsFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("extra_ban_reason", reason);
                    f.setArguments(args);
                    break;
                }
                case WrongVersionMandatory:
                    f = MissingAppsFragment.create(MissingApplicationIssue.MissingAppType.Mandatory,
                            MissingApp.Reason.VersionMismatch);
                    break;
                case WrongVersionRecommended:
                    f = MissingAppsFragment.create(MissingApplicationIssue.MissingAppType.Recommended,
                            MissingApp.Reason.VersionMismatch);
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported mode " + mode);
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The fragment fills the view_root container with no tag and is not put on the back
            // stack.
            ft.add(ViewIds.view_root, f, null);
            ft.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
