package com.norsavia.secureinput.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SecureInputMethod is a singleton that shows a secure keyboard window over an activity.
 * <br/>
 * After {@link #show(int)} is called, the keyboard window is layered over the content of the app.
 * Key presses arrive in {@link #onKey(int, int[])}; mode change, shift and cancel keys are
 * handled here, all other keys are passed to the
 * {@link SecureInputMethod.SecureInputListener#onKey(int)} callback.
 */
class SecureInputMethod implements KeyboardView.OnKeyboardActionListener {

    /**
     * On these levels keyboards are built without an explicit size, and prepareFor swaps AdjustPan
     * for AdjustResize, so View.setY in changeActivityWindow is not reached.
     */
    private static final boolean OLD_API = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    /**
     * volatile is needed for the double-checked locking in getInstance, so a partly built instance
     * is never seen.
     */
    private static volatile SecureInputMethod sInstance;

    private WindowSecureInputMode mWindowInputMode;

    private Activity mActivity;
    private SecureInputWindow mWindow;

    private boolean mVibrationEnabled = false;
    private int mVibrationLengthMs = 0;
    private Vibrator mVibratorService;

    /**
     * Both lists always have the same length. Index i in each belongs to the same layout, with
     * null where a layout has no shifted keyboard.
     */
    private final List<Keyboard> mKeyboards = new ArrayList<Keyboard>();
    private final List<Keyboard> mShiftedKeyboards = new ArrayList<Keyboard>();
    private int mCurrentKeyboardIndex = 0;
    private boolean mIsVisible = false;
    private boolean mIsShifted = false;
    private int mKeyboardHeight = 0;
    private int mTheme = 0;

    private SecureInputListener mListener;
    private View mUserRootLayout; // This field is not null only in AdjustPan mode.
    /**
     * The root view's Y position before panning, put back by restoreActivityWindow.
     */
    private float mUserRootLayoutOldY;

    private SecureInputMethod() {
    }

    /**
     * Adjusts an activity layout parameters responsible for a work with an input method window.
     */
    @SuppressLint("NewApi")
    private void changeActivityWindow(final int keyboardViewMargin) {
        // Must run after a keyboard is set and before the window is shown, because the height
        // comes from the current keyboard.
        if (mWindowInputMode != WindowSecureInputMode.Unchanged) {
            mKeyboardHeight = mWindow.getKeyboardHeight();
            final int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
            if (mWindowInputMode == WindowSecureInputMode.AdjustResize) {
                final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(mActivity.getWindow().getAttributes());
                // The activity window shrinks by the keyboard height and stays at the top, e.g.
                // 1920 - 800 = 1120 px.
                layoutParams.height = screenHeight - mKeyboardHeight;
                layoutParams.gravity = Gravity.TOP;
                mActivity.getWindow().setAttributes(layoutParams);
            } else if (mWindowInputMode == WindowSecureInputMode.AdjustPan) {
                // Example: screen 1920 and margin 1200 give 720. Keyboard 800 and padding 5 then
                // give panOffset 5 + (800 - 720) = 85, so the content moves to y = -85.
                final int activeFieldBottomY = screenHeight - keyboardViewMargin;
                final int panOffset = SecureInputMethodSettings.getAdjustPanPadding() +
                        (mKeyboardHeight - activeFieldBottomY);
                if (panOffset > 0) { // if we have enough space, do not pan the layout.
                    ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
                    // Only the first child of the decor view is moved. With no child nothing is
                    // panned, and the restore does nothing.
                    if (decorView.getChildCount() > 0) {
                        mUserRootLayout = decorView.getChildAt(0);
                        mUserRootLayoutOldY = mUserRootLayout.getY();
                        mUserRootLayout.setY(-panOffset);
                    }
                }
            }
        }
    }

    private Keyboard createKeyboard(int keyboardId, int width, int height) {
        return OLD_API ?
                new Keyboard(mActivity, keyboardId) :
                new Keyboard(mActivity, keyboardId, 0, width, height);
    }

    /**
     * Creates and returns singleton instance of the <code>SecureInputMethod</code> class.
     *
     * @return singleton instance of the <code>SecureInputMethod</code> class.
     */
    static SecureInputMethod getInstance() {
        if (sInstance == null) {
            synchronized (SecureInputMethod.class) {
                if (sInstance == null) {
                    sInstance = new SecureInputMethod();
                }
            }
        }
        return sInstance;
    }

    private static void logd(String format, Object... args) {
    }

    /**
     * Called from prepareFor. Throws if no layouts were added, and resets to the first, unshifted
     * layout.
     */
    private void prepareKeyboards() {
        mKeyboards.clear();
        mShiftedKeyboards.clear();

        final List<KeyboardLayout> layoutList = SecureInputMethodSettings.getLayoutList();
        if (layoutList.size() == 0) {
            throw new IllegalStateException("No available keyboard layouts. At least one keyboard must be specified. Call Settings.addKeyboardLayout()");
        }

        final DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        final KeyboardView keyboardView = mWindow.getKeyboardView();
        // Keyboards are sized to the display minus the view padding, so the keys fit inside the
        // padded view.
        final int keyboardWidth = displayMetrics.widthPixels
                - keyboardView.getPaddingLeft() - keyboardView.getPaddingRight();
        final int keyboardHeight = displayMetrics.heightPixels
                - keyboardView.getPaddingTop() - keyboardView.getPaddingBottom();

        for (final KeyboardLayout layout : layoutList) {
            mKeyboards.add(createKeyboard(layout.getKeyboardId(), keyboardWidth, keyboardHeight));
            if (layout.getShiftedKeyboardId() != 0) {
                mShiftedKeyboards.add(createKeyboard(
                                layout.getShiftedKeyboardId(), keyboardWidth, keyboardHeight));
            } else {
                mShiftedKeyboards.add(null); // Keep indices of keyboards and shifted keyboards in sync.
            }
        }

        mIsShifted = false;
        mCurrentKeyboardIndex = 0;
    }

    /**
     * Reverts an activity layout parameters to the previous state if they were changed before.
     */
    @SuppressLint("NewApi")
    private void restoreActivityWindow() {
        // Undoes what changeActivityWindow did for the same mode. mWindowInputMode is read once in
        // prepareFor, so both methods see the same mode.
        if (mWindowInputMode != WindowSecureInputMode.Unchanged) {
            if (mWindowInputMode == WindowSecureInputMode.AdjustResize) {
                final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(mActivity.getWindow().getAttributes());
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                mActivity.getWindow().setAttributes(layoutParams);
            } else if (mWindowInputMode == WindowSecureInputMode.AdjustPan) {
                if (mUserRootLayout != null) {
                    mUserRootLayout.setY(mUserRootLayoutOldY);
                    mUserRootLayout = null;
                }
            }
        }
    }

    private void sendKey(int keyCode) {
        if (mListener != null) {
            mListener.onKey(keyCode);
        }
    }

    /**
     * Hides the input and destroys its windows to fully free allocated resources
     * (which is not performed by {@link #hide()}).
     */
    public void dismiss() {
        // Does nothing if the input was never prepared or is already dismissed. After this, show
        // and hide throw until prepareFor is called again.
        if (mActivity != null) {
            hide();
            mWindow.dismiss();
            mWindow = null;
            mActivity = null;
        }
    }

    /**
     * Hides the input method, but doesn't free allocated resources.
     */
    public void hide() {
        if (mActivity == null) {
            throw new IllegalStateException("Reference to activity can't be null. Did you call prepareFor()?");
        }

        // Repeated calls are harmless: the window is restored and hidden only once.
        if (mIsVisible) {
            restoreActivityWindow();
            mWindow.hide();
            mIsVisible = false;
        }
    }

    /**
     * Checks whether the {@link KeyboardView} is visible to user.
     *
     * @return true if the KeyboardView is visible to user.
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        logd("onKey() with primaryCode: %d; keyCodes: %s", primaryCode, Arrays.toString(keyCodes));

        if (primaryCode == -2) { // mode change: switch to the next layout
            // Wraps around: with 3 layouts, index 2 goes back to 0. Shift is cleared because the
            // new layout starts unshifted.
            mCurrentKeyboardIndex = (mCurrentKeyboardIndex + 1) % mKeyboards.size();
            mIsShifted = false;
            mWindow.setKeyboard(mKeyboards.get(mCurrentKeyboardIndex));
        } else if (primaryCode == -1) { // shift
            // The flag toggles even without a shifted keyboard, so the next shift press only sets
            // the unshifted keyboard again.
            mIsShifted = !mIsShifted;
            if (mIsShifted) {
                Keyboard shiftedKeyboard = mShiftedKeyboards.get(mCurrentKeyboardIndex);
                if (shiftedKeyboard != null) {
                    mWindow.setKeyboard(shiftedKeyboard);
                    // If there is no shifted keyboard we can't really switch the keys.
                }
            } else {
                mWindow.setKeyboard(mKeyboards.get(mCurrentKeyboardIndex));
            }
        } else if (primaryCode == -3) { // cancel
            // Cancel only hides the input; resources stay allocated until dismiss.
            hide();
        } else if (primaryCode == 10) { // Line feed is reported to the listener as -4.
            sendKey(-4);
        } else if (primaryCode == -5) { // delete
            sendKey(-5);
        } else {
            // All other codes, including negative ones not matched above, go to the listener
            // unchanged.
            sendKey(primaryCode);
        }
    }

    @Override
    public void onPress(int primaryCode) {
        logd("onPress() with primaryCode: %d", primaryCode);
        if (mVibrationEnabled) {
            // mVibratorService is set whenever vibration is enabled, since prepareFor assigns both
            // together.
            mVibratorService.vibrate(mVibrationLengthMs);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        logd("onRelease() with primaryCode: %d", primaryCode);
    }

    @Override
    public void onText(CharSequence text) {
        logd("onText() with text: %s", text);
    }

    /**
     * Prepares the input to use with specified <code>activity</code>.
     * Should be called before show() method, though works fine if there are more than one call.
     *
     * @param activity a link to activity where the input will be used.
     */
    @SuppressLint("InlinedApi")
    void prepareFor(final Activity activity) {
        // State is rebuilt only for a different activity. Repeated calls for the same activity
        // keep the current window and keyboard.
        if (mActivity == null || !mActivity.equals(activity)) {
            if (mWindow != null) {
                // Hides and destroys the window tied to the previous activity before that
                // reference is replaced.
                dismiss();
            }

            mActivity = activity;
            mVibrationEnabled = SecureInputMethodSettings.getVibrationEnabled();
            if (mVibrationEnabled) {
                mVibrationLengthMs = SecureInputMethodSettings.getVibrationDuration();
                mVibratorService = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
            }

            mTheme = android.R.style.Theme_Translucent_NoTitleBar;

            mWindow = new SecureInputWindow(activity, mTheme, new KeyEvent.DispatcherState());

            if (OLD_API) {
                // This writes the global settings, so the change also holds for later activities.
                SecureInputMethodSettings.setKeyboardViewPaddingLeft(0);
                // On old API levels AdjustPan is replaced with AdjustResize.
                if (SecureInputMethodSettings.getWindowSecureInputMode() ==
                        WindowSecureInputMode.AdjustPan) {
                    SecureInputMethodSettings.setWindowSecureInputMode(
                            WindowSecureInputMode.AdjustResize);
                }
            }

            // Read once here. Settings changed later take effect only on the next prepareFor with
            // another activity.
            mWindowInputMode = SecureInputMethodSettings.getWindowSecureInputMode();
            prepareKeyboards();
            mWindow.setOnKeyboardActionListener(this);
            // mCurrentKeyboardIndex is 0 here, as set by prepareKeyboards.
            mWindow.setKeyboard(mKeyboards.get(mCurrentKeyboardIndex));
        }
    }

    /**
     * Sets an input listener to be notified when keys are entered.
     *
     * @param listener a listener that will be called back.
     */
    void setSecureInputListener(final SecureInputListener listener) {
        mListener = listener;
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Shows the <code>SecureInputMethod</code> input if it is not visible.
     *
     * @param keyboardViewMargin vertical position, in pixels, used to compute the pan offset
     *                           in AdjustPan mode.
     */
    public void show(final int keyboardViewMargin) {
        if (mActivity == null) {
            throw new IllegalStateException("Reference to activity can't be null. Did you call prepareFor()?");
        }

        if (!mIsVisible) {
            // The activity window is adjusted before the keyboard window appears, and only when it
            // was hidden.
            changeActivityWindow(keyboardViewMargin);
            mWindow.show();
            mIsVisible = true;
        }
    }

    /**
     * A listener that can be set to receive a callback when a key is entered.
     */
    public interface SecureInputListener {
        /**
         * Called when a user pressed a key on keyboard.
         * <br/>
         * Special key codes:
         * <ul>
         * <li>-5 for delete</li>
         * <li>-4 for enter</li>
         * </ul>
         *
         * @param keyCode code of the pressed key.
         */
        void onKey(int keyCode);
    }
}
