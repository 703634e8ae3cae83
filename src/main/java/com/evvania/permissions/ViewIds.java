/*
 * Holds static int identifiers for views, so code can refer to each view by field name instead of
 * by a bare number.
 */
package com.evvania.permissions;

/**
 * Fields are public static and not final, so any code can reassign them, and readers see whatever
 * value was stored last.
 */
public abstract class ViewIds {
  public static int PreventAutoRevokeDescription = 2131361806;
  public static int button_enable = 2131361990;
  public static int deny_button = 2131362058;
  public static int description = 2131362060;
  public static int dialog_title = 2131362080;
  public static int linearLayoutBkg = 2131362322;
  public static int missing_permissions_buttons = 2131362381;
  public static int note = 2131362442;
  public static int permissions_info_steps_buttons = 2131362486;
  public static int repeat_button = 2131362520;
  public static int requestAllowButton = 2131362528;
  public static int requestExplanationText = 2131362529;
  public static int requestSkipButton = 2131362530;
  public static int skip_button = 2131362611;
  public static int step_1 = 2131362641;
  public static int step_2 = 2131362642;
  public static int step_3 = 2131362643;
  public static int title = 2131362695;
  public static int toolbar = 2131362701;
  public static int update_button = 2131362730;
  public static int wizard_auto_revoke_permissions_skip = 2131362759;
  public static int wizard_button_bar_divider = 2131362761;
  public static int wizard_header = 2131362768;
}
