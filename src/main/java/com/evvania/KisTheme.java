/*
 * Holds the app's visual theme as a single Default constant bundling a style resource with the
 * closed and opened menu bubble backgrounds, plus lookups for the dialog theme and the shield
 * label colors.
 */
package com.evvania;

import android.content.Context;

public enum KisTheme {
  Default(0,
      R.style.kis_theme,
      R.drawable.kis_menu_bubble_background_closed,
      R.drawable.kis_menu_bubble_background_opened);

  private final int mThemeResId;
  private final int mMenuBubbleClosedBackgroundResId;
  private final int mMenuBubbleOpenedBackgroundResId;

  KisTheme(int id,
           int themeResId,
           int menuBubbleClosedBackgroundResId,
           int menuBubbleOpenedBackgroundResId) {
    mThemeResId = themeResId;
    mMenuBubbleClosedBackgroundResId = menuBubbleClosedBackgroundResId;
    mMenuBubbleOpenedBackgroundResId = menuBubbleOpenedBackgroundResId;
  }

  public int getThemeResId() {
    return mThemeResId;
  }

  public int getMenuBubbleClosedBackgroundResId() {
    return mMenuBubbleClosedBackgroundResId;
  }

  public int getMenuBubbleOpenedBackgroundResId() {
    return mMenuBubbleOpenedBackgroundResId;
  }

  /**
   * The same dialog style for every constant.
   */
  public int getDialogThemeResId() {
    return R.style.kis_dialog_theme;
  }

  /**
   * Label colors for each shield state come from color resources and do not depend on the selected
   * constant.
   */
  public static int getShieldLabelColorError(Context context) {
    return context.getResources().getColor(R.color.kis_text_title_error);
  }

  public static int getShieldLabelColorWarning(Context context) {
    return context.getResources().getColor(R.color.kis_text_title_warning);
  }

  public static int getShieldLabelColorInfo(Context context) {
    return context.getResources().getColor(R.color.kis_text_title);
  }
}
