/*
 * Base for one settings detail screen hosted by a Fragment. buildView wraps the subclass's
 * createView in a base layout with a progress bar, then schedules a ProtectionRefreshTask that
 * registers the screen with the license tracker and calls refresh. bindItems shows a SettingsItem
 * vector in a ListView through SettingsAdapter. Item state is recomputed by scheduled
 * ItemsRefreshTask runs, and view updates are posted back through rootLayout. License changes
 * arrive through onLicenseChanged, and dialogs are shown by ConfigurableDialogFragment with this
 * class as provider.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;
import com.evvania.gui.KMSHelpActivity;
import com.evvania.kmsshared.KMSApplication;

import java.util.Vector;

public abstract class SettingsDetailFragment extends IntValueHandler
	implements android.view.View.OnClickListener, Validatable, DialogProvider, ScreenCallbacks, LicenseListener
{

	View contentView;
	public Context context;
	public Fragment fragment;
	public LayoutInflater inflater;
	private ListView listView;
	public SettingsAdapter adapter;
	public KMSApplication app;
	public Vector<SettingsItem> items;
	public RelativeLayout rootLayout;
	/**
	 * Latest activation state from onLicenseChanged; it is null until the first change, and until
	 * then isGroupChecked reports false.
	 */
	public ActivationState settingsListener;
	/**
	 * Collects the listeners added by subscribe; onDestroy passes them to notifyListeners.
	 */
	private final CallbackRegistry subscriptions = new CallbackRegistry(AppContext.getComponents());
	View progressBar;

	/**
	 * Calls getActivity().getApplication() on the host fragment, so that fragment must be attached
	 * to an activity at construction.
	 */
	public SettingsDetailFragment(LayoutInflater layoutinflater, Fragment fragment1)
	{
		inflater = layoutinflater;
		context = layoutinflater.getContext();
		fragment = fragment1;
		app = (KMSApplication)fragment1.getActivity().getApplication();
	}

	protected abstract void handleSelection(int i);

	protected abstract View createView();

	protected String formatTitle(int i, String s)
	{
		return s;
	}

	public final View createContentView(Vector<SettingsItem> vector)
	{
		View view = inflater.inflate(R.layout.kts_settings_detail_description, null);
		bindItems(view, vector);
		return view;
	}

	/**
	 * Replaces items and the adapter. The VisibilityUpdater is posted only if buildView has
	 * already set rootLayout, and the queued ItemsRefreshTask later posts the matching update with
	 * false.
	 */
	public final void bindItems(View view, Vector<SettingsItem> vector)
	{
		items = vector;
		listView = (ListView)view.findViewById(R.id.settingsDetailListView);
		listView.setScrollbarFadingEnabled(DeviceCapabilities.isLegacy());
		adapter = new SettingsAdapter(items, inflater, context, this);
		listView.setAdapter(adapter);
		if (rootLayout != null)
			rootLayout.post(new VisibilityUpdater(this, true));
		AppContext.getScheduler().submit(new ItemsRefreshTask(this));
	}

	public abstract void onDetailShown();

	protected String getCaption()
	{
		return null;
	}

	public final RelativeLayout buildView()
	{
		Activity activity = fragment.getActivity();
		View view = createView();
		TextView textview = (TextView)activity.findViewById(R.id.ViewCaption);
		String s = getCaption();
		View view1 = view.findViewById(R.id.helpImageBtn);
		if (view1 != null)
			view1.setOnClickListener(this);
		// The activity's caption changes only for a non-blank caption, and getCaption returns null
		// by default.
		if (textview != null && !StringUtils.isBlank(s))
			textview.setText(s);
		rootLayout = (RelativeLayout)inflater.inflate(R.layout.settings_detail_base, null);
		progressBar = rootLayout.findViewById(R.id.settings_detail_base_progressbar);
		contentView = view;
		rootLayout.addView(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (rootLayout != null)
			rootLayout.post(new VisibilityUpdater(this, true));
		// Registration with the license tracker and the first refresh are left to the scheduled
		// ProtectionRefreshTask.
		AppContext.getScheduler().submit(new ProtectionRefreshTask(this));
		return rootLayout;
	}

	public abstract int getTitleId();

	/**
	 * Id under which this detail is registered with the license status tracker: its title id.
	 */
	public final int getListenerId()
	{
		return getTitleId();
	}

	/**
	 * Repeats the steps from bindItems: post a VisibilityUpdater when the root exists, then queue
	 * an ItemsRefreshTask.
	 */
	public final void refresh()
	{
		if (rootLayout != null)
			rootLayout.post(new VisibilityUpdater(this, true));
		AppContext.getScheduler().submit(new ItemsRefreshTask(this));
	}

	/**
	 * Has no effect when items is null or the item is not a CheckBoxBaseItem; an out-of-range
	 * index throws from Vector.get.
	 */
	public final void setItemChecked(int i, boolean flag)
	{
		if (items != null)
		{
			SettingsItem settingsitem = items.get(i);
			if (settingsitem instanceof CheckBoxBaseItem)
			{
				((CheckBoxBaseItem)settingsitem).checked = flag;
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
	}

	public final boolean isItemChecked(int i)
	{
		// Requires items to be bound already; an item that is not a checkbox reads as unchecked.
		SettingsItem settingsitem = items.get(i);
		boolean flag = false;
		if (settingsitem instanceof CheckBoxBaseItem)
			flag = ((CheckBoxBaseItem)settingsitem).checked;
		return flag;
	}

	public final void refreshItem(int i, boolean flag)
	{
		// A null list and indexes at or past the end are ignored.
		if (items == null || i >= items.size())
		{
			return;
		} else
		{
			SettingsItem settingsitem = items.get(i);
			boolean flag1;
			// An item whose policy is not met is always disabled; otherwise it follows flag. A
			// ListRefresher is posted only when setEnabled returns true and both the adapter and
			// the root exist.
			if (settingsitem.policy.isMet())
				flag1 = settingsitem.setEnabled(flag);
			else
				flag1 = settingsitem.setEnabled(false);
			if (flag1 && adapter != null && rootLayout != null)
			{
				rootLayout.post(new ListRefresher(this));
				return;
			}
			return;
		}
	}

	/**
	 * Acts on the entry at index 1: a HeaderCaptionItem gets its visible flag and a ClickableItem
	 * gets its alert. The adapter is notified only when the value differs.
	 */
	public final void setSettingChecked(int i, boolean flag)
	{
		SettingsItem settingsitem = items.get(1);
		if (settingsitem instanceof HeaderCaptionItem)
		{
			HeaderCaptionItem headercaptionitem = (HeaderCaptionItem)settingsitem;
			if (headercaptionitem.visible != flag)
			{
				headercaptionitem.visible = flag;
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		} else
		if (settingsitem instanceof ClickableItem)
		{
			ClickableItem clickableitem = (ClickableItem)settingsitem;
			if (clickableitem.isAlertShown() != flag)
			{
				clickableitem.applyAlertVisibility(flag);
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Wraps this screen in a LicenseStateListener, subscribes it with the registry's owner and
	 * records it so onDestroy can reach it.
	 */
	public void subscribe()
	{
		CallbackRegistry registry = subscriptions;
		LicenseStateListener listener = new LicenseStateListener(this);
		registry.owner.subscribe(listener);
		registry.listeners.add(listener);
	}

	@Override
	public void onActivityResult(int i, int j, Intent intent)
	{
	}

	public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
	{
	}

	@Override
	public void onDestroy()
	{
		subscriptions.notifyListeners();
	}

	public void onDetailVisible(boolean flag)
	{
	}

	public boolean onOptionsItemSelected(MenuItem menuitem)
	{
		return false;
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onStop()
	{
	}

	@Override
	public final boolean onTouchEvent(MotionEvent motionevent)
	{
		return false;
	}

	@Override
	public void onVisibilityChanged(boolean flag)
	{
	}

	public final void updateItemText(int i, String s)
	{
		// Valid indexes run from 1 to size - 1; index 0 and out-of-range values are ignored.
		if (items == null || i <= 0 || items.size() <= i)
		{
			return;
		} else
		{
			SettingsItem settingsitem = items.get(i);
			if (settingsitem instanceof ClickableItem)
			{
				ClickableItem clickableitem = (ClickableItem)settingsitem;
				// Converts the adapter position to a child index, so item 5 with first visible
				// position 3 is child 2. An item scrolled off screen yields a null child from
				// getChildAt.
				int j = i - listView.getFirstVisiblePosition();
				clickableitem.setSubTextAndBind(listView.getChildAt(j), s);
				return;
			}
		}
	}

	public final void showDialog(int i)
	{
		ConfigurableDialogFragment configurabledialogfragment = ConfigurableDialogFragment.newInstance(this, i);
		// Id -1 means dismiss: any fragment tagged dialog is removed with commitAllowingStateLoss,
		// which is allowed even after state is saved. Other ids are shown under the same tag, with
		// cancelability taken from isCancelable.
		if (i == -1)
		{
			DialogFragment dialogfragment = (DialogFragment)fragment.getFragmentManager().findFragmentByTag("dialog");
			if (dialogfragment != null)
			{
				FragmentTransaction fragmenttransaction = fragment.getFragmentManager().beginTransaction();
				fragmenttransaction.remove(dialogfragment);
				fragmenttransaction.commitAllowingStateLoss();
			}
		} else
		{
			configurabledialogfragment.setCancelable(isCancelable(i));
			AppUtils.showFragment(configurabledialogfragment, "dialog", fragment.getFragmentManager());
		}
	}

	public boolean isCancelable(int i)
	{
		return true;
	}

	@Override
	public boolean isReady()
	{
		return false;
	}

	protected boolean isGroupChecked()
	{
		// Returns the stored state's trial flag, which ItemsRefreshTask passes to each item as its
		// enabled value.
		if (settingsListener != null)
			return settingsListener.isTrial();
		else
			return false;
	}

	@Override
	public final void onLicenseChanged(ActivationState activationstate)
	{
		// The state is stored before refresh so the scheduled item refresh reads the new value.
		settingsListener = activationstate;
		refresh();
	}

	@Override
	protected final void onValueChanged(int i)
	{
		handleSelection(i);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		default:
			return;

		// The help button is the only handled view, and HelpResourceMap picks the help page for
		// this screen.
		case R.id.helpImageBtn:
			KMSHelpActivity.startHelp(fragment.getActivity(), HelpResourceMap.getHelpResourceId(this));
			break;
		}
	}
}
