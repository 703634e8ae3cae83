package com.evvania;

/** Resource ids of menus. */
public abstract class MenuIds {
  /**
   * The two menu ids are 0x7F0F0000 and 0x7F0F0001, entries 0 and 1 of their type.
   */
  public static int issues = 2131689472;

  public static int kms_menu_quarantine = 2131689473;
}
