/*
 * Lists the installation channels that InstallChannelResolver can choose from a set of install
 * flags.
 */
package com.evvania.analytics.application.actions;

public enum InstallChannel$Channel
{
  GPlayOrganic,  GPlayAutoActivation,  GPlayKscParameters,  GPlayCloudParameters,  SiteOrganic,  SiteAutoActivation,  KscPackage,  KscPersonalPackage;
  
  private InstallChannel$Channel() {}
}
