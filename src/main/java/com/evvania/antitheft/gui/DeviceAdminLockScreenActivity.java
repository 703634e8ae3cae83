/*
 * Full-screen lock screen, shown over the keyguard, that keeps the user on it until it is
 * unlocked. Its message is the intent's custom text or, when that is blank, the text stored as
 * value 1 of settings section 2, which is the same value BlockTextActivity edits. While the
 * activity is started it is registered on the component hub, so a DeviceUnlockedEvent closes it.
 * onStart also closes it at once if the Boolean value 5 of settings section 6 is false. Losing
 * focus collapses the status bar, and the back key and volume keys are swallowed.
 */
package com.evvania.antitheft.gui;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.LockUtils;

import java.lang.reflect.Method;

import unnamed.AntiTheftSettings;
import unnamed.AppContext;
import unnamed.GeneralSettings;
import unnamed.Settings2;

/**
 * Lock screen that blocks access to the functions of the phone.
 *
 */
public class DeviceAdminLockScreenActivity extends KMSBaseActivity implements View.OnClickListener {

    private String mText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide status bar and title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mText = getIntent().getStringExtra("DeviceAdminLockScreenActivity.customtext");

        this.initContentView(R.layout.kts_lock_screen_new, 0);

        AntiTheftSettings settings = (AntiTheftSettings) Settings2.instance.getSection(2);
        Button btnUnlock = (Button) findViewById(R.id.btnUnlock);
        TextView tvInfoText = (TextView) findViewById(R.id.infoText);
        btnUnlock.setOnClickListener(this);

        if (StringUtils.isBlank(mText)) {
            tvInfoText.setText((CharSequence) settings.getValue(1));
        } else {
            tvInfoText.setText(mText);
        }

        Intent i = getIntent();
        // The legal notice is hidden unless the intent explicitly sets this extra to true. A
        // layout that lacks the LegalInfo view is tolerated.
        boolean showLegalInfo = i.getBooleanExtra("DeviceAdminLockScreenActivity.showLegalNotice", false);
        if (!showLegalInfo) {
            View legalInfo = findViewById(R.id.LegalInfo);
            if (legalInfo != null) {
                legalInfo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This registration pairs with the unregistration in onStop, so unlock events are
        // delivered only while the screen is started.
        AppContext.getComponentHub().register(this);
        boolean unlocked = !((Boolean) ((GeneralSettings) Settings2.instance.getSection(6)).getValue(5)).booleanValue();
        if (unlocked) {
            finish();
        }
    }

    @Override
    public void onStop() {
        AppContext.getComponentHub().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onDeviceUnlocked(LockUtils.DeviceUnlockedEvent event) {
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean isFocused) {
    	// Collapse status bar
        if (!isFocused) {
            // When the window loses focus, this broadcast asks the system to close its dialogs and
            // panels.
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            closeDialog.putExtra("reason", "die"); //$NON-NLS-1$
            sendBroadcast(closeDialog);
             
            // Reaches the status bar service through the non-public ServiceManager by reflection
            // and calls collapse on its interface. Any failure along the way, such as a missing
            // class or method, is only logged, and the focus change still reaches super.
            try {
                @SuppressWarnings("rawtypes")
				Class statusbarserviceClass = Class.forName("android.os.ServiceManager");
                IBinder iBinder = (IBinder) statusbarserviceClass.getMethod("getService", String.class).invoke(statusbarserviceClass, "statusbar");
                @SuppressWarnings("rawtypes")
				Class statusbarClass = Class.forName(iBinder.getInterfaceDescriptor());
                Object statusbarObject = statusbarClass.getClasses()[0].getMethod("asInterface", IBinder.class).invoke(null, new Object[] { iBinder });
                @SuppressWarnings("rawtypes")
				Method clearAll = statusbarClass.getMethod("collapse");
                clearAll.setAccessible(true);
                clearAll.invoke(statusbarObject);
            } catch (Exception ex) {
            	KMSLog.a(ex);
            }
        }
        super.onWindowFocusChanged(isFocused);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnUnlock:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the three volume keys so they do nothing on this screen. All
        // other keys get the default handling.
        return (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) ?
                true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // just ignore
    }
}
