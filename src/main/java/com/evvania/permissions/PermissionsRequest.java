/*
 * Runs one runtime-permission request from attach to a completion reason. On a fresh attach it
 * drops entries the host already reports as granted, then shows the system permission prompt
 * through a headless fragment; onRequestResult then either completes through resultListener or
 * switches to a go-to-settings dialog. The host is cast to DefaultPermissionChecker wherever grant
 * status or labels are needed. attach must run first, because it supplies the activity that
 * showSystemDialog, showSettingsSteps and buildMessage use. completePending drains a queue of such
 * requests, reporting a reason for each one left.
 */
package com.evvania.permissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;

import app.core.ViewModelProvider;
import app.featureflags.FeatureFlagChecker;

import com.fenvevel.featureflags.FeatureFlags;
import com.evvania.events.ClientInfo;
import com.evvania.events.KeyedEventRepositoryImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ksn.discovery.ContentInfoBuilder;

public final class PermissionsRequest {
  /**
   * Set by showSystemDialog and showSettingsSteps, so a later attach (for example after the
   * activity is recreated) shows the same UI again.
   */
  public PermissionsRequest$State state = PermissionsRequest$State.None;
  public final ContentInfoBuilder settingsCallback = new ContentInfoBuilder(this, 16);
  public final PermissionListener host;
  /**
   * attach removes granted entries from this list, and equals and hashCode read it.
   */
  public final List requests;
  public final FeatureFlagChecker featureFlagChecker;
  public final ViewModelProvider resultListener;
  public Activity activity;
  /**
   * Records that some entry was already granted at attach, or was granted before the settings
   * steps were shown, so a later outcome with nothing newly granted reports PartiallyGranted
   * rather than NotGranted.
   */
  public boolean partiallyGranted;

  public PermissionsRequest(
      PermissionListener host,
      ArrayList requests,
      RequestCompletedListener listener,
      PermissionRequestQueue queue,
      FeatureFlagChecker featureFlagChecker) {
    this.host = host;
    this.requests = requests;
    this.resultListener = new ViewModelProvider(this, listener, queue);
    this.featureFlagChecker = featureFlagChecker;
  }

  @Override // java.lang.Object
  public final boolean equals(Object obj) {
    PermissionsRequest permissionsRequest;
    if (this == obj) {
      return true;
    }
    return obj != null
        && PermissionsRequest.class == obj.getClass()
        && this.resultListener.equals((permissionsRequest = (PermissionsRequest) obj).resultListener)
        && this.requests.equals(permissionsRequest.requests);
  }

  @Override // java.lang.Object
  public final int hashCode() {
    // Combines the same two fields as equals, so equal requests hash alike.
    return this.requests.hashCode() + (this.resultListener.hashCode() * 31);
  }

  /**
   * Branches on the state's ordinal: 0 starts a fresh request, 1 shows the settings steps again,
   * and 2 shows the system prompt again.
   */
  public final void attach(Activity activity) {
    this.activity = activity;
    switch (this.state.ordinal()) {
      case 0:
        Iterator it = this.requests.iterator();
        while (it.hasNext()) {
          PermissionEntry permissionEntry = (PermissionEntry) it.next();
          // Granted entries are removed and flagged as a partial grant; each remaining entry has
          // its requested-at-least-once flag reset to false.
          if (((DefaultPermissionChecker) this.host).isGranted(permissionEntry)) {
            it.remove();
            this.partiallyGranted = true;
          } else {
            permissionEntry.setRequestedAtLeastOnce(false);
          }
        }
        // If every entry was already granted, the request completes at once with AllGranted and no
        // UI is shown.
        if (this.requests.isEmpty()) {
          this.resultListener.complete(RequestCompletedListener$Reason.AllGranted);
          return;
        } else {
          showSystemDialog();
          return;
        }
      case 1:
        showSettingsSteps(this.requests);
        return;
      case 2:
        showSystemDialog();
        return;
      default:
        throw new IllegalStateException("Unexpected permission request state");
    }
  }

  /**
   * The head of the queue gets PartiallyGranted plus a ClientInfo event if part of it was granted,
   * or UserLeft otherwise; each later entry gets UserLeft. Null requests, resultListeners and
   * listeners are skipped.
   */
  public static void completePending(KeyedEventRepositoryImpl eventRepository, PermissionRequestQueue queue) {
    if (!queue.requests.isEmpty()) {
      PermissionsRequest pendingRequest = (PermissionsRequest) queue.requests.poll();
      if (pendingRequest != null) {
        if (pendingRequest.partiallyGranted) {
          RequestCompletedListener$Reason reason = RequestCompletedListener$Reason.PartiallyGranted;
          ViewModelProvider resultListener = pendingRequest.resultListener;
          if (resultListener != null) {
            RequestCompletedListener listener = (RequestCompletedListener) resultListener.listener;
            if (listener != null) {
              listener.onRequestCompleted(reason);
            }
          }
          eventRepository.postEvent(ClientInfo.INSTANCE);
        } else {
          RequestCompletedListener$Reason reason = RequestCompletedListener$Reason.UserLeft;
          ViewModelProvider resultListener = pendingRequest.resultListener;
          if (resultListener != null) {
            RequestCompletedListener listener = (RequestCompletedListener) resultListener.listener;
            if (listener != null) {
              listener.onRequestCompleted(reason);
            }
          }
        }
      }
    }
    while (!queue.requests.isEmpty()) {
      PermissionsRequest pendingRequest = (PermissionsRequest) queue.requests.poll();
      if (pendingRequest != null) {
        RequestCompletedListener$Reason reason = RequestCompletedListener$Reason.UserLeft;
        ViewModelProvider resultListener = pendingRequest.resultListener;
        if (resultListener != null) {
          RequestCompletedListener listener = (RequestCompletedListener) resultListener.listener;
          if (listener != null) {
            listener.onRequestCompleted(reason);
          }
        }
      }
    }
  }

  /**
   * Labels only the entries that are still not granted. For example, labels "Camera" and
   * "Location" use multipleResId with "Camera, Location". A single label, or none (an empty
   * string), uses singleResId.
   */
  public final String buildMessage(int singleResId, int multipleResId) {
    ArrayList arrayList = new ArrayList();
    Iterator it = this.requests.iterator();
    while (it.hasNext()) {
      PermissionEntry permissionEntry = (PermissionEntry) it.next();
      if (!((DefaultPermissionChecker) this.host).isGranted(permissionEntry)) {
        arrayList.add(permissionEntry);
      }
    }
    ArrayList permissionLabels = ((DefaultPermissionChecker) this.host).getPermissionLabels(arrayList);
    return permissionLabels.size() > 1
        ? this.activity.getString(multipleResId, joinNames(permissionLabels))
        : this.activity.getString(singleResId, joinNames(permissionLabels));
  }

  /**
   * Only on API 23 and above does anything happen beyond the state change. The fragment gets a
   * copy of the list, so later edits to requests do not reach it; commitAllowingStateLoss lets the
   * transaction go through even after the activity has saved its state.
   */
  public final void showSystemDialog() {
    this.state = PermissionsRequest$State.ShowingSystemDialog;
    FragmentManager fragmentManager = this.activity.getFragmentManager();
    ArrayList arrayList = new ArrayList(this.requests);
    int i = PermissionsRequestFragment.requestCode;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!arrayList.isEmpty()) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PermissionsRequestFragment.permissions", arrayList);
        PermissionsRequestFragment permissionsRequestFragment = new PermissionsRequestFragment();
        permissionsRequestFragment.setFlow(this);
        permissionsRequestFragment.setArguments(bundle);
        fragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .add(permissionsRequestFragment, "u")
            .commitAllowingStateLoss();
        return;
      }
      // With nothing to request, the result is computed from three empty sets: granted is empty,
      // so the reason is NotGranted, or PartiallyGranted if partiallyGranted is already set.
      onRequestResult(arrayList, Collections.emptySet(), Collections.emptySet());
    }
  }

  /**
   * precise_location is true only when the feature flag is on and some entry's id is
   * ACCESS_FINE_LOCATION. The dialog receives this request and settingsCallback.
   */
  public final void showSettingsSteps(Collection collection) {
    this.state = PermissionsRequest$State.ShowingGoToSettingsSteps;
    boolean zIsEnabled =
        this.featureFlagChecker.isEnabled(FeatureFlags.FEATURE_5140822_PRECISE_LOCATION);
    boolean preciseLocation = false;
    if (zIsEnabled) {
      ArrayList arrayList = new ArrayList(collection);
      for (int i = 0; i < collection.size(); i++) {
        if (((PermissionEntry) arrayList.get(i))
            .getId()
            .equals("android.permission.ACCESS_FINE_LOCATION")) {
          preciseLocation = true;
          break;
        }
      }
    }
    FragmentManager fragmentManager = this.activity.getFragmentManager();
    // A single entry tagged Critical hides the skip button.
    boolean hasCritical = false;
    Iterator it = collection.iterator();
    while (it.hasNext()) {
      if (((PermissionEntry) it.next()).getAssociatedTags().contains(Tag.Critical)) {
        hasCritical = true;
        break;
      }
    }
    // Skipping is only offered when no critical permission is missing
    boolean skipButtonVisible = !hasCritical;
    PermissionRequestDialogFragment permissionRequestDialogFragment =
        new PermissionRequestDialogFragment(0);
    Bundle bundle = new Bundle();
    bundle.putBoolean("is_skip_button_visible", skipButtonVisible);
    bundle.putBoolean("precise_location", preciseLocation);
    permissionRequestDialogFragment.setArguments(bundle);
    permissionRequestDialogFragment.request = this;
    permissionRequestDialogFragment.requestHolder = this.settingsCallback;
    fragmentManager
        .beginTransaction()
        .addToBackStack(null)
        .add(permissionRequestDialogFragment, null)
        .commitAllowingStateLoss();
  }

  /**
   * True when every entry is either granted or tagged IncludeNamesInDialogAndToast; an empty list
   * gives true.
   */
  public final boolean isAllHandled() {
    Iterator it = this.requests.iterator();
    while (it.hasNext()) {
      PermissionEntry permissionEntry = (PermissionEntry) it.next();
      if (!((DefaultPermissionChecker) this.host).isGranted(permissionEntry)
          && !permissionEntry.getAssociatedTags().contains(Tag.IncludeNamesInDialogAndToast)) {
        return false;
      }
    }
    return true;
  }

  /**
   * If any entry that needs settings is tagged RequestUntilGiven or was never requested, the whole
   * showSettingsSteps collection goes to the settings dialog and no completion is reported yet.
   * Otherwise the reason is chosen: for example granted {A} with denied {B} gives
   * PartiallyGranted, granted {A} alone gives AllGranted, and nothing granted now or earlier gives
   * NotGranted.
   */
  public final void onRequestResult(Collection granted, Collection denied, Collection showSettingsSteps) {
    Iterator it2 = showSettingsSteps.iterator();
    while (it2.hasNext()) {
      PermissionEntry permissionEntry = (PermissionEntry) it2.next();
      if (permissionEntry.getAssociatedTags().contains(Tag.RequestUntilGiven)
          || !permissionEntry.isRequestedAtLeastOnce()) {
        // The non-short-circuit OR keeps an earlier partial grant and adds one when this round
        // granted anything.
        this.partiallyGranted = !granted.isEmpty() | this.partiallyGranted;
        showSettingsSteps(showSettingsSteps);
        return;
      }
    }
    if (denied.isEmpty() && showSettingsSteps.isEmpty() && !granted.isEmpty()) {
      this.resultListener.complete(RequestCompletedListener$Reason.AllGranted);
    } else if (granted.isEmpty() && !this.partiallyGranted) {
      this.resultListener.complete(RequestCompletedListener$Reason.NotGranted);
    } else {
      this.resultListener.complete(RequestCompletedListener$Reason.PartiallyGranted);
    }
  }

  /**
   * Puts ", " between labels with none at the end: ["A","B","C"] gives "A, B, C", and an empty
   * list gives "".
   */
  public static String joinNames(ArrayList permissionLabels) {
    StringBuilder sb = new StringBuilder();
    Iterator itIterator = permissionLabels.iterator();
    if (itIterator.hasNext()) {
      while (true) {
        sb.append((CharSequence) itIterator.next());
        if (!itIterator.hasNext()) {
          break;
        }
        sb.append(", ");
      }
    }
    return sb.toString();
  }
}
