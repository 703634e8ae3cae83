package delays;

import screens.ScreenController;

/**
 * A step of a screen controller, posted to run later on the controller's handler. {@code kind}
 * tells what the step is for; {@code repeat} marks a step that the controller posts again itself.
 */
public final class DelayedRunnable implements Runnable {
    public final ScreenController controller;
    public final int kind;
    public final Runnable step;
    public final boolean repeat;

    public DelayedRunnable(ScreenController controller, int kind, Runnable step, boolean repeat) {
        this.controller = controller;
        this.kind = kind;
        this.step = step;
        this.repeat = repeat;
    }

    @Override
    public void run() {
        step.run();
    }
}
