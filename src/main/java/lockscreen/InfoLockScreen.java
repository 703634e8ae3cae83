/*
 * Builds the information lock screen from the lock_screen_info layout and fills it from the
 * inherited lockScreenInfo. It shows optional info text, an optional legal notice and one of two
 * action buttons. The font helper, tracker and event dispatcher come from the global application
 * component at construction, and the PIN screen passed in is kept beside them. Which button
 * appears depends only on whether the lock type is ScreenPinningWarning. Each button gets an
 * InfoButtonClickListener that holds this screen, the button and a mode of 0 or 1.
 */
package lockscreen;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.core3.ApplicationComponent;

import com.dorrarex.view.BoldTagFormatter;
import com.evvania.KisMainIntents;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.kmsshared.LockScreenType;
import com.evvania.kmsshared.Tracker;

import app.events.EventDispatcher;

public final class InfoLockScreen extends LockScreenOverlay {
    public final BoldTagFormatter fontApplier;
    public final EventDispatcher infoProvider;
    /**
     * Set from the constructor argument, so it refers to the caller's PinLockScreen instance
     * rather than to a new one.
     */
    public final PinLockScreen keyguardScreen;
    public final Tracker settings;

    public InfoLockScreen(Context context, PinLockScreen pinLockScreen) {
        super(LayoutIds.lock_screen_info, context);
        ApplicationComponent applicationComponent = KisMainIntents.appComponent;
        this.fontApplier = applicationComponent.getViewProvider();
        this.settings = (Tracker) applicationComponent.trackerProvider.get();
        this.infoProvider = (EventDispatcher) applicationComponent.eventDispatcherProvider.get();
        this.keyguardScreen = pinLockScreen;
    }

    @Override // lockscreen.LockScreenOverlay
    public final void configureView(View view) {
        this.fontApplier.applyFont(view, "RobotoCondensed-Regular");
        TextView textView = (TextView) view.findViewById(ViewIds.lock_screen_info_text);
        if (this.lockScreenInfo.shouldInfoView()) {
            textView.setText(this.lockScreenInfo.getText());
        } else {
            textView.setVisibility(View.GONE);
        }
        TextView textView2 = (TextView) view.findViewById(ViewIds.lock_screen_legal_info);
        if (!this.lockScreenInfo.shouldShowLegalNotice()) {
            // INVISIBLE, unlike the GONE used for the info text, keeps the notice's space in the
            // layout.
            textView2.setVisibility(View.INVISIBLE);
        } else {
            textView2.setText(this.lockScreenInfo.getLegalNoticeString());
        }
        this.fontApplier.applyFont(view.findViewById(ViewIds.lock_screen_app_name), "Roboto-Medium");
        Button button = (Button) view.findViewById(ViewIds.lock_screen_back_button);
        Button button2 = (Button) view.findViewById(ViewIds.lock_screen_unlock_button);
        this.fontApplier.applyFont(button, "Roboto-Medium");
        this.fontApplier.applyFont(button2, "Roboto-Medium");
        // Every type except ScreenPinningWarning shows only the unlock button, with listener mode
        // 0, and returns early; ScreenPinningWarning falls through and shows only the back button,
        // with mode 1.
        if (this.lockScreenInfo.getType() != LockScreenType.ScreenPinningWarning) {
            button2.setVisibility(View.VISIBLE);
            button2.setOnClickListener(new InfoButtonClickListener(this, button2, 0));
            button.setVisibility(View.GONE);
            return;
        }
        button2.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new InfoButtonClickListener(this, button, 1));
    }
}
