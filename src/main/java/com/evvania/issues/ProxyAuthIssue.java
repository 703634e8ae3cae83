/*
 * Handles the outcome of proxy authentication. When authentication failed while KSN is enabled, it
 * yields a critical synchronization issue. On success it clears the stored auth-required flag and
 * cancels pending credential requests on each native proxy observer. Solving shows
 * ProxyAuthDialogFragment for entering credentials.
 */
package com.evvania.issues;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.norsavia.httpproxy.impl.NativeProxySettingsObserver;
import com.norsavia.impl.NorsaViaImpl;
import com.evvania.ProxyAuthDialogFragment;
import com.evvania.kmsshared.settings.GeneralSettingsSection;
import com.evvania.kmsshared.settings.Settings;

import alvebex.CloudCheckProvider;
import alvebex.KsnController;
import proxy.ProxySettingsResolver;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ProxyAuthIssue extends AbstractIssue {

  @Nullable
  public static ProxyAuthIssue handleProxyAuth(Settings settings, CloudCheckProvider cloudCheckProvider, boolean isAuthenticated) {
    GeneralSettingsSection generalSettingsSection = settings.getGeneralSettings();
    if (isAuthenticated) {
      // Clears the flag via commitWithoutEvent, so a later call on the failed path finds it false
      // and returns no issue.
      generalSettingsSection.edit().setProxyAuthRequired(false).commitWithoutEvent();
      // When the registry has no current resolver, no observers are touched and the method still
      // returns null.
      ProxySettingsResolver proxySettingsResolver = (ProxySettingsResolver)NorsaViaImpl.getInstance().stageRegistry.getCurrent();
      if (proxySettingsResolver != null) {
        // The observer set is copy-on-write, so iterating while observers are added or removed
        // does not throw.
        for (NativeProxySettingsObserver nativeProxySettingsObserver : (CopyOnWriteArraySet<NativeProxySettingsObserver>) proxySettingsResolver.observers) {
          nativeProxySettingsObserver.cancelCredentialsRequest();
        }
      }
    } else {
      boolean isKsnActive = ((KsnController) cloudCheckProvider).isKsnEnabled();
      boolean isProxyFailedToAuthenticate = generalSettingsSection.isProxyAuthRequired();
      // Both must hold; for example, KSN disabled with the flag set returns null.
      if (isKsnActive && isProxyFailedToAuthenticate){
        return new ProxyAuthIssue();
      } else {
        return null;
      }
    }
    return null;

  }

  private ProxyAuthIssue() {
    // Uses the simple class name "ProxyAuthIssue" as its id.
    super(ProxyAuthIssue.class.getSimpleName(), IssueType.Critical);
  }

  @Override
  public int getTitleRes() {
    return StringResourceIds.issue_proxy_auth_required_title;
  }

  @Override
  public int getDescriptionRes() {
    return StringResourceIds.issue_proxy_auth_required_description;
  }

  @Override
  public int getSolveButtonRes() {
    return StringResourceIds.issue_solve_button_connect;
  }

  @Override
  public FunctionalArea getFunctionalArea() {
    return FunctionalArea.Synchronization;
  }

  @Override
  public IssueCategory getCategory() {
    return IssueCategory.ProxyAuthSettings;
  }

  @Override
  public void solve(FragmentActivity activity) {
    ProxyAuthDialogFragment f = new ProxyAuthDialogFragment();
    f.show(activity.getSupportFragmentManager(), null);
  }
}
