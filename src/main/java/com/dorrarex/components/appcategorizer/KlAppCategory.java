/*
 * Lists app categories, each tied to a fixed identifier code, and maps a code string back to its
 * constant. getCategory scans values() in declaration order and compares through
 * StringUtils.compareToIgnoreCase, so letter case in the code does not matter. An empty code, or
 * one that no constant holds, yields null and not Unknown, so callers must handle null. The
 * constructor rejects an empty code, which would make the enum fail to initialize.
 */
package com.dorrarex.components.appcategorizer;

import com.dorrarex.components.utils.StringUtils;

public enum KlAppCategory {

    BusinessSoftware("00000000-0000-0000-0000-00000000003D"),
    EducationalSoftware("00000000-0000-0000-0000-000000000043"),
    Entertainment("00000000-0000-0000-0000-000000000061"),
    Entertainment_Games("00000000-0000-0000-0000-000000000042"),
    Entertainment_HomeFamilyHobbiesHealth("00000000-0000-0000-0000-00000000005B"),
    Entertainment_OnlineShopping("00000000-0000-0000-0000-00000000007C"),
    Entertainment_SocialNetworks("00000000-0000-0000-0000-00000000007B"),
    GraphicDesignSoftware("00000000-0000-0000-0000-000000000002"),
    Information_MappingApplications("00000000-0000-0000-0000-000000000079"),
    Information_Medical("00000000-0000-0000-0000-000000000076"),
    Information_NewsreadersAndRssReaders("00000000-0000-0000-0000-000000000077"),
    Information_Weather("00000000-0000-0000-0000-000000000078"),
    Information_Transport("00000000-0000-0000-0000-00000000007A"),
    InternetSoftware_ImVoipAndVideo("00000000-0000-0000-0000-000000000063"),
    Multimedia("00000000-0000-0000-0000-000000000040"),
    OperatingSystemsAndUtilities("00000000-0000-0000-0000-00000000004C"),
    OperatingSystemsAndUtilities_Launchers("00000000-0000-0000-0000-00000000007D"),
    OtherSoftware("00000000-0000-0000-0000-00000000006E"),
    Information("00000000-0000-0000-0000-00000000007E"),
    InternetSoftware_OnlineStorage("00000000-0000-0000-0000-00000000007F"),
    InternetSoftware_SoftwareDownloaders("00000000-0000-0000-0000-000000000080"),
    Browsers("00000000-0000-0000-0000-000000000081"),
    DeveloperTools("00000000-0000-0000-0000-000000000082"),
    GoldenImage("00000000-0000-0000-0000-000000000083"),
    InternetSoftware("00000000-0000-0000-0000-000000000084"),
    NetworkingInfrastructureSoftware("00000000-0000-0000-0000-000000000085"),
    NetworkingSoftware("00000000-0000-0000-0000-000000000086"),
    RemoteAccessTool("00000000-0000-0000-0000-000000000087"),
    OperatingSystemsAndUtilities_SystemUtilities("00000000-0000-0000-0000-000000000088"),
    SecuritySoftware("00000000-0000-0000-0000-000000000089"),
    BusinessSoftware_EmailSoftware("00000000-0000-0000-0000-00000000008A"),
    /** The categorizer answers the nil code for a package it has no category for. */
    Unknown("00000000-0000-0000-0000-000000000000");


    /**
     * The code exactly as written in the constant; getCode returns it unchanged.
     */
    private final String mCode;


    /**
     * Each call is a linear search over all constants. For example, the Browsers code written in
     * lower case still returns Browsers, and a code that matches no constant returns null.
     */
    public static KlAppCategory getCategory(final String code) {
        if (!StringUtils.isEmpty(code)) {
            for (KlAppCategory category : KlAppCategory.values()) {
                if (category.haveCode(code)) return category;
            }
        }

        return null;
    }


    /**
     * Enum constructors run during class initialization, so an empty code here makes every use of
     * the enum fail.
     */
    private KlAppCategory(final String code) {
        if (StringUtils.isEmpty(code)) {
            throw new IllegalArgumentException("Each app category should have non empty code");
        }

        mCode = code;
    }


    /**
     * Codes match when compareToIgnoreCase returns 0, with the stored code passed as the first
     * argument.
     */
    private boolean haveCode(String code) {
        return StringUtils.compareToIgnoreCase(mCode, code) == 0;
    }


    public String getCode() {
        return mCode;
    }
}
