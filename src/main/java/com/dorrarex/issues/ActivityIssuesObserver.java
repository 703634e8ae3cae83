/*
 * Turns LiveData changes into updates on the issues screen, choosing the action by the kind fixed
 * at construction. For kind 0 the value is the issue list and the target is the KesIssuesActivity:
 * it sets the action bar title from the count or from the device root state, then hands the list
 * plus the overview view model to the RecyclerView adapter. Any other kind treats the value as a
 * String and the target as a TextView. A kind paired with the wrong target or value type fails
 * with ClassCastException.
 */
package com.dorrarex.issues;

import androidx.appcompat.app.ActionBar;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarex.view.R;
import com.evvania.rootdetector.state.DeviceRootState;

import java.util.ArrayList;
import java.util.List;

public final class ActivityIssuesObserver implements Observer {
    public final int kind;
    /**
     * Held as KeyEvent.Callback, a supertype shared by views and activities, and cast to the
     * concrete type in onChanged.
     */
    public final KeyEvent.Callback target;

    public ActivityIssuesObserver(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        KeyEvent.Callback target = this.target;
        switch (kind) {
            default:
                String t = (String) obj;
                ((TextView) target).setText(t);
                return;
            case 0:
                List list = (List) obj;
                KesIssuesActivity activity = (KesIssuesActivity) target;
                // getClass throws NullPointerException here if the target is null, before any UI
                // work is done.
                activity.getClass();
                int size = list.size();
                ActionBar actionBar = activity.getSupportActionBar();
                // With no action bar the title is skipped, but the list below is still delivered.
                if (actionBar != null)
                    if (size > 0) {
                        // With 3 issues the plural is chosen for quantity 3 and formatted with 3.
                        actionBar.setTitle(activity.getResources().getQuantityString(R.plurals.issues_short_title, size, new Object[]{Integer.valueOf(size)}));
                    } else {
                        // An empty list falls back to the root state; a missing value throws
                        // rather than showing a title that may be wrong.
                        DeviceRootState d = (DeviceRootState) activity.overviewViewModel.rootState.getValue();
                        if (d == null)
                            throw new IllegalStateException("device root state is null!");
                        if (d.isRooted()) {
                            actionBar.setTitle(R.string.device_state_rooted_short);
                        } else {
                            actionBar.setTitle(R.string.issues_no_problems);
                        }
                    }
                // Sized for one extra item, because the overview view model is always appended last. The
                // adapter therefore gets at least one item even for an empty list.
                ArrayList arrayList = new ArrayList<>(list.size() + 1);
                arrayList.addAll(list);
                arrayList.add(activity.overviewViewModel);
                // An adapter already in place gets the new list; a new IssuesAdapter is created
                // and attached only when the recycler does not hold one yet.
                RecyclerView.Adapter adapter = ((RecyclerView) activity.getBinding().recycler).getAdapter();
                if (adapter instanceof IssuesAdapter) {
                    ((IssuesAdapter) adapter).submitList(arrayList);
                    return;
                }
                ((RecyclerView) activity.getBinding().recycler).setAdapter(new IssuesAdapter(arrayList, activity, activity.issuesViewModel));
        }
    }

}
