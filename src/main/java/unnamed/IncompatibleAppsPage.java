/*
 * Wizard page that lists installed apps whose package names are in a fixed set and lets the user
 * uninstall them. onResume scans installed packages on every resume. If none are left it advances;
 * otherwise it removes rows added earlier and inserts one clickable row per app, with icon and
 * label. Tapping a row or the next button opens the system uninstall screen, and returning repeats
 * the scan.
 */
package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.collect.Sets;
import com.evvania.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class IncompatibleAppsPage extends WizardStep
{
    /**
     * Shared condition instance
     */
    public static final IncompatibleAppsCondition conditionInstance = new IncompatibleAppsCondition();

    /**
     * List of unsupported package names.
     */
    private static final Set<String> knownPackageNames = Collections
        .unmodifiableSet(Sets.newHashSet("com.evvania.free", "com.evvania", "com.dorrarex.kts", "com.kts", "com.dorrarex.antitheft",
            "com.orange.kms", "com.orange.kts", "com.evvania.samsungpromo"));

    /**
     * Inflated in createStepView; onResume uses it without a null check.
     */
    private View pageView;

    /**
     * Empty until the first resume, so a next tap before then advances.
     */
    List<ApplicationInfo> incompatibleApps = Collections.emptyList();

    private final IncompatibleAppsNextListener nextListener = new IncompatibleAppsNextListener(this);

    private final IncompatibleAppRemoveListener removeListener = new IncompatibleAppRemoveListener(this);

    private int iconSize;

    private int iconPadding;

    /**
     * Constructor
     * 
     * @param inflater
     * @param hostFragment
     */
    public IncompatibleAppsPage(LayoutInflater inflater, Fragment hostFragment)
    {
        super(inflater, hostFragment);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 40 dp and 10 dp are converted to pixels once for the current display density; at a
        // density of 2.0 that gives 80 px and 20 px.
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
        iconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
    }

    @Override
    public View createStepView(int stepId)
    {
        pageView = inflater.inflate(R.layout.wizard_incompatible_apps_kts, null);
        pageView.findViewById(R.id.btnNext).setOnClickListener(nextListener);
        return pageView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        incompatibleApps = findIncompatibleApps();

        // Because the scan runs on every resume, returning after uninstalling the last app moves
        // on automatically.
        if (incompatibleApps.isEmpty())
        {
            proceedToNextStep();
        }
        else
        {
            final View v = pageView;
            final List<ApplicationInfo> apps = incompatibleApps;
            final ViewGroup layout = (ViewGroup) v.findViewById(R.id.linearLayoutBkg);

            // Rows from an earlier resume carry id 200 and are removed in place. After a removal
            // the index stays the same, because the next child shifts into slot i.
            int count = layout.getChildCount();

            // drop application rows added on a previous resume
            for (int i = 0; i < count;)
            {
                View child = layout.getChildAt(i);
                if (child.getId() == 200)
                {
                    layout.removeViewAt(i);
                    count--;
                    continue;
                }
                i++;
            }

            // The default insertion point is just before the last child, with null layout params,
            // used when no TextView is found.
            int position = layout.getChildCount() - 1;
            LinearLayout.LayoutParams lp = null;

            // Searches backwards from the second-to-last child down to index 1 for the nearest
            // TextView; the new rows go right after it. For example, with children 0 to 3, i
            // starts at 2; if child 2 is not a TextView but child 1 is, the rows start at index 2.
            for (int i = (layout.getChildCount() - 1) - 1; i > 0; --i)
            {
                View child = layout.getChildAt(i);
                if (child instanceof TextView)
                {
                    position = i + 1;
                    lp = ((LinearLayout.LayoutParams) child.getLayoutParams());
                    // The same params object is later given to every new row, so this zero bottom
                    // margin applies to the found TextView and to all added rows.
                    lp.bottomMargin = 0;
                    break;
                }
            }

            PackageManager pm = context.getPackageManager();
            for (ApplicationInfo info : apps)
            {
                final CharSequence title = info.loadLabel(pm);
                final TextView appView = new TextView(context);
                // Id 200 marks generated rows so the next resume can find and remove them.
                appView.setId(200);
                appView.setTextAppearance(context, R.style.KTSWizardHeader2);
                appView.setText(title);
                appView.setTypeface(null, Typeface.BOLD);
                appView.setGravity(Gravity.CENTER_VERTICAL);
                appView.setOnClickListener(removeListener);
                // The tag holds the package name that IncompatibleAppRemoveListener reads.
                appView.setTag(info.packageName);

                final Drawable icon = info.loadIcon(pm);
                // Bounds must be set explicitly because setCompoundDrawables, unlike the
                // intrinsic-bounds variant, uses the drawable's current bounds.
                icon.setBounds(0, 0, iconSize, iconSize);
                appView.setCompoundDrawables(icon, null, null, null);

                appView.setCompoundDrawablePadding(iconPadding);
                // Incrementing position keeps the rows in scan order.
                layout.addView(appView, position++, lp);
            }
            layout.invalidate();
        }
    }

    @Override
    public Dialog createDialog(int id)
    {
        return null;
    }

    @Override
    public boolean isSkippable()
    {
        return false;
    }

    /**
     * Find installed applications from the known incompatible list
     * 
     * @return list
     */
    static ArrayList<ApplicationInfo> findIncompatibleApps()
    {
        ArrayList<ApplicationInfo> incompatibleApps = new ArrayList<ApplicationInfo>();

        final Application application = AppContext.getApplication();
        final String thisPackageName = application.getPackageName();
        final PackageManager packageManager = application.getPackageManager();
        // Flags of 0 request basic information for all installed applications.
        final List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);

        for (ApplicationInfo appInfo : packages)
        {
            // This app's own package is skipped even if its name is in the set.
            if (!thisPackageName.equals(appInfo.packageName) && knownPackageNames.contains(appInfo.packageName))
            {
                incompatibleApps.add(appInfo);
            }
        }

        return incompatibleApps;
    }
}
