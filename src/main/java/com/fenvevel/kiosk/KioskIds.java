/*
 * Keeps named integer ids for the kiosk screens as public static fields, read by other code such
 * as LauncherItemViewHolder, which passes img_launcher_item_icon and txt_launcher_item_title to
 * View.findViewById. The fields are not final, so a reassignment anywhere is seen by every later
 * read, and the class is abstract, so it cannot be instantiated directly.
 */
package com.fenvevel.kiosk;

public abstract class KioskIds {
    public static int back_to_app_button_bar = 2131361943;
    public static int back_to_kiosk = 2131361944;
    public static int button_0 = 2131361977;
    public static int button_1 = 2131361978;
    public static int button_2 = 2131361979;
    public static int button_3 = 2131361980;
    public static int button_4 = 2131361981;
    public static int button_5 = 2131361982;
    public static int button_6 = 2131361983;
    public static int button_7 = 2131361984;
    public static int button_8 = 2131361985;
    public static int button_9 = 2131361986;
    public static int button_clear = 2131361988;
    public static int button_emergency_call = 2131361989;
    public static int container = 2131362022;
    public static int divider = 2131362091;
    public static int error_image = 2131362122;
    public static int error_message = 2131362123;
    public static int error_text_top_margin_line = 2131362124;
    public static int exit_kiosk_back_button = 2131362135;
    public static int exit_kiosk_error_text = 2131362136;
    public static int exit_kiosk_info_text = 2131362137;
    public static int exit_kiosk_root = 2131362138;
    public static int exit_kiosk_unlock_button = 2131362139;
    /**
     * LauncherItemViewHolder looks up its icon with this id and casts the result to
     * AppCompatImageView, so the view found with this id must be of that type or the cast fails.
     */
    public static int img_launcher_item_icon = 2131362227;
    public static int info_text_bottom_margin_line = 2131362234;
    public static int keypad_bottom_line = 2131362261;
    public static int keypad_top_margin_line = 2131362262;
    public static int kiosk_launcher_root = 2131362263;
    public static int lock_keyguard_keypad_layout = 2131362334;
    public static int lock_screen_logo = 2131362340;
    public static int logo_left_border_line = 2131362346;
    public static int logo_right_border_line = 2131362347;
    public static int logo_top_border_line = 2131362348;
    public static int main = 2131362350;
    public static int pinTextView = 2131362488;
    public static int progress_circular = 2131362502;
    public static int progress_message = 2131362504;
    public static int recycler_view_apps = 2131362519;
    public static int txt_kiosk_launcher_title = 2131362720;
    /**
     * Used the same way for the item title, whose view is cast to AppCompatTextView.
     */
    public static int txt_launcher_item_title = 2131362721;

    public KioskIds() {
    }
}
