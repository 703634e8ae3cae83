/*
 * Drives a two-pane settings screen: a list of tabs, and one SettingsGroupFragment per setting
 * view in the details container, all hidden but the one shown. onActivityCreated builds the
 * adapter and a hidden fragment for each view from AppUtils.getSettingViews(). It then posts
 * showPanels to subscribe them and show the requested, restored or default view. showView updates
 * selectedPosition, swaps the visible fragment and calls updateLayout, which picks a
 * SettingsViewState from orientation and selection and sets pane and button visibility. The host
 * activity routes the back key to isReady, which climbs from a sub-view to its tab and then to the
 * group list.
 */
package com.dorrarex.kts.gui.settings;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.settings.KisSettingView;

import java.util.Collection;
import java.util.HashMap;

import unnamed.ActivationState;
import unnamed.AppUtils;
import unnamed.AppContext;
import unnamed.EventRouter;
import unnamed.LicenseController;
import unnamed.LicenseListener;
import unnamed.SettingTab;
import unnamed.SettingTabProvider;
import unnamed.SettingsDetailFragment;
import unnamed.SettingsGroupFragment;
import unnamed.SettingsTabAdapter;
import unnamed.SettingsTabClickListener;
import unnamed.Validatable;

/**
 * List of settings groups. Each setting view has a hidden SettingsGroupFragment in the details
 * container, a sub-view once it is first shown, and the selection decides which one is shown.
 */
public class SettingsGroupsFragment extends ListFragment
        implements Validatable, LicenseListener
{
  /**
   * Shown when there is no selection; its row is checked in dual-panel mode and its name titles
   * the panel.
   */
  private static final SettingTab defaultTab = KisSettingView.AntiVirus;
  /**
   * Recomputed by every updateLayout; isReady reads it to decide how far back navigation goes.
   */
  private SettingsViewState viewState = SettingsViewState.OnePanelGroups;
  /**
   * Maps each SettingTabProvider to its SettingsGroupFragment; null until onActivityCreated, whose
   * null check makes setup run once per instance. Grows when a sub-view is first shown.
   */
  public HashMap detailFragments;
  /**
   * Orientation last laid out; onConfigurationChanged relayouts only when the new one differs.
   */
  private int orientation;
  /**
   * Index into adapter.tabs, or -1 for none. hasValidSelection also rejects values at or beyond
   * the adapter count.
   */
  private int selectedPosition = -1;
  private SettingsTabAdapter adapter;
  /**
   * Fragment shown by the latest showView; null until the first one.
   */
  private SettingsGroupFragment currentFragment;
  /** Left pane width from the layout, kept before the group-list state widens it; null until then. */
  private Integer leftPaneLayoutWidth;

  public static SettingsGroupFragment getCurrentFragment(SettingsGroupsFragment sgf)
  {
    return sgf.currentFragment;
  }

  /**
   * Example: with 6 tabs, positions 0 to 5 pass, while -1 and 6 fail. Reads adapter, so it cannot
   * run before onActivityCreated.
   */
  private boolean hasValidSelection()
  {
    return (this.selectedPosition != -1) && (this.selectedPosition >= 0) && (this.selectedPosition < this.adapter.getCount());
  }

  /**
   * Empties the details container, for example of fragments the fragment manager restored after
   * recreation, so the new set does not stack on top of them.
   */
  private void removeDetailFragments()
  {
    Fragment fragment = null;
    do
    {
      fragment = getFragmentManager().findFragmentById(R.id.details);
      if (fragment != null)
      {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        // Executed at once so the next findFragmentById no longer sees the fragment just removed;
        // otherwise the loop would keep finding it.
        getFragmentManager().executePendingTransactions();
      }
      else {
        return;
      }
    }
    while (true);
  }

  /**
   * Subscribes the content of every detail fragment, both the pre-built ones and any sub-view
   * fragments added since.
   */
  private void resumeDetailPanels()
  {
    for (SettingsGroupFragment fragment : (Collection<SettingsGroupFragment>)detailFragments.values()) {
      SettingsDetailFragment content = fragment.content;
      content.subscribe();
    }
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    if (detailFragments == null)
    {
      SettingTabProvider item = null;

      Activity activity = getActivity();
      Configuration config = activity.getResources().getConfiguration();
      // Cached here; updateLayout reads only this field, not the live configuration.
      this.orientation = config.orientation;

      // Lets BaseSettingsActivity.onKeyDown pass the back key to isReady.
      if ((activity instanceof BaseSettingsActivity)) {
        ((BaseSettingsActivity)activity).backPressHandler = this;
      }

      this.adapter = new SettingsTabAdapter(getActivity(), getListView());

      if (savedInstanceState != null) {
        // The position written by onSaveInstanceState, or -1 if none was saved.
        this.selectedPosition = savedInstanceState.getInt("current_position", -1);
      }

      // The intent's requested view is used only when no valid position was restored, and that
      // path requires the host to be SettingsMainActivity. item can still be null when the intent
      // carried no view.
      if (!hasValidSelection())
      {
        item = ((SettingsMainActivity)getActivity()).settingView;
      }

      this.detailFragments = new HashMap();
      removeDetailFragments();

      FragmentTransaction transaction = getFragmentManager().beginTransaction();
      // Each view gets a fragment carrying it under the "view" argument, added to the details
      // container and hidden in the same transaction.
      for (SettingTabProvider content : AppUtils.getSettingViews())
      {
        SettingsGroupFragment fragment = new SettingsGroupFragment();
        Bundle args = new Bundle();
        args.putParcelable("view", content);

        fragment.setArguments(args);

        this.detailFragments.put(content, fragment);
        transaction.add(R.id.details, fragment);
        transaction.hide(fragment);
      }

      // The fragment manager runs it once it has dispatched the activity's start, which it does
      // with no other transaction: the fragments are attached (their content built) before any of
      // them resumes, and showPanels, posted below, finds them.
      transaction.commit();

      ListView listView = getListView();
      listView.setFocusable(false);
      listView.setCacheColorHint(0);
      listView.setBackgroundColor(0);
      listView.setSelector(R.drawable.settings_group_selector);

      setListAdapter(this.adapter);

      // Mode 1 is single choice, so at most one row is checked at a time.
      listView.setChoiceMode(1);

      listView.setDivider(getResources().getDrawable(R.drawable.settings_group_separator));

      ((Button)getActivity().findViewById(R.id.subWindowBtn)).setOnClickListener(new SettingsTabClickListener(this));

      LicenseController eventRouter = AppContext.getEventRouter();
      // Registered under id 12, the same id onDestroy unregisters.
      eventRouter.statusTracker.register(this, 12, eventRouter.stateProvider.getState());

      // Copied into a final local so the anonymous Runnable can capture it.
      final SettingTabProvider requestedView = item;
      // Posted rather than called, so showPanels runs in a later main-thread message, after this
      // callback returns.
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          showPanels(requestedView);
        }
      });
    }
  }

  private void showPanels(SettingTabProvider item)
  {
    // Order of preference: an explicit view, then a valid saved position, then the default tab.
    resumeDetailPanels();

    if (item != null)
    {
      showView(item);
    }
    else
    {
      if (hasValidSelection())
        showView((SettingTab) adapter.tabs.get(selectedPosition));
      else
        showDefaultView();
    }
  }

  /**
   * Callers pass the same resource id for title and short text, so the button and the short text
   * show the same string.
   */
  private void bindSubWindowButton(Button button, TextView checkedText, int titleResId, int shortTextResId, int iconResId)
  {
    String title = getString(titleResId);
    String shortText = getString(shortTextResId);
    button.setText(title);
    Drawable icon = KMSApplication.appContext.getResources().getDrawable(iconResId);
    button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    checkedText.setText(shortText);
  }

  private void updateLayout()
  {
    int currentOrientation = orientation;
    // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; any other value gets both panes. In
    // portrait the details are shown when a tab is selected, and the group list otherwise.
    boolean dualPanelSupported = currentOrientation != 1;
    SettingsViewState newViewState;
    if (dualPanelSupported)
      newViewState = SettingsViewState.DualPanel;
    else if (hasValidSelection())
      newViewState = SettingsViewState.OnePanelDetails;
    else {
      newViewState = SettingsViewState.OnePanelGroups;
    }
    viewState = newViewState;

    Activity activity = getActivity();
    ListView listView = getListView();
    Button leftBtnBar = (Button)activity.findViewById(R.id.mainWindowBtn);
    Button subWindowBtn = (Button)activity.findViewById(R.id.subWindowBtn);
    View leftPane = activity.findViewById(R.id.titles);
    View rightPane = activity.findViewById(R.id.details);
    View arrow = activity.findViewById(R.id.arrow);
    TextView currentActivePanelText = (TextView)activity.findViewById(R.id.currentActivePanelText);
    TextView currentActivePanelShortText = (TextView)activity.findViewById(R.id.currentActivePanelShortText);
    View view = activity.findViewById(R.id.details);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();

    SettingTab selectedTab = null;
    // With no valid selection selectedTab stays null, and the default tab's name titles the panel
    // instead.
    if (hasValidSelection())
    {
      selectedTab = adapter.tabs.get(selectedPosition);
    }

    if (selectedTab != null)
    {
      currentActivePanelText.setText(selectedTab.getShortNameResId());
      // A sub-tab's button shows its parent's name and icon; a tab without a parent shows its own.
      SettingTab SelectedParent = selectedTab.getTab();
      if (SelectedParent == null)
        bindSubWindowButton(subWindowBtn, currentActivePanelShortText, selectedTab.getShortNameResId(), selectedTab.getShortNameResId(), selectedTab.getTitleIconResId());
      else
        bindSubWindowButton(subWindowBtn, currentActivePanelShortText, SelectedParent.getShortNameResId(), SelectedParent.getShortNameResId(), SelectedParent.getTitleIconResId());
    }
    else
    {
      currentActivePanelText.setText(defaultTab.getShortNameResId());
    }

    // Switches on ordinal, so the case numbers follow the enum order: 0 OnePanelGroups, 1
    // OnePanelDetails, 2 DualPanel.
    switch (viewState.ordinal())
    {
    case 2:
      leftPane.setVisibility(View.VISIBLE);
      rightPane.setVisibility(View.VISIBLE);
      // Restores the width saved when the group-list state made the pane full width.
      if (leftPaneLayoutWidth != null)
      {
        leftPane.getLayoutParams().width = leftPaneLayoutWidth;
        leftPane.requestLayout();
      }

      if (!hasValidSelection())
      {
        // Without a selection the default tab's row is checked, matching the default view on the
        // right.
        int index = adapter.tabs.indexOf(defaultTab);
        listView.setItemChecked(index, true);
      }

      // The button's text acts as a flag: empty means the details state's 15-pixel padding
      // reduction is in effect, so text and padding are restored together exactly once. E.g.
      // groups to details subtracts 15 and clears the text; details to dual panel adds 15 back and
      // sets the text.
      if (leftBtnBar.getText().length() == 0)
      {
        leftBtnBar.setText(R.string.settings_top_btn_main_window_text);
        leftBtnBar.setPadding(leftBtnBar.getPaddingLeft(), leftBtnBar.getPaddingTop(),
          leftBtnBar.getPaddingRight() + 15,
          leftBtnBar.getPaddingBottom());
      }
      currentActivePanelText.setVisibility(View.VISIBLE);
      arrow.setVisibility(View.GONE);
      subWindowBtn.setVisibility(View.GONE);
      currentActivePanelShortText.setVisibility(View.GONE);
      break;
    case 1:
      leftPane.setVisibility(View.GONE);
      rightPane.setVisibility(View.VISIBLE);
      currentActivePanelText.setVisibility(View.GONE);

      getListView().setOnScrollListener(null);

      // The details pane starts at the left edge, since the list is hidden in this state.
      layoutParams.leftMargin = 0;

      if (leftBtnBar.getText().length() != 0)
      {
        leftBtnBar.setPadding(leftBtnBar.getPaddingLeft(), leftBtnBar.getPaddingTop(),
          leftBtnBar.getPaddingRight() - 15,
          leftBtnBar.getPaddingBottom());
        leftBtnBar.setText("");
      }

      arrow.setVisibility(View.VISIBLE);

      // The sub-window button, bound above to the parent tab, appears only for a selected tab
      // whose getTab() is a different tab; otherwise the short text is shown.
      if ((selectedTab != null) && (selectedTab.getTab() != selectedTab))
      {
        subWindowBtn.setVisibility(View.VISIBLE);
        currentActivePanelShortText.setVisibility(View.GONE);
      }
      else
      {
        subWindowBtn.setVisibility(View.GONE);
        currentActivePanelShortText.setVisibility(View.VISIBLE);
      }

      break;
    case 0:
      leftPane.setVisibility(View.VISIBLE);
      rightPane.setVisibility(View.GONE);


      listView.setItemChecked(-1, true);
      int width = -1;
      // -1 is MATCH_PARENT, so the list fills the width. The layout width is saved only the first
      // time, so later passes cannot overwrite it with -1.
      if (leftPaneLayoutWidth == null)
        leftPaneLayoutWidth = leftPane.getLayoutParams().width;
      leftPane.getLayoutParams().width = width;

      if (leftBtnBar.getText().length() == 0)
      {
        leftBtnBar.setText(R.string.settings_top_btn_main_window_text);
        leftBtnBar.setPadding(leftBtnBar.getPaddingLeft(), leftBtnBar.getPaddingTop(),
          leftBtnBar.getPaddingRight() + 15, leftBtnBar.getPaddingBottom());
      }

      currentActivePanelText.setVisibility(View.GONE);
      arrow.setVisibility(View.GONE);
      subWindowBtn.setVisibility(View.GONE);
      currentActivePanelShortText.setVisibility(View.GONE);
    }

    // After the panes change, the shown detail content is told it is visible; this is skipped
    // without a selection.
    if ((hasValidSelection()) && (this.currentFragment != null))
    {
      SettingsGroupFragment currentFragment = this.currentFragment;
      SettingsDetailFragment content = (SettingsDetailFragment)currentFragment.content;
      if (content != null)
        content.onDetailShown();
    }
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    // Only a real orientation change relayouts; other configuration changes leave the layout as it
    // is.
    if (this.orientation != newConfig.orientation)
    {
      this.orientation = newConfig.orientation;
      updateLayout();
    }

    super.onConfigurationChanged(newConfig);
  }

  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Read back in onActivityCreated to restore the selection.
    outState.putInt("current_position", this.selectedPosition);
  }

  public void onListItemClick(ListView l, View v, int position, long id)
  {
    // List positions index adapter.tabs directly.
    showView((SettingTab) adapter.tabs.get(position), true);
  }

  public final void showView(SettingTabProvider view)
  {
    showView(view, true);
  }

  /**
   * With isRequested false, selectedPosition is left as it is; showDefaultView relies on this
   * after setting it to -1.
   */
  public void showView(SettingTabProvider view, boolean isRequested)
  {
    if (isRequested)
    {
      // A tab found in the adapter selects its own row; otherwise, if it has a different parent in
      // the adapter, the parent's row. E.g. a sub-view whose parent sits at index 3 sets
      // selectedPosition to 3. When neither is found, the previous selection stays.
      if ((view instanceof SettingTab))
      {
        int position = adapter.tabs.indexOf((SettingTab)view);
        boolean isTab = false;
        if (position >= 0)
        {
          selectedPosition = position;
          isTab = true;
        }

        if ((!isTab) && (view.getTab() != view))
        {
          SettingTab parent = view.getTab();
          int parentPosition = adapter.tabs.indexOf(parent);
          if (parentPosition >= 0)
          {
            selectedPosition = parentPosition;
          }
        }
      }
      else {
        // Other providers select the row of their tab, if the adapter has it.
        SettingTab tab = view.getTab();
        int index = adapter.tabs.indexOf(tab);
        if (index >= 0)
        {
          selectedPosition = index;
        }
      }

    }

    FragmentManager fragmentManager = getFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();

    // Hides every visible detail fragment in the same transaction that shows the target, so only
    // one is visible afterwards.
    for (SettingTabProvider i : (Collection<SettingTabProvider>)detailFragments.keySet())
    {
      SettingsGroupFragment f = (SettingsGroupFragment)detailFragments.get(i);
      if ((f != null) && (f.isVisible())) {
        transaction.hide(f);
      }
    }
    // The views of AppUtils.getSettingViews() have their fragments from the start; a sub-view gets
    // its own when it is first shown.
    SettingsGroupFragment content = (SettingsGroupFragment)detailFragments.get(view);
    if (content == null)
    {
      content = new SettingsGroupFragment();
      Bundle args = new Bundle();
      args.putParcelable("view", view);
      content.setArguments(args);
      detailFragments.put(view, content);
      transaction.add(R.id.details, content);
    }
    transaction.show(content);
    // Allowing state loss keeps a call made after the state was saved from throwing; executing at
    // once lets updateLayout and onDetailShown see the new fragment.
    transaction.commitAllowingStateLoss();
    fragmentManager.executePendingTransactions();

    // Set before updateLayout, which notifies this fragment's content.
    currentFragment = content;
    updateLayout();

    if (hasValidSelection())
    {
      // Keeps the list's checked row in step with selectedPosition.
      getListView().setItemChecked(selectedPosition, true);
    }
  }

  // Handles back navigation; returns true when the event was consumed
  public final boolean isReady()
  {
    boolean result = false;
    if (currentFragment != null)
    {
      // The current fragment gets the event first; only if it declines does this method navigate
      // back.
      result = currentFragment.isReady();
      if (!result)
      {
        // On the group list nothing is consumed here, so the activity handles the key itself.
        if (viewState != SettingsViewState.OnePanelGroups)
        {
          SettingTabProvider view = (SettingTabProvider)currentFragment.getArguments().getParcelable("view");
          SettingTab tab = null;
          tab = view.getTab();
          // A sub-view goes back to its parent tab.
          if ((tab != null) && (tab != view))
          {
            showView(tab, true);
            result = true;
          }
          else if (viewState == SettingsViewState.OnePanelDetails)
          {
            showDefaultView();
            result = true;
          }
        }
      }
    }
    return result;
  }

  private void showDefaultView()
  {
    // Cleared first; showView with isRequested false keeps -1, so no row stays selected and
    // portrait shows the group list.
    selectedPosition = -1;
    showView(defaultTab, false);
  }

  public void onDestroy()
  {
    // Each detail content is unregistered under its title id and destroyed, but only when the host
    // is a BaseSettingsActivity and setup has run.
    if (((getActivity() instanceof BaseSettingsActivity)) &&
      (detailFragments != null)) {
      for (SettingsGroupFragment fragment : (Collection<SettingsGroupFragment>)detailFragments.values()) {
        SettingsDetailFragment content = fragment.content;

        LicenseController eventRouter = AppContext.getEventRouter();
        int listenerId = content.getTitleId();
        eventRouter.statusTracker.unregister(listenerId);

        content.onDestroy();
      }
    }
    // Always unregisters id 12, the listener registered in onActivityCreated.
    AppContext.getEventRouter().statusTracker.unregister(12);
    super.onDestroy();
  }

  public final void onLicenseChanged(ActivationState lvs)
  {
  }

  /**
   * Declaration order matters: updateLayout switches on ordinal().
   */
  public enum SettingsViewState
  {
    OnePanelGroups, OnePanelDetails, DualPanel
  }
}
