/*
 * Maps five install flags to one InstallChannel$Channel through a fixed order of checks, first
 * picking the store or site branch and then returning on the first flag that holds.
 */
package com.evvania.analytics.application.actions;

import app.providers.ProviderFactory;

public abstract class InstallChannelResolver
{
  /**
   * Shared instance built with the argument 15; the resolver method does not use it.
   */
  public static final ProviderFactory sharedCache = new ProviderFactory(15);
  
  public static InstallChannel$Channel resolveInstallChannel(boolean isGoogleFormat, boolean isInstallParametersExists, boolean isLicenseStr, boolean isPersonalPackage, boolean isCloudParametersExists)
  {
    // In the Google branch, cloud parameters win over install parameters, which win over a license
    // string. For example, (true, true, true, false, true) gives GPlayCloudParameters.
    // isPersonalPackage is ignored here.
    if (isGoogleFormat)
    {
      if (isCloudParametersExists) {
        return InstallChannel$Channel.GPlayCloudParameters;
      }
      if (isInstallParametersExists) {
        return InstallChannel$Channel.GPlayAutoActivation;
      }
      if (isLicenseStr) {
        return InstallChannel$Channel.GPlayKscParameters;
      }
      return InstallChannel$Channel.GPlayOrganic;
    }
    // In the non-Google branch, isCloudParametersExists is ignored. The order is install
    // parameters, then personal package, then license string. For example, (false, false, true,
    // true, false) gives KscPersonalPackage, not KscPackage.
    if (isInstallParametersExists) {
      return InstallChannel$Channel.SiteAutoActivation;
    }
    if (isPersonalPackage) {
      return InstallChannel$Channel.KscPersonalPackage;
    }
    if (isLicenseStr) {
      return InstallChannel$Channel.KscPackage;
    }
    return InstallChannel$Channel.SiteOrganic;
  }
}
