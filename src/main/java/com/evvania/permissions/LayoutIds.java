/*
 * Holds four static int fields, each naming a layout by a fixed integer identifier.
 */
package com.evvania.permissions;

public abstract class LayoutIds {
  public static int antitheft_permissions_info = 2131558448;
  public static int disable_auto_revoke_permissions = 2131558474;
  public static int location_permission_update_dialog = 2131558516;
  public static int permissions_info_steps = 2131558579;
}
