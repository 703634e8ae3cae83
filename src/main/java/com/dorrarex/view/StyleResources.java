/*
 * Maps style and theme names to integer identifiers through public static non-final int fields on
 * an abstract class that holds nothing else. Names follow ASCII sort order, so capital letters
 * sort before lower case, and the values rise strictly in the same order. A name made by appending
 * an underscore part to another name sits right after that base and takes the next values. Because
 * the fields are not final, readers get whatever value is current at run time.
 */
package com.dorrarex.view;

public abstract class StyleResources {
    /**
     * The first value is 2132017152, and the class ends at 2132018400 on the last Wizard entry.
     */
    public static int AboutLinkTextView = 2132017152;
    public static int AboutSocialButtonImage = 2132017153;
    public static int ActionBarStyle = 2132017154;
    /**
     * AlertDialogTheme and its four variants take the consecutive values 2132017157 to 2132017161.
     */
    public static int AlertDialogTheme = 2132017157;
    public static int AlertDialogTheme_ButtonsReversed = 2132017158;
    public static int AlertDialogTheme_Critical = 2132017159;
    public static int AlertDialogTheme_Message = 2132017160;
    public static int AlertDialogTheme_Warning = 2132017161;
    /**
     * The values jump from 2132017171 to 2132017448 between AppsListView and the next entry, so no
     * value can be computed from a neighbour by a fixed step.
     */
    public static int AppsListView = 2132017171;
    public static int BaseMTMarinaApplicationTheme = 2132017448;
    public static int BaseNavigationMenuButton = 2132017449;
    public static int BigCardViewBackground = 2132017451;
    /**
     * BorderlessButton heads eleven consecutive entries, 2132017452 to 2132017462;
     * BorderlessButton_Weighted_NegativeButtonStyle is a separate field from NegativeButtonStyle,
     * which has 2132017504.
     */
    public static int BorderlessButton = 2132017452;
    public static int BorderlessButton_AlertDialog = 2132017453;
    public static int BorderlessButton_AlertDialog_Critical = 2132017454;
    public static int BorderlessButton_AlertDialog_Warning = 2132017455;
    public static int BorderlessButton_GravityEnd = 2132017456;
    public static int BorderlessButton_GravityEnd_GdprAgreement = 2132017457;
    public static int BorderlessButton_Issue = 2132017458;
    public static int BorderlessButton_ReadMore = 2132017459;
    public static int BorderlessButton_ScanAndDbAction = 2132017460;
    public static int BorderlessButton_Weighted = 2132017461;
    public static int BorderlessButton_Weighted_NegativeButtonStyle = 2132017462;
    /**
     * The two CameraBlocked entries differ at their fourteenth letter, B before D, which fixes
     * their order as 2132017463 then 2132017464.
     */
    public static int CameraBlockedBottomSheetDialogTheme = 2132017463;
    public static int CameraBlockedDialogBottomSheetStyle = 2132017464;
    public static int DialogEditText = 2132017468;
    public static int DividerStyle = 2132017469;
    public static int FloatingDialogTheme = 2132017470;
    public static int FloatingDialogTheme_Hidden = 2132017471;
    public static int HowToStepArrowIcon = 2132017472;
    public static int LicenseInfoActivityContentItem = 2132017473;
    public static int LicenseInfoActivityContentItemTitle = 2132017474;
    public static int LicenseInfoActivityContentItemValue = 2132017475;
    public static int LicenseInfoActivityContentRow = 2132017476;
    /**
     * MTMarinaApplicationTheme sorts before ManageSpaceDialogBtn because capital T precedes
     * lower-case a in ASCII, and the three entries with that prefix take 2132017477 to 2132017479.
     */
    public static int MTMarinaApplicationTheme = 2132017477;
    public static int MTMarinaApplicationTheme_NoActionBar = 2132017478;
    public static int MTMarinaApplicationTheme_NoActionBar_TransparentStatusBar = 2132017479;
    public static int ManageSpaceDialogBtn = 2132017480;
    /**
     * The values jump from 2132017480 to 2132017501 here.
     */
    public static int MissingAntiTheftDialogBottomSheetDialogTheme = 2132017501;
    public static int MissingAntiTheftDialogBottomSheetStyle = 2132017502;
    public static int NavigationMenuButton = 2132017503;
    public static int NegativeButtonStyle = 2132017504;
    public static int PinButton = 2132017505;
    public static int PositiveButtonStyle = 2132017520;
    public static int PreferenceSummary = 2132017521;
    public static int ProxyAuthDialogEditText = 2132017522;
    /**
     * RadioButton and its one variant are adjacent, 2132017523 and 2132017524.
     */
    public static int RadioButton = 2132017523;
    public static int RadioButton_LocationInstruction = 2132017524;
    public static int SettingsDetailItem = 2132017542;
    public static int SolidColorButton = 2132017605;
    public static int SolidColorButton_Right = 2132017606;
    /**
     * TextAppearance_Kes and its variants fill fifty consecutive values, 2132017671 to 2132017720,
     * ordered by body number and then by the Dialog and Issue groups.
     */
    public static int TextAppearance_Kes = 2132017671;
    public static int TextAppearance_Kes_Body0 = 2132017672;
    public static int TextAppearance_Kes_Body0_Bold = 2132017673;
    public static int TextAppearance_Kes_Body1 = 2132017674;
    /**
     * Longer names follow the shorter name they extend, so Body1 at 2132017674 comes just before
     * Body1_RobotoLight at 2132017675.
     */
    public static int TextAppearance_Kes_Body1_RobotoLight = 2132017675;
    public static int TextAppearance_Kes_Body1_White = 2132017676;
    public static int TextAppearance_Kes_Body2 = 2132017677;
    public static int TextAppearance_Kes_Body2_KasperskyRegular = 2132017678;
    public static int TextAppearance_Kes_Body3 = 2132017679;
    public static int TextAppearance_Kes_Body3_Gray = 2132017680;
    public static int TextAppearance_Kes_Body4 = 2132017681;
    public static int TextAppearance_Kes_Body4_Black = 2132017682;
    /**
     * Body4_Black_RobotoRegular sits between Body4_Black and Body4_RobotoRegular, because a name
     * that extends another sorts right after it.
     */
    public static int TextAppearance_Kes_Body4_Black_RobotoRegular = 2132017683;
    public static int TextAppearance_Kes_Body4_RobotoRegular = 2132017684;
    public static int TextAppearance_Kes_Body4_Secondary = 2132017685;
    public static int TextAppearance_Kes_Body4_Secondary_RobotoRegular = 2132017686;
    public static int TextAppearance_Kes_Body5 = 2132017687;
    public static int TextAppearance_Kes_Body5_Gray = 2132017688;
    public static int TextAppearance_Kes_Body5_Gray_RobotoRegular = 2132017689;
    public static int TextAppearance_Kes_Body5_KasperskyRegular = 2132017690;
    public static int TextAppearance_Kes_Body5_Red = 2132017691;
    public static int TextAppearance_Kes_Body5_Secondary = 2132017692;
    public static int TextAppearance_Kes_Body5_Secondary_RobotoRegular = 2132017693;
    public static int TextAppearance_Kes_Body5_TimeSensitivePrimaryColor = 2132017694;
    public static int TextAppearance_Kes_Body5_TimeSensitivePrimaryColor_KasperskyRegular = 2132017695;
    public static int TextAppearance_Kes_Body5_White = 2132017696;
    public static int TextAppearance_Kes_Body6 = 2132017697;
    public static int TextAppearance_Kes_Body6_Blue = 2132017698;
    public static int TextAppearance_Kes_Body6_Blue_KasperskyRegular = 2132017699;
    public static int TextAppearance_Kes_Body6_Bold = 2132017700;
    public static int TextAppearance_Kes_Body6_Gray = 2132017701;
    public static int TextAppearance_Kes_Body6_Red = 2132017702;
    public static int TextAppearance_Kes_Body6_Secondary = 2132017703;
    /**
     * Body6_SecondaryTimeSensitive comes right after Body6_Secondary even with no underscore
     * between the words, since Secondary is its prefix.
     */
    public static int TextAppearance_Kes_Body6_SecondaryTimeSensitive = 2132017704;
    public static int TextAppearance_Kes_Body6_SecondaryTimeSensitive_KasperskyRegular = 2132017705;
    /**
     * The Dialog group runs 2132017706 to 2132017712 and the Issue group 2132017713 to 2132017720,
     * which ends the fifty.
     */
    public static int TextAppearance_Kes_Dialog = 2132017706;
    public static int TextAppearance_Kes_Dialog_Body2Bold = 2132017707;
    public static int TextAppearance_Kes_Dialog_Body4 = 2132017708;
    public static int TextAppearance_Kes_Dialog_Body4_Bold = 2132017709;
    public static int TextAppearance_Kes_Dialog_Body4_Secondary = 2132017710;
    public static int TextAppearance_Kes_Dialog_Gray = 2132017711;
    public static int TextAppearance_Kes_Dialog_Secondary = 2132017712;
    public static int TextAppearance_Kes_Issue = 2132017713;
    public static int TextAppearance_Kes_Issue_Black = 2132017714;
    public static int TextAppearance_Kes_Issue_Body6 = 2132017715;
    public static int TextAppearance_Kes_Issue_Body6_Black = 2132017716;
    public static int TextAppearance_Kes_Issue_Body6_Gray = 2132017717;
    public static int TextAppearance_Kes_Issue_Body6_TransparentWhite = 2132017718;
    public static int TextAppearance_Kes_Issue_Gray = 2132017719;
    public static int TextAppearance_Kes_Issue_White = 2132017720;
    /**
     * The values jump from 2132017720 to 2132017996, and the four Toolbar entries then run to
     * 2132017999.
     */
    public static int ToolbarPopupOverlay = 2132017996;
    public static int ToolbarTextAppearance = 2132017997;
    public static int ToolbarTheme = 2132017998;
    public static int ToolbarTheme_BackNavigation = 2132017999;
    /**
     * TransparentSolidButtonWithBorder takes 2132018000, one past the last Toolbar value, because
     * r sorts after o.
     */
    public static int TransparentSolidButtonWithBorder = 2132018000;
    /**
     * The sixteen Wizard entries are consecutive, 2132018385 to 2132018400, after a jump from
     * 2132018000.
     */
    public static int WizardCheckBox = 2132018385;
    public static int WizardConnectionEdit = 2132018386;
    public static int WizardConnectionEntryLayout = 2132018387;
    public static int WizardEditHeader = 2132018388;
    public static int WizardHeaderLayout = 2132018389;
    public static int WizardHeaderText = 2132018390;
    public static int WizardInfoStep = 2132018391;
    public static int WizardInfoStepEntryImage = 2132018392;
    public static int WizardMainLayout = 2132018393;
    public static int WizardMainLayout_Bound = 2132018394;
    public static int WizardScrollView = 2132018395;
    public static int WizardTextPaddingMedium = 2132018396;
    /**
     * The four WizardTextPaddingMedium variants follow their base at 2132018396 in the ASCII order
     * of their suffixes.
     */
    public static int WizardTextPaddingMedium_AgreementsAndConditions = 2132018397;
    public static int WizardTextPaddingMedium_Black = 2132018398;
    public static int WizardTextPaddingMedium_NotNecessary = 2132018399;
    public static int WizardTextPaddingMedium_PrivacyPolicyConfirmation = 2132018400;
}
