/*
 * Handles the two buttons of InfoLockScreen. Mode 0, set on the unlock button, moves on to the PIN
 * screen; any other mode, set on the back button, disables it and asks the screen controller to
 * switch away.
 */
package lockscreen;

import android.view.View;
import android.widget.Button;

import com.evvania.kmsshared.ActivatedEvent;
import com.evvania.kmsshared.ScreenController;

public final class InfoButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final InfoLockScreen infoScreen;
    public final Button button;

    public InfoButtonClickListener(InfoLockScreen infoLockScreen, Button button, int i) {
        this.mode = i;
        this.infoScreen = infoLockScreen;
        this.button = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                InfoLockScreen infoLockScreen = this.infoScreen;
                // The info-view flag is cleared before keyguardScreen.show receives the same
                // lockScreenInfo, so the PIN screen gets it with shouldShowInfoView false.
                infoLockScreen.infoProvider.sendEvent(ActivatedEvent.instance);
                this.button.setEnabled(false);
                infoLockScreen.hide();
                infoLockScreen.lockScreenInfo.setShouldShowInfoView(false);
                infoLockScreen.keyguardScreen.show(infoLockScreen.lockScreenInfo);
                return;
            default:
                InfoLockScreen infoLockScreen2 = this.infoScreen;
                Button button = this.button;
                infoLockScreen2.getClass();
                button.setEnabled(false);
                ((ScreenController) infoLockScreen2.settings).switchScreen(true, false);
                return;
        }
    }
}
