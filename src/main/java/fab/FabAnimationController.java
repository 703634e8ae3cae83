package fab;

import android.animation.Animator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The show and hide animation state of a floating action button: whether it is idle (0), hiding
 * (1) or showing (2), and the animator that runs, if any.
 */
public final class FabAnimationController {
    public static final int ANIM_STATE_NONE = 0;
    public static final int ANIM_STATE_HIDING = 1;
    public static final int ANIM_STATE_SHOWING = 2;

    public final FloatingActionButton view;
    public int animState = ANIM_STATE_NONE;
    public Animator currentAnimator;

    public FabAnimationController(FloatingActionButton view) {
        this.view = view;
    }
}
