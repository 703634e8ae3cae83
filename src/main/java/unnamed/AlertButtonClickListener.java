/*
 * Sends a copy of the Message stored for the clicked alert button, then posts message code 1 with
 * the dialog interface to the controller's handler. Message.obtain(Message) copies the stored
 * Message, so the original can be sent again on later clicks.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.evvania.gui.dialog.AlertController;

public final class AlertButtonClickListener implements View.OnClickListener {
    private AlertController controller;

    public AlertButtonClickListener(AlertController alertController) {
        this.controller = alertController;
    }

    @Override
    public final void onClick(View view) {
        Message obtain;
        // A button matches only when the view is that button and its stored Message is non-null. A
        // button with no Message falls through to null.
        if (view != this.controller.positiveButton || this.controller.positiveButtonMessage == null) {
            if (view != this.controller.negativeButton || this.controller.negativeButtonMessage == null) {
                if (view != this.controller.neutralButton || this.controller.neutralButtonMessage == null) {
                    obtain = null;
                } else {
                    obtain = Message.obtain(this.controller.neutralButtonMessage);
                }
            } else {
                obtain = Message.obtain(this.controller.negativeButtonMessage);
            }
        } else {
            obtain = Message.obtain(this.controller.positiveButtonMessage);
        }
        if (obtain != null) {
            obtain.sendToTarget();
        }
        // Code 1 is posted when showTitle is set or when no button Message was sent. For example,
        // a click on a button with no stored Message still reaches the handler.
        if (this.controller.showTitle || obtain == null) {
            this.controller.handler.obtainMessage(1, this.controller.dialogInterface).sendToTarget();
        }
    }
}
