/*
 * Click handler that only finishes the AntiSpamItemAlreadyExistsActivity it was built with,
 * without forwarding anything.
 */
package unnamed;

import android.view.View;

import com.evvania.antispam.gui.AntiSpamItemAlreadyExistsActivity;

public final class CloseClickListener implements View.OnClickListener {
    private AntiSpamItemAlreadyExistsActivity activity;

    public CloseClickListener(AntiSpamItemAlreadyExistsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
