/*
 * Shows the subclass's message as a long toast, then starts a DisableComponentsThread with this
 * object and the context.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public abstract class ExitWithMessage {

    public final void show(Context context) {
        Toast.makeText(context, getMessage(), Toast.LENGTH_LONG).show();
        new DisableComponentsThread(this, context).start();
    }

    protected abstract String getMessage();
}
