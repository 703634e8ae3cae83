/*
 * Click handler that opens the list-item editor, passing on every extra of the current intent
 * unchanged. It then finishes the current screen, so going back does not return to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evvania.antispam.gui.AntiSpamItemAlreadyExistsActivity;
import com.evvania.antispam.gui.AntiSpamListItemActivity;

public final class ShowListClickListener implements View.OnClickListener {
    private AntiSpamItemAlreadyExistsActivity activity;

    public ShowListClickListener(AntiSpamItemAlreadyExistsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, AntiSpamListItemActivity.class);
        intent.putExtras(this.activity.getIntent().getExtras());
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
