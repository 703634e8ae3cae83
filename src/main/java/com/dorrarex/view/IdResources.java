/*
 * Holds integer identifiers for individual views as public static non-final int fields, for code
 * that looks views up by number, with values rising in the order of the sorted names.
 */
package com.dorrarex.view;

public abstract class IdResources {
    public static int arrow_image = 2131361906;
    public static int av_action_header = 2131361926;
    public static int dialog_li_radiobutton = 2131362074;
    public static int dialog_li_subtitle_textview = 2131362075;
    public static int dialog_li_title_textview = 2131362076;
    public static int info_image = 2131362233;
    public static int item_content = 2131362256;
    public static int nav_home = 2131362419;
    public static int nav_settings = 2131362421;
}
