/*
 * Lists the categories that AppCategorizer can report for a package name. Its converter maps each
 * recognized library category to the constant of the same name here, and any other value to
 * OtherSoftware.
 */
package com.norsavia.appcategorizer;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public enum AppCategory {
	BusinessSoftware,
	EducationalSoftware,
	Entertainment,
	Entertainment_Games,
	Entertainment_HomeFamilyHobbiesHealth,
	Entertainment_OnlineShopping,
	Entertainment_SocialNetworks,
	GraphicDesignSoftware,
	Information_MappingApplications,
	Information_Medical,
	Information_NewsreadersAndRssReaders,
	Information_Weather,
	Information_Transport,
	InternetSoftware_ImVoipAndVideo,
	Multimedia,
	OperatingSystemsAndUtilities,
	OperatingSystemsAndUtilities_Launchers,
	/**
	 * Returned by AppCategorizer for any library category that has no matching case in its
	 * converter.
	 */
	OtherSoftware,
	Information,
	InternetSoftware_OnlineStorage,
	InternetSoftware_SoftwareDownloaders,
	Browsers,
	DeveloperTools,
	GoldenImage,
	InternetSoftware,
	NetworkingInfrastructureSoftware,
	NetworkingSoftware,
	RemoteAccessTool,
	OperatingSystemsAndUtilities_SystemUtilities,
	SecuritySoftware,
	BusinessSoftware_EmailSoftware,
	Unknown,
}
