/*
 * Shows a toast with the given text and duration using the application context; AppContext posts
 * it to its main-thread handler.
 */
package unnamed;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    private String message;
    private int duration;

    ToastRunnable(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        Toast.makeText(AppContext.application, this.message, this.duration).show();
    }
}
