/*
 * One listener class serves several bottom app bar animations, chosen by mode. On start, mode 0
 * calls bar.H with E0 and R0 unless Q0 is set. Any mode other than 0, 1 and 2 forwards the start
 * to W0 and sets the FAB's translationX. On end, mode 1 clears C0, mode 2 clears Q0 and D0, and
 * other modes fall back to the adapter.
 */
package ui.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarModeListener extends AnimatorListenerAdapter {

    public final int mode;
    public final BottomAppBar bar;

    public BottomAppBarModeListener(BottomAppBar bar, int i) {
        mode = i;
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        BottomAppBar bar = this.bar;
        // Modes 1 and 2 read Y0 and call getClass on the bar, which throws NullPointerException
        // for a null bar, before any field is cleared.
        switch (mode) {
            case 1: {
                int i = BottomAppBar.Y0;
                bar.getClass();
                bar.C0 = null;
                break;
            }
            case 2: {
                int i = BottomAppBar.Y0;
                bar.getClass();
                bar.Q0 = false;
                bar.D0 = null;
                break;
            }
            default:
                // The AnimatorListenerAdapter implementation does nothing, so mode 0 and the other
                // modes have no end action.
                super.onAnimationEnd(animator);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        BottomAppBar bar = this.bar;
        switch (mode) {
            case 0:
                if (!bar.Q0) {
                    bar.H(bar.E0, bar.R0);
                }
                break;
            case 1: {
                int i = BottomAppBar.Y0;
                bar.getClass();
                break;
            }
            case 2: {
                int i = BottomAppBar.Y0;
                bar.getClass();
                break;
            }
            default:
                // The FAB translation is set only when bar.C() returns a FAB.
                bar.W0.onAnimationStart(animator);
                FloatingActionButton fab = bar.C();
                if (fab != null) {
                    fab.setTranslationX(BottomAppBar.x(bar));
                }
                break;
        }
    }
}
