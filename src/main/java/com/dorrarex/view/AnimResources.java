package com.dorrarex.view;

/**
 * Animation resource ids. Each value must equal the id the packaged resources give that name. The
 * fields are not final, so any reassignment changes every later lookup.
 */
public abstract class AnimResources {
    public static int button_state_list_anim_material = 2130771992;
    public static int fade_in = 2130771997;
    public static int fade_out = 2130771998;
    public static int kes_loader = 2130772000;
    public static int scale_in = 2130772016;
    public static int scale_out = 2130772017;
    public static int slide_in_left = 2130772018;
    public static int slide_in_right = 2130772019;
}
