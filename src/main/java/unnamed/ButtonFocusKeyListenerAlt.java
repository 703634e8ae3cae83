/*
 * Key listener that sends focus to the previous view on D-pad left and to the next view on D-pad
 * right, so a row's controls can be walked sideways.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evvania.gui.SelectFolderActivity;

public final class ButtonFocusKeyListenerAlt implements View.OnKeyListener {
    private SelectFolderActivity activity;
    private View nextView;
    private View previousView;

    public ButtonFocusKeyListenerAlt(SelectFolderActivity selectFolderActivity, View view, View view2) {
        this.activity = selectFolderActivity;
        this.nextView = view;
        this.previousView = view2;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the two D-pad codes are consumed. Every other key returns false for normal
        // handling. Down and up events both trigger requestFocus because the action is not
        // checked.
        boolean z = true;
        // 21 = DPAD_LEFT, 22 = DPAD_RIGHT
        switch (i) {
            case 21:
                this.previousView.requestFocus();
                break;
            case 22:
                this.nextView.requestFocus();
                break;
            default:
                z = false;
                break;
        }
        return z;
    }
}
