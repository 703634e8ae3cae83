/*
 * Moves focus between neighbouring views with the D-pad: attached as a key listener, it sends left
 * presses to the previous view and right presses to the next one.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evvania.gui.SelectFolderActivity;

public final class ButtonFocusKeyListener implements View.OnKeyListener {
    private SelectFolderActivity activity;
    private View nextView;
    private View previousView;

    public ButtonFocusKeyListener(SelectFolderActivity selectFolderActivity, View view, View view2) {
        this.activity = selectFolderActivity;
        this.nextView = view;
        this.previousView = view2;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the two horizontal D-pad keys are consumed; returning false for any other key
        // leaves it to the view's normal key handling.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                this.previousView.requestFocus();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                this.nextView.requestFocus();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
