/*
 * Mutable static ints naming three boolean resources, read by class name.
 */
package com.dorrarex.view;

public abstract class BoolResources {
    public static int isTablet = 2131034119;
    public static int is_night_mode = 2131034120;
    public static int is_o_or_later = 2131034121;
}
