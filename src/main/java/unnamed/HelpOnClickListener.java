/*
 * Click handler that opens help for a fixed topic: the activity and topic number captured at
 * construction go to KMSHelpActivity.startHelp on every click, whichever view was clicked.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.evvania.gui.KMSHelpActivity;

public final class HelpOnClickListener implements View.OnClickListener {
    private Activity activity;
    private int helpTopic;

    public HelpOnClickListener(Activity activity, int helpTopic) {
        this.activity = activity;
        this.helpTopic = helpTopic;
    }

    @Override
    public final void onClick(View v) {
        KMSHelpActivity.startHelp(activity, helpTopic);
    }
}
