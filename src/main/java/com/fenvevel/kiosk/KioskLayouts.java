/*
 * Static int ids for kiosk layouts, grouped by name; the fields are not final, so code may
 * reassign them at run time.
 */
package com.fenvevel.kiosk;

public abstract class KioskLayouts {
    public static int activity_exit_kiosk_mode = 2131558436;
    public static int activity_kiosk_helper = 2131558438;
    public static int activity_kiosk_launcher = 2131558439;
    public static int fragment_kiosk_update_failed = 2131558484;
    public static int fragment_kiosk_update_progress = 2131558485;
    public static int item_kiosk_launcher = 2131558491;

    public KioskLayouts() {
    }
}
