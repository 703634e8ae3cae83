package com.norsavia.secureinput.widget;

import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * SecureInputWindow is the dialog window that hosts the secure keyboard.
 */
class SecureInputWindow extends Dialog {

    private KeyboardView mKeyboardView;
    private final KeyEvent.DispatcherState mDispatcherState;

    /**
     * Creates a dialog window that uses a custom style.
     *
     * @param context  The Context in which the Dialog should run. In particular, it
     *                 uses the window manager and theme from this context to
     *                 present its UI.
     * @param theme    A style resource describing the theme to use for the window.
     *                 Specify 0 to use the default dialog theme
     * @param dispatch A dispatcher state that is reset when the window focus changes.
     */
    public SecureInputWindow(final Context context, final int theme,
                             final KeyEvent.DispatcherState dispatch) {
        super(context, theme);
        mDispatcherState = dispatch;
        initDockWindow(context);
    }

    /**
     * Initializes input bottom docked window.
     */
    private void initDockWindow(Context context) {
        // Gravity BOTTOM makes setSize change the height rather than the width.
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.setTitle("InputMethod");
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        // The window is laid out in screen, not focusable, and does not dim what is behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Background, padding and shuffling come from the settings at construction, so later
        // settings changes need a new window.
        mKeyboardView = new KeyboardView(context, null);
        mKeyboardView.setLayoutParams(new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        mKeyboardView.setBackgroundColor(SecureInputMethodSettings.getKeyboardViewBgColor());
        mKeyboardView.setPadding(
                SecureInputMethodSettings.getKeyboardViewPaddingLeft(),
                SecureInputMethodSettings.getKeyboardViewPaddingTop(),
                SecureInputMethodSettings.getKeyboardViewPaddingRight(),
                SecureInputMethodSettings.getKeyboardViewPaddingBottom());
        mKeyboardView.setShuffleKeys(SecureInputMethodSettings.isShuffleKeysEnabled());
        setContentView(mKeyboardView);
    }

    /*
     * Calculates the current height of the input window due to current keyboard.
     */
    int getKeyboardHeight() {
        // Depends on the keyboard currently set, so a keyboard must be set before this is called,
        // as prepareFor does.
        return mKeyboardView.getKeyboard().getHeight()
                + mKeyboardView.getPaddingTop() + mKeyboardView.getPaddingBottom();
    }

    KeyboardView getKeyboardView() {
        return mKeyboardView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Clears tracked key state so that a key press started before the focus change does not
        // carry over.
        mDispatcherState.reset();
    }

    /**
     * Associates an <code>OnKeyboardActionListener</code> with this dialog box
     * which will receive input events.
     *
     * @param listener The <code>OnKeyboardActionListener</code> for this dialog box.
     */
    public void setOnKeyboardActionListener(
            final KeyboardView.OnKeyboardActionListener listener) {
        mKeyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * Updates the layout parameters of this window by providing new
     * size value.
     *
     * @param size new width in case of the keyboard positioned
     *             on left or right side of the screen or a new height if the
     *             keyboard is positioned on top or bottom.
     */
    public void setSize(int size) {
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Top or bottom docking keeps the width at full screen and sizes the height; any other
        // gravity sizes the width instead.
        if (layoutParams.gravity == Gravity.TOP || layoutParams.gravity == Gravity.BOTTOM) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = size;
        } else {
            layoutParams.width = size;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Proxy method to set current keyboard layout.
     * {@link KeyboardView#setKeyboard(Keyboard)}.
     *
     * @param keyboard a new keyboard to be shown.
     */
    public void setKeyboard(Keyboard keyboard) {
        mKeyboardView.setKeyboard(keyboard);
    }

    @Override
    public void show() {
        // The window height is set only here, so it follows the keyboard current at each show, not
        // later setKeyboard calls.
        setSize(getKeyboardHeight());
        super.show();
    }
}
