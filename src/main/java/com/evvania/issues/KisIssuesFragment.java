/*
 * List screen of current issues. onCreate wraps an IssuesEventListener with ProgressBinder for
 * this fragment and subscribes it to IssueEvent through a CallbackRegistry; onDestroy calls
 * notifyListeners on that registry. onCreateView builds the header, count title and hide button,
 * and onViewCreated fills the list from the app settings. The header count is refreshed on every
 * resume and through the static refreshProblemsCount, which, together with getAdapter, lets code
 * outside the fragment reach its state.
 */
package com.evvania.issues;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.kmsshared.Utils;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.FragmentEventDispatcher;
import unnamed.AppUtils;
import unnamed.CallbackRegistry;
import unnamed.IgnoredIssuesTitle;
import unnamed.IssuesAdapter;
import unnamed.IssuesBackClickListener;
import unnamed.IssuesEventListener;
import unnamed.ItemListAdapter;
import unnamed.OverviewTitleItem;
import unnamed.ProgressBinder;
import unnamed.Issue;

public final class KisIssuesFragment extends ListFragment {
    /**
     * Set in onViewCreated and null before that, which is why onSaveInstanceState checks it.
     */
    private IssuesAdapter adapter;
    /**
     * Built from the app components; onCreate adds exactly one listener to it.
     */
    private final CallbackRegistry eventSubscriber = new CallbackRegistry(AppContext.getComponents());
    private View hideButton;
    private TextView problemsCountView;

    public static IssuesAdapter getAdapter(KisIssuesFragment kisIssuesFragment) {
        return kisIssuesFragment.adapter;
    }

    public static void refreshProblemsCount(KisIssuesFragment kisIssuesFragment) {
        kisIssuesFragment.updateProblemsCount();
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallbackRegistry callbackRegistry = this.eventSubscriber;
        FragmentEventDispatcher forFragment = ProgressBinder.forFragment(this, new IssuesEventListener(this, null));
        // The same dispatcher is subscribed on the registry's owner for IssueEvent and also kept
        // in the registry's listener list.
        callbackRegistry.owner.subscribeTo(IssueEvent.class, forFragment);
        callbackRegistry.listeners.add(forFragment);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.kis_fragment_issues, container, false);
        // The header height is computed by AppUtils.getMaxSideFraction with the factor 0.08.
        root.findViewById(R.id.fragment_issues_header).getLayoutParams().height = AppUtils.getMaxSideFraction((Activity) getActivity(), 0.08f);
        this.problemsCountView = (TextView) root.findViewById(R.id.fragment_issues_header_title_textview);
        this.problemsCountView.setTypeface(AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book"));
        this.hideButton = root.findViewById(R.id.fragment_issues_header_hide_imagebutton);
        // The hide button in the header gets an IssuesBackClickListener bound to this fragment.
        this.hideButton.setOnClickListener(new IssuesBackClickListener(this));
        return root;
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows are built in this order: the list item of each non-ignored issue, then one summary
        // row for ignored issues if any exist, then always the overview title row. For example,
        // three issues with one ignored give two issue rows, an ignored row, and the overview row.
        ArrayList problemsList = new ArrayList<>();
        for (Issue issue : AppContext.getSettings().getIssues()) {
            if (!issue.isIgnored()) {
                problemsList.add(issue.getListItem());
            }
        }
        // The ignored count comes from the settings, not from the loop above.
        int ignoredIssuesCount = AppContext.getSettings().getIgnoredCount();
        // The ignored summary row is skipped when the count is zero.
        if (ignoredIssuesCount > 0) {
            problemsList.add(new IgnoredIssuesTitle(ignoredIssuesCount));
        }
        problemsList.add(new OverviewTitleItem(R.string.compliance_overview_title));
        this.adapter = new IssuesAdapter(getActivity(), problemsList);
        this.adapter.setSelectable(true);
        ItemListAdapter.setupListView(this, this.adapter);
        if (this.adapter != null) {
            // savedInstanceState is null on a first creation and is passed on as is. After a
            // recreation it holds what saveState wrote.
            this.adapter.restoreState(savedInstanceState);
        }
    }

    public final void onResume() {
        super.onResume();
        updateProblemsCount();
    }

    private void updateProblemsCount() {
        // A count of zero or less shows the no-problems text. Otherwise Utils.selectByCode picks
        // one of the one, few and many resources, and the count is formatted into the chosen
        // string. For example, a count of 3 goes into whichever resource selectByCode returns for
        // 3.
        int problemsCount = AppContext.getSettings().getCount();
        if (problemsCount > 0) {
            this.problemsCountView.setText(getString(Utils.selectByCode(problemsCount, R.string.kis_issues_problems_count_one, R.string.kis_issues_problems_count_few, R.string.kis_issues_problems_count_many), new Object[]{Integer.valueOf(problemsCount)}));
            return;
        }
        this.problemsCountView.setText(getString(R.string.kis_issues_no_problems));
    }

    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter is null if the view was never created, so nothing is saved in that case.
        if (this.adapter != null) {
            this.adapter.saveState(outState);
        }
    }

    public final void onDestroy() {
        this.eventSubscriber.notifyListeners();
        super.onDestroy();
    }
}
