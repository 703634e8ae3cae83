/*
 * Shows a shield view: its colour state follows the current issue type, and its progress ring
 * follows antivirus scans and base updates. onCreate subscribes one dispatcher for antivirus
 * events and one for issue events through the registry, which onDestroy notifies before the
 * superclass runs. onCreateView sizes the header and centre by fractions of the screen's longer
 * side, and onViewCreated wires the click listener. onResume re-applies the stored scan, update
 * and issue state. The mode field lets scan or update progress own the ring, one at a time.
 */
package com.evvania;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarex.components.views.ScreenOrientation;
import com.evvania.KisShieldView.ShieldState;
import com.evvania.antivirus.AntivirusEvent;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.issues.IssueEvent;
import com.evvania.issues.IssueType;
import com.evvania.kmsshared.KMSLog;

import unnamed.AntivirusEventHandler;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.CallbackRegistry;
import unnamed.DeviceUtils;
import unnamed.ProgressBinder;
import unnamed.FragmentEventDispatcher;
import unnamed.IssueEventHandler;
import unnamed.ScanState;
import unnamed.ShieldFragmentClickListener;
import unnamed.BasesUpdateState;

public final class KisShieldFragment extends Fragment {
	private static String TAG = KisShieldFragment.class.getSimpleName();

	private final CallbackRegistry subscriptions = new CallbackRegistry(AppContext.getComponents());

	private View issuesImageView;
	private KisShieldView shieldView;
	/**
	 * Starts as Static and is restored in onCreate from the saved bundle's "mode" string when one
	 * is present.
	 */
	private FragmentMode mode = FragmentMode.Static;
	
	/**
	 * Reads shieldView, so this must run after onViewCreated has assigned it.
	 */
	public static void refreshShieldState(KisShieldFragment fragment) {
		IssueType issueType = AppContext.getSettings().getType();
		fragment.shieldView.setShieldState(toShieldState(issueType));
	}

	/**
	 * Passes false whatever debug is, so event-driven changes animate the ring and reset it when
	 * they finish.
	 */
	public static void onScanStateChanged(KisShieldFragment fragment, ScanState scanState, boolean debug) {
		fragment.applyScanState(scanState, false);
	}

	public static void onUpdateStateChanged(KisShieldFragment fragment, BasesUpdateState updateBasesState, boolean debug) {
		fragment.applyUpdateState(updateBasesState, false);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		{
			// Each dispatcher wraps a handler bound to this fragment. It is subscribed to its
			// event class and also kept in the registry's listener list.
			FragmentEventDispatcher fragmentEventDispatcher = ProgressBinder.forFragment(this, new AntivirusEventHandler(this, null));
			subscriptions.owner.subscribeTo(AntivirusEvent.class, fragmentEventDispatcher);
			subscriptions.listeners.add(fragmentEventDispatcher);
		}

		{
			FragmentEventDispatcher fragmentEventDispatcher = ProgressBinder.forFragment(this, new IssueEventHandler(this, null));
			subscriptions.owner.subscribeTo(IssueEvent.class, fragmentEventDispatcher);
			subscriptions.listeners.add(fragmentEventDispatcher);
		}

		if (savedInstanceState != null) {
			String mode = savedInstanceState.getString("mode");
			// Enum.valueOf throws IllegalArgumentException if the stored name matches no
			// FragmentMode constant.
			if (mode != null)
				this.mode = FragmentMode.valueOf(mode);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.kis_fragment_shield, container, false);

		ScreenOrientation screenOrientation = AppUtils.getScreenOrientation(getActivity());
		final Activity activity = getActivity();
		final View shieldHeader = rootView.findViewById(R.id.shield_header);
		ViewGroup.LayoutParams shieldHeaderLayoutParams = shieldHeader.getLayoutParams();
		// With a 1920-pixel longer side, 0.08 gives a header of about 154 pixels.
		shieldHeaderLayoutParams.height = AppUtils.getMaxSideFraction(activity, 0.08f);
		final View shieldCenter = rootView.findViewById(R.id.shield_center);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) shieldCenter.getLayoutParams();
		// In portrait, tablets get a larger top margin and a taller centre than phones. In
		// landscape the margin is zero, and tablets get slightly less height than phones.
		if (screenOrientation.isVertical()) {
			if (DeviceUtils.isTablet()) {
				layoutParams.topMargin = AppUtils.getMaxSideFraction(activity, 0.08f);
				layoutParams.height = AppUtils.getMaxSideFraction(getActivity(), 0.44f); 
			} else {
				layoutParams.topMargin = AppUtils.getMaxSideFraction(activity, 0.05f);
				layoutParams.height = AppUtils.getMaxSideFraction(getActivity(), 0.41f); 
			}
		} else {
			layoutParams.topMargin = AppUtils.getMaxSideFraction(activity, 0.00f);
			if (DeviceUtils.isTablet())
				layoutParams.height = AppUtils.getMaxSideFraction(getActivity(), 0.30f); 
			else
				layoutParams.height = AppUtils.getMaxSideFraction(getActivity(), 0.32999998f);
		}

		return rootView;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ShieldFragmentClickListener clickListener = new ShieldFragmentClickListener(this);
		{
			// This is the only assignment of shieldView. Every method that uses it depends on this
			// step having run.
			shieldView = (KisShieldView) view.findViewById(R.id.shield_view);
			shieldView.setOnClickListener(clickListener);
		}
		issuesImageView = view.findViewById(R.id.shield_header_issues_imageview);
		issuesImageView.setOnClickListener(clickListener);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Passing true sets the progress without animation and skips the reset, so resuming shows
		// the current state without replaying the ring.
		applyScanState(AppContext.getStorage().getScanState(), true);
		applyUpdateState(AppContext.getStorage().getScanResult(), true);

		IssueType eIssueType = AppContext.getSettings().getType();
		shieldView.setShieldState(toShieldState(eIssueType));
	}

	@Override
	public final void onDestroy() {
		subscriptions.notifyListeners();
		super.onDestroy();
	}

	private void applyUpdateState(BasesUpdateState updateBasesState, boolean debug) {
		// Update events are ignored while a scan owns the ring. For example, once a running scan
		// sets ScanProgress, updates have no effect until the scan reports Finished and returns
		// the mode to Static.
		if (mode == FragmentMode.UpdateProgress || mode == FragmentMode.Static)
			switch (updateBasesState.state) {
			case Running:
				// We have to check update reason to show progress ring.
				AntivirusUpdateReason reason = updateBasesState.reason;
				// Updates with any other reason neither change the mode nor touch the ring.
				if (!(reason == AntivirusUpdateReason.OnDemand
						|| reason == AntivirusUpdateReason.Scheduled))
					break;

				mode = FragmentMode.UpdateProgress;
				shieldView.setProgress(updateBasesState.progress, !debug);
				break;
			case Stopped:
				mode = FragmentMode.Static;
				if (!debug)
					shieldView.resetProgressAnimation();
				break;
			default:
				break;
			}
	}

	private void applyScanState(ScanState scanState, boolean debug) {
		// Mirrors applyUpdateState: scan events are dropped while an update owns the ring.
		if (mode == FragmentMode.ScanProgress || mode == FragmentMode.Static)
			switch (scanState.type) {
			case Running:
				mode = FragmentMode.ScanProgress;
				shieldView.setProgress(scanState.getProgressPercent(), !debug);
				break;
			case Finished:
				mode = FragmentMode.Static;
				if (!debug)
					shieldView.resetProgressAnimation();
				break;
			default:
				break;
			}
	}

	/**
	 * Critical maps to Error, while Info and Warning map to their same-named states. Any other
	 * type is logged and falls back to Info.
	 */
	private static ShieldState toShieldState(IssueType issueType) {
		ShieldState shieldState;
		switch (issueType) {
		case Critical:
			shieldState = ShieldState.Error;
			break;
		case Info:
			shieldState = ShieldState.Info;
			break;
		case Warning:
			shieldState = ShieldState.Warning;
			break;
		default:
			KMSLog.d(TAG, "Shield state is not defined for " + issueType + ". Info is returned.");
			shieldState = ShieldState.Info;
			break;
		}
		return shieldState;
	}
}
