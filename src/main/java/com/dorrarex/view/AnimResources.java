/*
 * Aliases eight animation resource IDs from R.anim as mutable static ints; each value is copied
 * when this class initializes, so later writes to either side don't carry over.
 */
package com.dorrarex.view;

public abstract class AnimResources {
    public static int button_state_list_anim_material = R.anim.button_state_list_anim_material;
    public static int fade_in = R.anim.fade_in;
    public static int fade_out = R.anim.fade_out;
    public static int kes_loader = R.anim.kes_loader;
    public static int scale_in = R.anim.scale_in;
    public static int scale_out = R.anim.scale_out;
    public static int slide_in_left = R.anim.slide_in_left;
    public static int slide_in_right = R.anim.slide_in_right;
}
