/*
 * Lists one constant per settings section; PolicyInformationSettingsSection,
 * RemoteControlSettingsSection and VpnManagerSettingsSection each return their own constant from a
 * private getSectionType.
 */
package com.evvania.kmsshared.settings;

/**
 * Declaration order fixes each constant's ordinal() and position in values(), so inserting or
 * reordering entries shifts those for any code that uses them.
 */
public enum SettingsSectionType
{
	AdministrationSection,

	AndroidForWorkSection,

	AntiPhishingSection,

	AntiTheftSection,

	AntivirusSection,

	AppConfigSection,

	ApplicationControlSection,

	BackupSection,

	CertificateSection,

	DeviceLockStateSection,

	ExchangeSection,

	FcmSection,

	FileDeliverySection,

	FirewallSection,

	GdprSection,

	GeneralSection,

	GmailPolicySection,

	GoogleChromePolicySection,

	HostedDiscoveryServiceSection,

	IssuesSection,

	KashellSection,

	KesDownloaderSection,

	KsnProxySection,

	LicenseSection,

	LinStatisticsSection,

	ManagedConfigurationsSection,

	PermissionsManagementSection,

	PolicyInformationSection,

	RemoteControlSection,

	RootCertificatesSection,

	ScepSection,

	SecurityCenterDeviceDisplaySection,

	SingleAppModeSection,

	SystemManagementSection,

	TestSection,

	TouchDownSection,

	UpdateSection,

	UpgradeSection,

	VpnManagerSection,

	VpnSection,

	WallpapersSection,

	WebClipsSection,

	WebServerCertificateSection,

	WifiSection,

	WizardSection,
}
