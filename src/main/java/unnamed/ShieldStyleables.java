/*
 * Holds attribute-id arrays for custom views, each paired with index constants that give the
 * position of one attribute in that array. An index such as ShieldView_errorDrawableId = 3 selects
 * the fourth id, and likewise the fourth entry of a TypedArray obtained with that array. Arrays
 * and indexes must change together: adding or reordering an id without updating its constants
 * makes a view read the wrong attribute.
 */
package unnamed;

public final class ShieldStyleables
{
	/**
	 * A single attribute, so its only index is 0.
	 */
	public static final int[] BoundedLinearLayout = new int[]{2130771981};
	public static final int BoundedLinearLayout_boundedWidthInches = 0;
	/**
	 * Three layout-parameter ids. The indexes below are listed alphabetically, not in array order:
	 * newLine is 0, horizontalSpacing 1 and verticalSpacing 2.
	 */
	public static final int[] FlowLayout_LayoutParams = new int[]{2130772062, 2130772063, 2130772064};
	public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
	public static final int FlowLayout_LayoutParams_layout_newLine = 0;
	public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
	/**
	 * Five ids with indexes 0 to 4; gravity, at 4, is the last entry.
	 */
	public static final int[] FlowLayout = new int[]{2130772057, 2130772058, 2130772059, 2130772060, 2130772061};
	public static final int FlowLayout_debugDraw = 3;
	public static final int FlowLayout_gravity = 4;
	public static final int FlowLayout_horizontalSpacing = 0;
	public static final int FlowLayout_orientation = 2;
	public static final int FlowLayout_verticalSpacing = 1;
	/**
	 * Eleven ids, so valid indexes run from 0 to 10; inputType takes the last slot and titleText
	 * the first.
	 */
	public static final int[] FormEditControl = new int[]{2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980};
	public static final int FormEditControl_editHint = 1;
	public static final int FormEditControl_editImageLeft = 9;
	public static final int FormEditControl_editStyle = 7;
	public static final int FormEditControl_emptyPasswordHint = 2;
	public static final int FormEditControl_goodPasswordHint = 5;
	public static final int FormEditControl_inputType = 10;
	public static final int FormEditControl_passwordIndicator = 8;
	public static final int FormEditControl_shortPasswordHint = 3;
	public static final int FormEditControl_titleGap = 6;
	public static final int FormEditControl_titleText = 0;
	public static final int FormEditControl_weakPasswordHint = 4;
	/**
	 * Two ids: layout_x at index 0 and layout_y at 1.
	 */
	public static final int[] KMSAbsoluteLayout_Layout = new int[]{2130771968, 2130771969};
	public static final int KMSAbsoluteLayout_Layout_layout_x = 0;
	public static final int KMSAbsoluteLayout_Layout_layout_y = 1;
	/**
	 * Nine ids with indexes 0 to 8; the two padding percentages take the last two slots, top at 7
	 * and bottom at 8.
	 */
	public static final int[] ShieldView = new int[]{2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073};
	public static final int ShieldView_errorDrawableId = 3;
	public static final int ShieldView_infoDrawableId = 1;
	public static final int ShieldView_progressDelimDrawableId = 4;
	public static final int ShieldView_progressHiDrawableId = 5;
	public static final int ShieldView_progressLowDrawableId = 6;
	public static final int ShieldView_progressPaddingBottomPercent = 8;
	public static final int ShieldView_progressPaddingTopPercent = 7;
	public static final int ShieldView_warningDrawableId = 2;
	public static final int ShieldView_wireframeDrawableId = 0;
	/**
	 * Five ids; slidingViewId is at 0 and slidingViewPosition, at 4, is the last.
	 */
	public static final int[] SideBarLayout = new int[]{2130772052, 2130772053, 2130772054, 2130772055, 2130772056};
	public static final int SideBarLayout_mainViewId = 1;
	public static final int SideBarLayout_slidingViewId = 0;
	public static final int SideBarLayout_slidingViewLedge = 3;
	public static final int SideBarLayout_slidingViewPosition = 4;
	public static final int SideBarLayout_slidingViewStyle = 2;
	/**
	 * Eight ids with indexes 0 to 7; thumb and track occupy the first two slots.
	 */
	public static final int[] Switch = new int[]{2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082};
	public static final int Switch_switchMinWidth = 6;
	public static final int Switch_switchPadding = 7;
	public static final int Switch_switchTextAppearance = 5;
	public static final int Switch_textOff = 3;
	public static final int Switch_textOn = 2;
	public static final int Switch_thumb = 0;
	public static final int Switch_thumbTextPadding = 4;
	public static final int Switch_track = 1;
	/**
	 * Nine ids with indexes 0 to 8; textColor is first and textAllCaps is last.
	 */
	public static final int[] TextAppearanceSwitch = new int[]{2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092};
	public static final int TextAppearanceSwitch_fontFamily = 4;
	public static final int TextAppearanceSwitch_textAllCaps = 8;
	public static final int TextAppearanceSwitch_textColor = 0;
	public static final int TextAppearanceSwitch_textColorHighlight = 5;
	public static final int TextAppearanceSwitch_textColorHint = 6;
	public static final int TextAppearanceSwitch_textColorLink = 7;
	public static final int TextAppearanceSwitch_textSize = 1;
	public static final int TextAppearanceSwitch_textStyle = 2;
	public static final int TextAppearanceSwitch_typeface = 3;
}
