/*
 * Holds integer identifiers for three layouts as public static non-final int fields.
 */
package com.dorrarex.view;

public abstract class LayoutResources {
    public static int alert_dialog_two_line_item = 2131558447;
    public static int av_dialog_header = 2131558453;
    public static int expandable_list_item = 2131558477;
}
